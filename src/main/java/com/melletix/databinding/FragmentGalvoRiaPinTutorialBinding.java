/*
 * Binds fragment_galvo_ria_pin_tutorial and exposes its root plus three children: two text views
 * and a close view. bind finds btn_action, close and title in that order and throws at the first
 * one missing, so a built binding has all three set.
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

/** View binding for layout fragment_galvo_ria_pin_tutorial: the views its screen reads. */
public final class FragmentGalvoRiaPinTutorialBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared as TextView, so the view with id btn_action must be a TextView or a subclass; a
   * Button qualifies since it extends TextView.
   */
  @NonNull
  public final android.widget.TextView btnAction;

  /**
   * Plain View type; any widget class may carry the close id.
   */
  @NonNull
  public final android.view.View close;

  @NonNull
  public final android.widget.TextView title;

  private FragmentGalvoRiaPinTutorialBinding(@NonNull View rootView, @NonNull android.widget.TextView btnAction, @NonNull android.view.View close, @NonNull android.widget.TextView title) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.close = close;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalvoRiaPinTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalvoRiaPinTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_galvo_ria_pin_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalvoRiaPinTutorialBinding bind(@NonNull View rootView) {
    int id;
    // If title alone is missing, btn_action and close resolve, id ends at R.id.title, and the
    // exception names title.
    missingId: {
      id = R.id.btn_action;
      // findChildViewById looks only below the root, so a root view that itself has this id is not
      // matched.
      android.widget.TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.close;
      android.view.View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentGalvoRiaPinTutorialBinding(rootView, btnAction, close, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
