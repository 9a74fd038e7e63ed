/*
 * Binds a wallet row whose root is a CardView, exposing nine required child views. inflate creates
 * the row from R.layout.row_wallet, optionally adds it to a parent, then hands it to bind. bind
 * looks up each id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. Because every lookup comes back typed, a view whose class does not match its field
 * fails with ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarText;
import com.melletix.view.CurrencyView;

public final class RowWalletBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CurrencyView currency;

  @NonNull
  public final AvatarText icon;

  @NonNull
  public final Barrier iconBarrier;

  @NonNull
  public final TextView name;

  @NonNull
  public final AppCompatRadioButton select;

  /**
   * Typed as plain View, so any view class carrying the separator id is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatImageView verseIcon;

  private RowWalletBinding(@NonNull CardView rootView, @NonNull TextView balance,
      @NonNull ConstraintLayout container, @NonNull CurrencyView currency,
      @NonNull AvatarText icon, @NonNull Barrier iconBarrier, @NonNull TextView name,
      @NonNull AppCompatRadioButton select, @NonNull View separator,
      @NonNull AppCompatImageView verseIcon) {
    this.rootView = rootView;
    this.balance = balance;
    this.container = container;
    this.currency = currency;
    this.icon = icon;
    this.iconBarrier = iconBarrier;
    this.name = name;
    this.select = select;
    this.separator = separator;
    this.verseIcon = verseIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowWalletBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false applies the parent's layout params but still
    // returns the row's own root. Passing true would return the parent instead, and bind would
    // then search the wrong hierarchy.
    View root = inflater.inflate(R.layout.row_wallet, parent, false);
    if (attachToParent) {
      // The row is added before bind, but bind only searches beneath root, so it gives the same
      // result whether or not the row is attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWalletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.currency;
      CurrencyView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.icon;
      AvatarText icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_barrier;
      // A ConstraintLayout Barrier is a helper view, but it is looked up and required like any
      // other child.
      Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrier == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select;
      AppCompatRadioButton select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.verse_icon;
      AppCompatImageView verseIcon = ViewBindings.findChildViewById(rootView, id);
      if (verseIcon == null) {
        break missingId;
      }

      // rootView is cast to CardView only after all nine lookups succeed; a different root class
      // throws ClassCastException here.
      return new RowWalletBinding((CardView) rootView, balance, container, currency, icon, iconBarrier, name, select, separator, verseIcon);
    }
    // Resolves the id of the lookup that failed into its resource name for the error message; an
    // unknown id throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
