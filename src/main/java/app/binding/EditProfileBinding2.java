/*
 * Holds the profile form views found under a scroll-view root: first name, last name and email
 * inputs, the first-name and email containers and their descriptions, an inner container and a
 * view flipper. bind walks the nine ids in a fixed order. It either returns a binding with every
 * field non-null or throws.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;

public final class EditProfileBinding2 implements ViewBinding {
  private final ScrollView root;

  public final ConstraintLayout container;

  public final MaterialEditText email;

  public final RelativeLayout emailContainer;

  public final TextView emailDescription;

  public final MaterialEditText firstName;

  public final RelativeLayout firstNameContainer;

  public final TextView firstNameDescription;

  public final MaterialEditText lastName;

  public final ViewFlipper viewSlider;

  private EditProfileBinding2(ScrollView root, ConstraintLayout container,
      MaterialEditText email, RelativeLayout emailContainer, TextView emailDescription,
      MaterialEditText firstName, RelativeLayout firstNameContainer,
      TextView firstNameDescription, MaterialEditText lastName, ViewFlipper viewSlider) {
    this.root = root;
    this.container = container;
    this.email = email;
    this.emailContainer = emailContainer;
    this.emailDescription = emailDescription;
    this.firstName = firstName;
    this.firstNameContainer = firstNameContainer;
    this.firstNameDescription = firstNameDescription;
    this.lastName = lastName;
    this.viewSlider = viewSlider;
  }

  @Override
  public ScrollView getRoot() {
    return root;
  }

  /**
   * Expects rootView to be a ScrollView. The cast at the end throws ClassCastException otherwise,
   * but only after all nine children have been found.
   */
  public static EditProfileBinding2 bind(View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw, with id naming
    // the view that was not found. Later ids are not checked, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.email;
      MaterialEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_container;
      RelativeLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.email_description;
      TextView emailDescription = ViewBindings.findChildViewById(rootView, id);
      if (emailDescription == null) {
        break missingId;
      }

      id = R.id.first_name;
      MaterialEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_container;
      RelativeLayout firstNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstNameContainer == null) {
        break missingId;
      }

      id = R.id.first_name_description;
      TextView firstNameDescription = ViewBindings.findChildViewById(rootView, id);
      if (firstNameDescription == null) {
        break missingId;
      }

      id = R.id.last_name;
      MaterialEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.view_slider;
      ViewFlipper viewSlider = ViewBindings.findChildViewById(rootView, id);
      if (viewSlider == null) {
        break missingId;
      }

      return new EditProfileBinding2((ScrollView) rootView, container, email, emailContainer,
          emailDescription, firstName, firstNameContainer, firstNameDescription, lastName,
          viewSlider);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // view_slider yields a message ending in id/view_slider. It throws Resources.NotFoundException
    // if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
