/*
 * Gives typed access to a card-entry screen rooted in a RelativeLayout. It holds an image flipper
 * showing the card, four MaterialEditText inputs for number, holder, expiry and CVV, and a
 * container and CardView around them. It also holds an add button, a subtitle, a loading spinner
 * and a layout guideline. bind resolves all eleven children against an already inflated root in
 * one fixed sequence and either returns a holder with every field set or throws for the first id
 * it cannot find. Nothing here reads or checks what is typed into the inputs; the binding only
 * keeps the references.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;
import com.melletix.view.CardImageViewFlipper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button add;

  @NonNull
  public final CardImageViewFlipper card;

  @NonNull
  public final MaterialEditText cardCvv;

  @NonNull
  public final ConstraintLayout cardDetailsContainer;

  @NonNull
  public final MaterialEditText cardExpirationDate;

  @NonNull
  public final MaterialEditText cardHolder;

  @NonNull
  public final MaterialEditText cardPan;

  @NonNull
  public final CardView detailLayout;

  /**
   * A ConstraintLayout Guideline has no visible content, but it is still a required view here, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView subtitle;

  private CardDetailsBinding(@NonNull RelativeLayout rootView, @NonNull Button add,
      @NonNull CardImageViewFlipper card, @NonNull MaterialEditText cardCvv,
      @NonNull ConstraintLayout cardDetailsContainer,
      @NonNull MaterialEditText cardExpirationDate, @NonNull MaterialEditText cardHolder,
      @NonNull MaterialEditText cardPan, @NonNull CardView detailLayout,
      @NonNull Guideline guidelineCenter, @NonNull ProgressBar loading,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.add = add;
    this.card = card;
    this.cardCvv = cardCvv;
    this.cardDetailsContainer = cardDetailsContainer;
    this.cardExpirationDate = cardExpirationDate;
    this.cardHolder = cardHolder;
    this.cardPan = cardPan;
    this.detailLayout = detailLayout;
    this.guidelineCenter = guidelineCenter;
    this.loading = loading;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * There are eleven sequential lookups under rootView. This order, not the order in the layout
   * file, decides which id the exception reports when several are missing. For example, with
   * card_pan and loading both gone it names card_pan.
   */
  @NonNull
  public static CardDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.card;
      CardImageViewFlipper card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_cvv;
      MaterialEditText cardCvv = ViewBindings.findChildViewById(rootView, id);
      if (cardCvv == null) {
        break missingId;
      }

      id = R.id.card_details_container;
      ConstraintLayout cardDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailsContainer == null) {
        break missingId;
      }

      id = R.id.card_expiration_date;
      MaterialEditText cardExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationDate == null) {
        break missingId;
      }

      id = R.id.card_holder;
      MaterialEditText cardHolder = ViewBindings.findChildViewById(rootView, id);
      if (cardHolder == null) {
        break missingId;
      }

      id = R.id.card_pan;
      MaterialEditText cardPan = ViewBindings.findChildViewById(rootView, id);
      if (cardPan == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      CardView detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike its neighbours, so a rename in the layout must
      // keep R.id.guidelineCenter matching.
      id = R.id.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Only reached after all eleven lookups succeed; the cast requires a RelativeLayout root,
      // matching the return type of getRoot.
      return new CardDetailsBinding((RelativeLayout) rootView, add, card, cardCvv,
          cardDetailsContainer, cardExpirationDate, cardHolder, cardPan, detailLayout,
          guidelineCenter, loading, subtitle);
    }
    // Resolves the int id to its full resource name so the exception message is readable instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
