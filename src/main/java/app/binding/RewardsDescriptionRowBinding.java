/*
 * Binds a row whose root is a LinearLayout holding a description cell and a text view under the id
 * link. inflate builds the row from its layout resource and passes it to bind, which finds both
 * children and then calls the private constructor, so both fields are non-null. A missing child
 * raises a NullPointerException with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.DescriptionCell;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class RewardsDescriptionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DescriptionCell description;

  @NonNull
  public final AppCompatTextView link;

  private RewardsDescriptionRowBinding(@NonNull LinearLayout rootView,
      @NonNull DescriptionCell description, @NonNull AppCompatTextView link) {
    this.rootView = rootView;
    this.description = description;
    this.link = link;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsDescriptionRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.description;
      DescriptionCell description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.link;
      AppCompatTextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      // The root here is cast to LinearLayout, so this bind accepts only a LinearLayout root and
      // throws ClassCastException for any other type.
      return new RewardsDescriptionRowBinding((LinearLayout) rootView, description, link);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RewardsDescriptionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, and attaching is done by hand below. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.row_rewards_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
