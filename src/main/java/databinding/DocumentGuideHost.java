/*
 * Binds layout document_guide_host to six of its views: a camera preview frame, a capture title, a
 * logo image, a mask container, feedback text and an uploading view. inflate builds the tree and
 * passes its root to bind. bind looks up each view by ID in a fixed order and throws on the first
 * one absent, so a binding it returns holds all six. Callers reach the views through the public
 * fields and the root through getRoot.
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

/** View binding for layout document_guide_host: the views its screen reads. */
public final class DocumentGuideHost implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.FrameLayout cameraPreview;

  @NonNull
  public final android.widget.TextView captureTitle;

  @NonNull
  public final android.widget.ImageView logoImage;

  @NonNull
  public final android.widget.FrameLayout maskContainer;

  @NonNull
  public final android.widget.TextView textViewFeedback;

  @NonNull
  public final android.view.View uploadingView;

  /**
   * Called only from bind, after every lookup succeeded.
   */
  private DocumentGuideHost(@NonNull View rootView, @NonNull android.widget.FrameLayout cameraPreview, @NonNull android.widget.TextView captureTitle, @NonNull android.widget.ImageView logoImage, @NonNull android.widget.FrameLayout maskContainer, @NonNull android.widget.TextView textViewFeedback, @NonNull android.view.View uploadingView) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.captureTitle = captureTitle;
    this.logoImage = logoImage;
    this.maskContainer = maskContainer;
    this.textViewFeedback = textViewFeedback;
    this.uploadingView = uploadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentGuideHost inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached; the caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentGuideHost inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets parent supply layout params while the add happens
    // below.
    View root = inflater.inflate(R.layout.document_guide_host, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentGuideHost bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Labelled block: any failed lookup breaks out to the error below and skips the constructor.
    missingId: {
      id = R.id.camera_preview;
      // The search runs over rootView's descendants by ID; the same pattern repeats for each of
      // the six views.
      android.widget.FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.capture_title;
      android.widget.TextView captureTitle = ViewBindings.findChildViewById(rootView, id);
      if (captureTitle == null) {
        break missingId;
      }

      id = R.id.logo_image;
      android.widget.ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.mask_container;
      android.widget.FrameLayout maskContainer = ViewBindings.findChildViewById(rootView, id);
      if (maskContainer == null) {
        break missingId;
      }

      id = R.id.text_view_feedback;
      android.widget.TextView textViewFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeedback == null) {
        break missingId;
      }

      id = R.id.uploading_view;
      android.view.View uploadingView = ViewBindings.findChildViewById(rootView, id);
      if (uploadingView == null) {
        break missingId;
      }

      // All six lookups succeeded, so every field gets a non-null view.
      return new DocumentGuideHost(rootView, cameraPreview, captureTitle, logoImage, maskContainer, textViewFeedback, uploadingView);
    }
    // The ID's full resource name makes the message say which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported; later ones are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
