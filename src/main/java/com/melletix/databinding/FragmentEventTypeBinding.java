/*
 * Gives the fragment_event_type screen typed references to four views: a FeaturedPromoCard, two
 * ActionCell rows and a plain View under the ID next. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds each required view by ID and throws as soon as one is
 * absent, so an instance exists only when all four were found. getRoot hands back that same root
 * for the fragment to display.
 */
package com.melletix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_event_type: the views its screen reads. */
public final class FragmentEventTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final app.ui.card.FeaturedPromoCard limitAlert;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell monetizedEventCell;

  @NonNull
  public final android.view.View next;

  @NonNull
  public final com.melletix.bluerocket.view.cells.ActionCell notMonetizedEventCell;

  private FragmentEventTypeBinding(@NonNull View rootView, @NonNull app.ui.card.FeaturedPromoCard limitAlert, @NonNull com.melletix.bluerocket.view.cells.ActionCell monetizedEventCell, @NonNull android.view.View next, @NonNull com.melletix.bluerocket.view.cells.ActionCell notMonetizedEventCell) {
    this.rootView = rootView;
    this.limitAlert = limitAlert;
    this.monetizedEventCell = monetizedEventCell;
    this.next = next;
    this.notMonetizedEventCell = notMonetizedEventCell;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root rather than
    // the parent, which is what bind needs. A given parent still supplies layout parameters for
    // the root.
    View root = inflater.inflate(R.layout.fragment_event_type, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.limit_alert;
      app.ui.card.FeaturedPromoCard limitAlert = ViewBindings.findChildViewById(rootView, id);
      if (limitAlert == null) {
        break missingId;
      }

      id = R.id.monetized_event_cell;
      com.melletix.bluerocket.view.cells.ActionCell monetizedEventCell = ViewBindings.findChildViewById(rootView, id);
      if (monetizedEventCell == null) {
        break missingId;
      }

      id = R.id.next;
      android.view.View next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.not_monetized_event_cell;
      com.melletix.bluerocket.view.cells.ActionCell notMonetizedEventCell = ViewBindings.findChildViewById(rootView, id);
      if (notMonetizedEventCell == null) {
        break missingId;
      }

      return new FragmentEventTypeBinding(rootView, limitAlert, monetizedEventCell, next, notMonetizedEventCell);
    }
    // Example: if limit_alert is found but monetized_event_cell is not, id still holds
    // R.id.monetized_event_cell. The message then ends in id/monetized_event_cell, and next is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
