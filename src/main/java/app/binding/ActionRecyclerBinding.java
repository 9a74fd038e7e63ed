/*
 * Holds typed handles to a LinearLayout screen made of a toolbar, a title, a RecyclerView list and
 * a primary CTAButton. bind resolves all four children from an inflated root in a fixed order. It
 * either returns a fully populated holder or throws naming the first id it could not find, so no
 * field is ever left null.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.melletix.R;
import com.melletix.bluerocket.view.buttons.CTAButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CTAButton primaryAction;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private ActionRecyclerBinding(@NonNull LinearLayout rootView, @NonNull CTAButton primaryAction,
      @NonNull RecyclerView recycler, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.primaryAction = primaryAction;
    this.recycler = recycler;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionRecyclerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup assigns id before searching, so that after a break id still holds the view
      // that was just looked for.
      id = R.id.primary_action;
      CTAButton primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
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

      // Reached only when all four lookups succeed; the root must itself be a LinearLayout or the
      // cast throws ClassCastException.
      return new ActionRecyclerBinding((LinearLayout) rootView, primaryAction, recycler, title,
          toolbar);
    }
    // getResourceName expands the int id into its package:type/entry form, so the message is
    // readable. For example, when only the toolbar is missing the message ends in the entry
    // toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
