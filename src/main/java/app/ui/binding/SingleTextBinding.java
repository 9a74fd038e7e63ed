/*
 * Binds a single-text layout merged into a caller's parent. inflate attaches it to the parent, and
 * bind finds two text views, one under Id.text and one under R.id.text, keeping the parent as
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for a single text, merged into its parent.
 */
public final class SingleTextBinding implements ViewBinding {
  @NonNull
  private final View root;

  /**
   * Unmarked, but bind throws when it is absent, so a binding from bind always holds one.
   */
  public final android.widget.TextView text;

  @NonNull
  public final TextView messageText;

  private SingleTextBinding(@NonNull View rootView, @NonNull TextView messageText, android.widget.TextView text) {
    this.text = text;
    this.root = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merged layout needs a parent to attach to, so null is refused before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(Layout.singleText, parent);
    return bind(parent);
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // messageText is found under Id.text and cast to TextView. A view of another type throws
    // ClassCastException.
    TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, Id.text);
    if (messageText == null) {
      String missingId = rootView.getResources().getResourceName(Id.text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Looked up under R.id.text. The generic finder takes its type from the declaration.
    android.widget.TextView text = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.text);
    if (text == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.text)));
    }
    return new SingleTextBinding(rootView, messageText, text);
  }
}
