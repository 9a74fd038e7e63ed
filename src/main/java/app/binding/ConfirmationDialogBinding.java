/*
 * Binds the views of a confirmation dialog laid out under a ConstraintLayout: a content frame, a
 * title, a toolbar, and two action buttons, each paired with a progress bar. bind resolves the
 * seven children in declaration order and builds the binding only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first id not found. The fields are final,
 * so they stay tied to the views found at bind time.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class ConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final FrameLayout confirmationContent;

  /**
   * Each action button has its own ProgressBar field; the two pairs are looked up separately, and
   * either one missing fails the whole bind.
   */
  @NonNull
  public final AppCompatButton primaryAction;

  @NonNull
  public final ProgressBar primaryLoading;

  @NonNull
  public final AppCompatButton secondaryAction;

  @NonNull
  public final ProgressBar secondaryLoading;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ConfirmationDialogBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull FrameLayout confirmationContent, @NonNull AppCompatButton primaryAction,
      @NonNull ProgressBar primaryLoading, @NonNull AppCompatButton secondaryAction,
      @NonNull ProgressBar secondaryLoading, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.confirmationContent = confirmationContent;
    this.primaryAction = primaryAction;
    this.primaryLoading = primaryLoading;
    this.secondaryAction = secondaryAction;
    this.secondaryLoading = secondaryLoading;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the error path reports exactly
    // the view that was absent.
    int id;
    missingId: {
      id = R.id.confirmation_content;
      // Only views below rootView are searched. A root that is not a ViewGroup makes this first
      // lookup return null, so the error then names confirmation_content.
      FrameLayout confirmationContent = ViewBindings.findChildViewById(rootView, id);
      if (confirmationContent == null) {
        break missingId;
      }

      id = R.id.primary_action;
      AppCompatButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.primary_loading;
      ProgressBar primaryLoading = ViewBindings.findChildViewById(rootView, id);
      if (primaryLoading == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      AppCompatButton secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.secondary_loading;
      ProgressBar secondaryLoading = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLoading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new ConfirmationDialogBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          confirmationContent, primaryAction, primaryLoading, secondaryAction, secondaryLoading,
          title, toolbar);
    }
    // For example, if the first four views exist but secondary_loading does not, id still equals
    // that view's id, and the message ends in id/secondary_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
