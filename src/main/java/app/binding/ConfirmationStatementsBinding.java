/*
 * Binds the confirmation-statements layout. inflate creates it from
 * R.layout.fragment_confirmation_statements and passes it to bind, which collects the title and
 * subtitle TextViews and exposes the LinearLayout root. The container field is the root itself,
 * reached by casting rootView, so container and getRoot return one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class ConfirmationStatementsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ConfirmationStatementsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationStatementsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout parameters,
    // while addView attaches the view only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_confirmation_statements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationStatementsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any ID is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ConfirmationStatementsBinding((LinearLayout) rootView, container, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
