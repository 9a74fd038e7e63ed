/*
 * Binds a details form under a ConstraintLayout: four info cells, an action button, a toolbar and
 * an included loading layout. bind looks up each child by id and stops at the first missing one.
 * It wraps the loading view in a LoadingBinding, then casts the root and passes everything to the
 * private constructor. A missing view raises a NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.cells.InfoCell;

public final class DetailsFormBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final InfoCell address;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final InfoCell date;

  /**
   * A nested binding for the included loading layout; its own views are reached through this
   * object rather than through this class.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final InfoCell name;

  @NonNull
  public final InfoCell price;

  @NonNull
  public final Toolbar toolbar;

  private DetailsFormBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull InfoCell address, @NonNull Button actionButton, @NonNull InfoCell date,
      @NonNull LoadingBinding loading, @NonNull InfoCell name, @NonNull InfoCell price,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.address = address;
    this.actionButton = actionButton;
    this.date = date;
    this.loading = loading;
    this.name = name;
    this.price = price;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsFormBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path can name the view that broke out of the
    // block.
    int id;
    missingId: {
      id = R.id.address;
      InfoCell address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // The field is called actionButton but the layout id is btn_action. The lookup uses only the
      // id, so renaming the field does not affect binding.
      id = R.id.btn_action;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.date;
      InfoCell date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.loading;
      // Taken as a plain View because it only serves as the root handed to LoadingBinding.bind.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // This runs before name, price and toolbar are checked, so a failure in those later lookups
      // throws away a nested binding that was already built.
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.name;
      InfoCell name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      InfoCell price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only once all seven lookups pass; a root of another class throws
      // ClassCastException here.
      return new DetailsFormBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          address, actionButton, date, binding_loading, name, price, toolbar);
    }
    // For example, a layout with no price view ends with a message ending in id/price, because id
    // was set to that view's id just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
