/*
 * Binds a LinearLayout root to seven children: three MaterialEditText fields, a FrameLayout and a
 * LinearLayout used as containers, and two TextViews. bind resolves each id in a fixed order
 * inside a labeled block, so the first absent view ends the search and is reported by name. If
 * every view is present, bind casts the root to LinearLayout and passes all references to the
 * private constructor. getRoot returns that LinearLayout, so callers get the root's concrete type
 * without casting.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;

public final class ResidencePermitBinding implements ViewBinding {
  /**
   * Typed LinearLayout rather than View, so getRoot can return the narrower type; bind makes this
   * hold by casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialEditText documentCountrySelector;

  @NonNull
  public final MaterialEditText documentTypeSelector;

  @NonNull
  public final FrameLayout residencePermitContainerSelector;

  /**
   * This LinearLayout is a child found by residence_permit_container_texts and is distinct from
   * the root, though both have the same type.
   */
  @NonNull
  public final LinearLayout residencePermitContainerTexts;

  @NonNull
  public final MaterialEditText residencePermitCountrySelector;

  @NonNull
  public final TextView residencePermitMessage;

  @NonNull
  public final TextView residencePermitTitle;

  private ResidencePermitBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialEditText documentCountrySelector,
      @NonNull MaterialEditText documentTypeSelector,
      @NonNull FrameLayout residencePermitContainerSelector,
      @NonNull LinearLayout residencePermitContainerTexts,
      @NonNull MaterialEditText residencePermitCountrySelector,
      @NonNull TextView residencePermitMessage, @NonNull TextView residencePermitTitle) {
    this.rootView = rootView;
    this.documentCountrySelector = documentCountrySelector;
    this.documentTypeSelector = documentTypeSelector;
    this.residencePermitContainerSelector = residencePermitContainerSelector;
    this.residencePermitContainerTexts = residencePermitContainerTexts;
    this.residencePermitCountrySelector = residencePermitCountrySelector;
    this.residencePermitMessage = residencePermitMessage;
    this.residencePermitTitle = residencePermitTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResidencePermitBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // One generic lookup serves every view type, and the target type comes from the assignment, so
    // a view of another class under one of these ids fails with ClassCastException instead of
    // returning null.
    missingId: {
      id = R.id.document_country_selector;
      MaterialEditText documentCountrySelector = ViewBindings.findChildViewById(rootView, id);
      if (documentCountrySelector == null) {
        break missingId;
      }

      id = R.id.document_type_selector;
      MaterialEditText documentTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeSelector == null) {
        break missingId;
      }

      id = R.id.residence_permit_container_selector;
      FrameLayout residencePermitContainerSelector = ViewBindings.findChildViewById(rootView, id);
      if (residencePermitContainerSelector == null) {
        break missingId;
      }

      id = R.id.residence_permit_container_texts;
      LinearLayout residencePermitContainerTexts = ViewBindings.findChildViewById(rootView, id);
      if (residencePermitContainerTexts == null) {
        break missingId;
      }

      id = R.id.residence_permit_country_selector;
      MaterialEditText residencePermitCountrySelector = ViewBindings.findChildViewById(rootView, id);
      if (residencePermitCountrySelector == null) {
        break missingId;
      }

      id = R.id.residence_permit_message;
      TextView residencePermitMessage = ViewBindings.findChildViewById(rootView, id);
      if (residencePermitMessage == null) {
        break missingId;
      }

      id = R.id.residence_permit_title;
      TextView residencePermitTitle = ViewBindings.findChildViewById(rootView, id);
      if (residencePermitTitle == null) {
        break missingId;
      }

      // Three MaterialEditText and two TextView arguments share types, so their order here must
      // follow the constructor's; a swap would compile and silently bind the wrong view to a
      // field.
      return new ResidencePermitBinding((LinearLayout) rootView, documentCountrySelector,
          documentTypeSelector, residencePermitContainerSelector, residencePermitContainerTexts,
          residencePermitCountrySelector, residencePermitMessage, residencePermitTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
