/*
 * Exposes the views of the progress-text layout once its children have been merged into a caller's
 * parent. inflate attaches the layout to the parent and binds against that parent. bind finds a
 * title, a progress bar, a subtitle and a footer by ID, throwing on the first one missing, and
 * keeps the parent as root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.melletix.bluerocket.view.progressbars.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.theme.Id;
import app.ui.theme.Layout;

/**
 * Binding for texts around a progress bar, merged into its parent.
 */
public final class ProgressTextBinding implements ViewBinding {
  /**
   * The caller's parent, since the layout's children are merged into it and the layout has no root
   * of its own.
   */
  @NonNull
  private final View root;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * This is the imported library ProgressBar, not android.widget.ProgressBar. The import makes the
   * short name ProgressBar refer to this class throughout the file.
   */
  @NonNull
  public final com.melletix.bluerocket.view.progressbars.ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView footerText;

  private ProgressTextBinding(@NonNull View rootView, @NonNull AppCompatTextView titleText,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView footerText) {
    this.root = rootView;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ProgressTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent the merged layout has nowhere to go, so null is rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The non-null parent causes attachment. The view returned is the parent, so it is not kept.
    inflater.inflate(Layout.progressText, parent);
    return bind(parent);
  }

  @NonNull
  public static ProgressTextBinding bind(@NonNull View rootView) {
    // The four IDs are Id.progressTitle, Id.progressBar, Id.progressSubtitle and
    // Id.progressFooter, checked in that order.
    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.progressTitle);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(Id.progressTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast is to the imported ProgressBar type, so a framework ProgressBar under this ID
    // throws ClassCastException.
    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, Id.progressBar);
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(Id.progressBar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.progressSubtitle);
    if (subtitleText == null) {
      String missingId = rootView.getResources().getResourceName(Id.progressSubtitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, Id.progressFooter);
    if (footerText == null) {
      String missingId = rootView.getResources().getResourceName(Id.progressFooter);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Each of the four views was found, so no field is null.
    return new ProgressTextBinding(rootView, titleText, progressBar, subtitleText, footerText);
  }
}
