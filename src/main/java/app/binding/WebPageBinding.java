/*
 * Holds typed references to a page's progress bar, two-level nav bar and WebView for data binding.
 * A subclass passes them through the protected constructor, which hands the binding component,
 * root and local field count to ViewDataBinding first.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melletix.bluerocket.view.navbar.NavBar2Level;

public abstract class WebPageBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NavBar2Level navBar;

  @NonNull
  public final WebView webView;

  protected WebPageBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ProgressBar progressBar, @NonNull NavBar2Level navBar,
      @NonNull WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.navBar = navBar;
    this.webView = webView;
  }
}
