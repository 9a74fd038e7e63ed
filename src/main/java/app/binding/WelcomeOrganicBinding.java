/*
 * Binds view_welcome_organic, whose views are inflated straight into a parent, so the binding's
 * root is that parent. inflate requires a parent, inflates the layout into it and then calls bind
 * on the parent. bind finds the icon and text TextViews, the ProgressBar and the button by ID in
 * field order. If one is missing it throws a NullPointerException naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.progressbars.ProgressBar;

/**
 * Binding of view_welcome_organic, a merge layout inflated into its parent; getRoot returns that
 * parent.
 */
public final class WelcomeOrganicBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView text;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button openDeeplink;

  private WelcomeOrganicBinding(@NonNull View rootView, @NonNull TextView icon,
      @NonNull TextView text, @NonNull ProgressBar progressBar, @NonNull Button openDeeplink) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
    this.progressBar = progressBar;
    this.openDeeplink = openDeeplink;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeOrganicBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.open_deeplink;
      Button openDeeplink = ViewBindings.findChildViewById(rootView, id);
      if (openDeeplink == null) {
        break missingId;
      }

      return new WelcomeOrganicBinding(rootView, icon, text, progressBar, openDeeplink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WelcomeOrganicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout has no root of its own, so it cannot be inflated without a parent; this check
    // enforces the @NonNull at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so its views become children of
    // parent.
    inflater.inflate(R.layout.view_welcome_organic, parent);
    // bind searches all of parent. If parent already holds views with these IDs, findChildViewById
    // returns whichever one its search reaches first.
    return WelcomeOrganicBinding.bind(parent);
  }
}
