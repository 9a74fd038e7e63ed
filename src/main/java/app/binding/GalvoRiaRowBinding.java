package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.view.GalvoRiaWithDetailsView;

/**
 * Binds a row holding one GalvoRiaWithDetailsView on a ConstraintLayout root.
 */
public final class GalvoRiaRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalvoRiaWithDetailsView galvoRia;

  private GalvoRiaRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalvoRiaWithDetailsView galvoRia) {
    this.rootView = rootView;
    this.galvoRia = galvoRia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalvoRiaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind sees the row root, and parent only supplies layout params. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.row_verse_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalvoRiaRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The layout id is galvoria, with no word break, while the field is galvoRia.
      id = R.id.galvoria;
      GalvoRiaWithDetailsView galvoRia = ViewBindings.findChildViewById(rootView, id);
      if (galvoRia == null) {
        break missingId;
      }

      return new GalvoRiaRowBinding((ConstraintLayout) rootView, galvoRia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
