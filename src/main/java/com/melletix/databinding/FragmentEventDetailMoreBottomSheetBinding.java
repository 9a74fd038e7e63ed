/*
 * Binds the event detail bottom sheet's layout to three required plain views: cancel, edit and
 * validators. inflate builds the tree and bind finds each child by id, throwing with the name of
 * the first one it cannot find.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_event_detail_more_bottom_sheet: the views its screen reads. */
public final class FragmentEventDetailMoreBottomSheetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * All three fields are plain Views, so the layout can use any widget class for them without
   * failing the cast in bind.
   */
  @NonNull
  public final android.view.View cancel;

  @NonNull
  public final android.view.View edit;

  @NonNull
  public final android.view.View validators;

  private FragmentEventDetailMoreBottomSheetBinding(@NonNull View rootView, @NonNull android.view.View cancel, @NonNull android.view.View edit, @NonNull android.view.View validators) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.edit = edit;
    this.validators = validators;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false to the full form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a given parent only provides layout params for the root.
    View root = inflater.inflate(R.layout.fragment_event_detail_more_bottom_sheet, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDetailMoreBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // If edit is missing, cancel passes, id is R.id.edit, and validators is never looked up.
    missingId: {
      id = R.id.cancel;
      // Only descendants of rootView are searched, not rootView itself.
      android.view.View cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit;
      android.view.View edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.validators;
      android.view.View validators = ViewBindings.findChildViewById(rootView, id);
      if (validators == null) {
        break missingId;
      }

      return new FragmentEventDetailMoreBottomSheetBinding(rootView, cancel, edit, validators);
    }
    // The failing id's "package:id/entry" name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
