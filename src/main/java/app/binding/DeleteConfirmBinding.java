/*
 * Binds a delete-confirmation screen on a ConstraintLayout root and exposes its button, icon, two
 * text views and toolbar as fields. The loading entry is not a plain view but a nested
 * LoadingBinding built from the view found under the loading id, so the included layout gets its
 * own typed binding. bind checks the ids in a fixed order and throws a NullPointerException naming
 * the first one that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class DeleteConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final AppCompatImageView deleteIcon;

  @NonNull
  public final AppCompatTextView deleteSubtitle;

  @NonNull
  public final AppCompatTextView deleteTitle;

  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final NavBar2Level toolbar;

  private DeleteConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAction,
      @NonNull AppCompatImageView deleteIcon, @NonNull AppCompatTextView deleteSubtitle,
      @NonNull AppCompatTextView deleteTitle, @NonNull LoadingBinding loading,
      @NonNull NavBar2Level toolbar) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.deleteIcon = deleteIcon;
    this.deleteSubtitle = deleteSubtitle;
    this.deleteTitle = deleteTitle;
    this.loading = loading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteConfirmBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each null lookup breaks out here, so the return is skipped and the message uses the id of
    // that lookup.
    missingId: {
      id = R.id.btn_action;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      AppCompatImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.delete_subtitle;
      AppCompatTextView deleteSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteSubtitle == null) {
        break missingId;
      }

      id = R.id.delete_title;
      AppCompatTextView deleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteTitle == null) {
        break missingId;
      }

      id = R.id.loading;
      // Found as a plain View because it is handed on to LoadingBinding.bind rather than stored
      // directly.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Runs only after the loading root was found. Any exception thrown inside
      // LoadingBinding.bind propagates straight out of this method, not through the missing-id
      // throw below.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.toolbar;
      NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new DeleteConfirmBinding((ConstraintLayout) rootView, btnAction, deleteIcon,
          deleteSubtitle, deleteTitle, binding_loading, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
