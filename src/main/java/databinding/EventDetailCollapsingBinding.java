/*
 * Binds layout event_detail_collapsing to four views: the app bar layout abLayoutLCF4, a toolbar,
 * an event image and a status label. inflate builds the tree and passes the root to bind. bind
 * finds each view by ID in that order and throws on the first missing one, so any binding it
 * returns has all four fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout event_detail_collapsing: the views its screen reads. */
public final class EventDetailCollapsingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout abLayoutLCF4;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.ImageView imageEvent;

  @NonNull
  public final android.widget.TextView statusLabel;

  /**
   * Called only from bind once all four lookups have succeeded.
   */
  private EventDetailCollapsingBinding(@NonNull View rootView, @NonNull com.google.android.material.appbar.AppBarLayout abLayoutLCF4, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull android.widget.ImageView imageEvent, @NonNull android.widget.TextView statusLabel) {
    this.rootView = rootView;
    this.abLayoutLCF4 = abLayoutLCF4;
    this.toolbar = toolbar;
    this.imageEvent = imageEvent;
    this.statusLabel = statusLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailCollapsingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDetailCollapsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false here; the optional add to parent happens below, and parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.event_detail_collapsing, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, in which case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDetailCollapsingBinding bind(@NonNull View rootView) {
    // Kept outside the block so that after a break it still holds the ID that failed.
    int id;
    // Each failed lookup breaks here and lands on the error below, never on the constructor.
    missingId: {
      // Lookups run in field order, so a layout missing several of these reports the first of
      // them.
      id = R.id.ab_layout_lcf4;
      com.google.android.material.appbar.AppBarLayout abLayoutLCF4 = ViewBindings.findChildViewById(rootView, id);
      if (abLayoutLCF4 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.image_event;
      android.widget.ImageView imageEvent = ViewBindings.findChildViewById(rootView, id);
      if (imageEvent == null) {
        break missingId;
      }

      id = R.id.status_label;
      android.widget.TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      // Every lookup found its view, so all four fields are non-null.
      return new EventDetailCollapsingBinding(rootView, abLayoutLCF4, toolbar, imageEvent, statusLabel);
    }
    // The full resource name of the missing ID goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without one of these views fails here instead of returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
