/*
 * Binds layout event_detail_host to five views: the images host and badge and the text views name,
 * detail and eventType. inflate builds the tree and hands the root to bind. bind finds each view
 * by ID in order, stopping with an error at the first one the layout lacks, so a returned binding
 * has all five set.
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

/** View binding for layout event_detail_host: the views its screen reads. */
public final class EventDetailHostBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.ImageView host;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final android.widget.TextView detail;

  @NonNull
  public final android.widget.TextView eventType;

  @NonNull
  public final android.widget.ImageView badge;

  /**
   * Only bind calls this, after it has found all five views.
   */
  private EventDetailHostBinding(@NonNull View rootView, @NonNull android.widget.ImageView host, @NonNull android.widget.TextView name, @NonNull android.widget.TextView detail, @NonNull android.widget.TextView eventType, @NonNull android.widget.ImageView badge) {
    this.rootView = rootView;
    this.host = host;
    this.name = name;
    this.detail = detail;
    this.eventType = eventType;
    this.badge = badge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailHostBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDetailHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and, when attachToParent is true, adds the root to parent below.
    View root = inflater.inflate(R.layout.event_detail_host, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDetailHostBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the ID that was not found.
    int id;
    // Any null lookup breaks out to the error after the block and skips the constructor.
    missingId: {
      // The first of five lookups; each searches rootView's descendants for its ID and must find
      // it.
      id = R.id.host;
      android.widget.ImageView host = ViewBindings.findChildViewById(rootView, id);
      if (host == null) {
        break missingId;
      }

      id = R.id.name;
      android.widget.TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.detail;
      android.widget.TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.event_type;
      android.widget.TextView eventType = ViewBindings.findChildViewById(rootView, id);
      if (eventType == null) {
        break missingId;
      }

      id = R.id.badge;
      android.widget.ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // Reached only if all five views were found, so no field is null.
      return new EventDetailHostBinding(rootView, host, name, detail, eventType, badge);
    }
    // The ID's full resource name, so the message names the view the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first gap, so only one missing view is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
