/*
 * Inflates or binds a footer holding contact-us and help text views under a linear-layout root.
 * inflate always inflates without attaching, adds the root to parent itself when asked, then hands
 * the view to bind. bind throws a NullPointerException naming the first missing child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class StatementsFooterBinding implements ViewBinding {
  private final LinearLayout root;

  public final TextView contactUs;

  public final TextView help;

  private StatementsFooterBinding(LinearLayout root, TextView contactUs, TextView help) {
    this.root = root;
    this.contactUs = contactUs;
    this.help = help;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static StatementsFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops inflate from attaching, while parent is still used for layout params.
    // Attachment is done just below, so bind always gets the footer root rather than parent.
    View root = inflater.inflate(R.layout.statements_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StatementsFooterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      return new StatementsFooterBinding((LinearLayout) rootView, contactUs, help);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
