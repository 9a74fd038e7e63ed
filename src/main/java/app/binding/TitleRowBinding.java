/*
 * Binds a row whose ConstraintLayout root holds a single title view. inflate builds the row from
 * its layout resource and optionally adds it to a parent. bind finds the title by id or throws a
 * NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.title.Title;

public final class TitleRowBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final Title title;

  private TitleRowBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull Title title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the row itself for bind. Adding it afterwards needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so a failure here always reports the title id.
      id = R.id.title;
      Title title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the title is found; a root of another
      // class throws ClassCastException.
      return new TitleRowBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
