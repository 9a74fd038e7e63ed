/*
 * Wraps a LinearLayout root that holds a nested card-details layout and a toolbar, giving typed
 * access to both. bind finds the two children by id, binds the card subtree through
 * CardDetailsBinding, and either returns the finished wrapper or throws naming the first id it
 * could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.melletix.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddManuallyToolbarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CardDetailsBinding addManually;

  public final Toolbar toolbar;

  private AddManuallyToolbarBinding(LinearLayout rootView, CardDetailsBinding addManually,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.addManually = addManually;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout, or the cast on return fails. A child found with the wrong
   * type fails its own cast with ClassCastException instead of producing the message below.
   */
  public static AddManuallyToolbarBinding bind(View rootView) {
    // Each lookup records its id first, so the error below names the first missing view.
    int id;
    missingId: {
      id = R.id.add_manually;
      View addManually = ViewBindings.findChildViewById(rootView, id);
      if (addManually == null) {
        break missingId;
      }
      CardDetailsBinding binding_addManually = CardDetailsBinding.bind(addManually);

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AddManuallyToolbarBinding((LinearLayout) rootView, binding_addManually, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
