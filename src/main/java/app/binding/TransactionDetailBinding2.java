/*
 * Binds a layout rooted at a ConstraintLayout: amount, card, merchant, timestamp and title texts,
 * two buttons, two image views, nested containers, three barriers, a group and an included loading
 * view. bind looks up all nineteen children in a fixed order and wraps the loading view in a
 * LoadingBinding. It then either returns a binding with every field set or throws, naming the
 * first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.melletix.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransactionDetailBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView amount;

  public final Button btnAction;

  public final Button btnReject;

  /**
   * Barriers and the Group are ConstraintLayout helpers that shape layout rather than show
   * content. bind still treats them as required, so removing one from the layout makes bind throw.
   */
  public final Barrier cardBarrierEnd;

  public final TextView cardName;

  public final ImageView icon;

  /**
   * Filled by LoadingBinding.bind on the view found under R.id.loading, not by a direct typed
   * lookup.
   */
  public final LoadingBinding loading;

  public final Barrier merchantBarrierEnd;

  public final ConstraintLayout merchantContainer;

  public final TextView merchantName;

  public final TextView merchantTitle;

  public final TextView timestamp;

  public final Barrier timestampBarrierEnd;

  public final ConstraintLayout timestampContainer;

  public final TextView timestampTitle;

  public final TextView title;

  /**
   * As a ConstraintLayout Group, visibility set on it is applied to every view it references.
   */
  public final Group txInfo;

  public final ConstraintLayout galvoriaContainer;

  public final ImageView galvoriaIcon;

  /**
   * Many parameters share a type: nine TextViews, three Barriers, three ConstraintLayouts
   * (counting the root), two Buttons and two ImageViews. A swapped argument in the call inside
   * bind still compiles, so that call must keep this exact order.
   */
  private TransactionDetailBinding2(ConstraintLayout rootView, TextView amount, Button btnAction,
      Button btnReject, Barrier cardBarrierEnd, TextView cardName, ImageView icon,
      LoadingBinding loading, Barrier merchantBarrierEnd, ConstraintLayout merchantContainer,
      TextView merchantName, TextView merchantTitle, TextView timestamp,
      Barrier timestampBarrierEnd, ConstraintLayout timestampContainer, TextView timestampTitle,
      TextView title, Group txInfo, ConstraintLayout galvoriaContainer,
      ImageView galvoriaIcon) {
    this.rootView = rootView;
    this.amount = amount;
    this.btnAction = btnAction;
    this.btnReject = btnReject;
    this.cardBarrierEnd = cardBarrierEnd;
    this.cardName = cardName;
    this.icon = icon;
    this.loading = loading;
    this.merchantBarrierEnd = merchantBarrierEnd;
    this.merchantContainer = merchantContainer;
    this.merchantName = merchantName;
    this.merchantTitle = merchantTitle;
    this.timestamp = timestamp;
    this.timestampBarrierEnd = timestampBarrierEnd;
    this.timestampContainer = timestampContainer;
    this.timestampTitle = timestampTitle;
    this.title = title;
    this.txInfo = txInfo;
    this.galvoriaContainer = galvoriaContainer;
    this.galvoriaIcon = galvoriaIcon;
  }

  public static TransactionDetailBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.btn_action;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      Button btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.card_barrier_end;
      Barrier cardBarrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (cardBarrierEnd == null) {
        break missingId;
      }

      id = R.id.card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loading;
      // This lookup and the LoadingBinding.bind call run before merchant_barrier_end is checked,
      // so an exception from the nested bind leaves here before the later views are checked.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      id = R.id.merchant_barrier_end;
      Barrier merchantBarrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (merchantBarrierEnd == null) {
        break missingId;
      }

      id = R.id.merchant_container;
      // Because findChildViewById searches whole subtrees, merchant_name and merchant_title are
      // found below whether or not they sit inside this container.
      ConstraintLayout merchantContainer = ViewBindings.findChildViewById(rootView, id);
      if (merchantContainer == null) {
        break missingId;
      }

      id = R.id.merchant_name;
      TextView merchantName = ViewBindings.findChildViewById(rootView, id);
      if (merchantName == null) {
        break missingId;
      }

      id = R.id.merchant_title;
      TextView merchantTitle = ViewBindings.findChildViewById(rootView, id);
      if (merchantTitle == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.timestamp_barrier_end;
      Barrier timestampBarrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (timestampBarrierEnd == null) {
        break missingId;
      }

      id = R.id.timestamp_container;
      ConstraintLayout timestampContainer = ViewBindings.findChildViewById(rootView, id);
      if (timestampContainer == null) {
        break missingId;
      }

      id = R.id.timestamp_title;
      TextView timestampTitle = ViewBindings.findChildViewById(rootView, id);
      if (timestampTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tx_info;
      Group txInfo = ViewBindings.findChildViewById(rootView, id);
      if (txInfo == null) {
        break missingId;
      }

      // galvoria_container and galvoria_icon are checked last, so they are reported only when
      // every earlier view is present. If both title and galvoria_icon are missing, the message
      // names title.
      id = R.id.galvoria_container;
      ConstraintLayout galvoriaContainer = ViewBindings.findChildViewById(rootView, id);
      if (galvoriaContainer == null) {
        break missingId;
      }

      id = R.id.galvoria_icon;
      ImageView galvoriaIcon = ViewBindings.findChildViewById(rootView, id);
      if (galvoriaIcon == null) {
        break missingId;
      }

      // The root is cast only after all nineteen lookups succeed, so a root of another type fails
      // here with ClassCastException.
      return new TransactionDetailBinding2((ConstraintLayout) rootView, amount, btnAction, btnReject,
          cardBarrierEnd, cardName, icon, binding_loading, merchantBarrierEnd, merchantContainer,
          merchantName, merchantTitle, timestamp, timestampBarrierEnd, timestampContainer,
          timestampTitle, title, txInfo, galvoriaContainer, galvoriaIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
