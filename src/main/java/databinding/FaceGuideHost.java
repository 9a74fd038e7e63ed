/*
 * Holds typed references to the seven views of the face_guide_host layout, so callers need no
 * lookups of their own. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up each required id in a fixed order and passes every found view to the private
 * constructor; it can also be called directly on a tree inflated elsewhere. Instances cannot
 * change after construction, and bind throws a NullPointerException naming the first id it cannot
 * find.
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

/** View binding for layout face_guide_host: the views its screen reads. */
public final class FaceGuideHost implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; every public field below was found beneath it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.FrameLayout cameraPreview;

  @NonNull
  public final android.widget.TextView captureSubtitle;

  @NonNull
  public final android.widget.TextView captureTitle;

  @NonNull
  public final android.widget.ImageView logo;

  @NonNull
  public final android.widget.FrameLayout maskContainer;

  @NonNull
  public final android.view.View overlay;

  @NonNull
  public final android.widget.TextView textViewFeedback;

  /**
   * Private, so instances come only from bind, which calls it after every lookup has returned a
   * non-null view.
   */
  private FaceGuideHost(@NonNull View rootView, @NonNull android.widget.FrameLayout cameraPreview, @NonNull android.widget.TextView captureSubtitle, @NonNull android.widget.TextView captureTitle, @NonNull android.widget.ImageView logo, @NonNull android.widget.FrameLayout maskContainer, @NonNull android.view.View overlay, @NonNull android.widget.TextView textViewFeedback) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.captureSubtitle = captureSubtitle;
    this.captureTitle = captureTitle;
    this.logo = logo;
    this.maskContainer = maskContainer;
    this.overlay = overlay;
    this.textViewFeedback = textViewFeedback;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FaceGuideHost inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so no parent supplies layout parameters for the
    // inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaceGuideHost inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always deferred to the addView below, so a true attachToParent with a null parent throws at
    // that call.
    View root = inflater.inflate(R.layout.face_guide_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaceGuideHost bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before checking, so a break leaves id holding the first id
    // that was not found. Lookups run in the order below, so with both capture_title and logo
    // absent the error names capture_title.
    missingId: {
      id = R.id.camera_preview;
      android.widget.FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.capture_subtitle;
      android.widget.TextView captureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (captureSubtitle == null) {
        break missingId;
      }

      id = R.id.capture_title;
      android.widget.TextView captureTitle = ViewBindings.findChildViewById(rootView, id);
      if (captureTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      android.widget.ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.mask_container;
      android.widget.FrameLayout maskContainer = ViewBindings.findChildViewById(rootView, id);
      if (maskContainer == null) {
        break missingId;
      }

      id = R.id.overlay;
      android.view.View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.text_view_feedback;
      android.widget.TextView textViewFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeedback == null) {
        break missingId;
      }

      return new FaceGuideHost(rootView, cameraPreview, captureSubtitle, captureTitle, logo, maskContainer, overlay, textViewFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
