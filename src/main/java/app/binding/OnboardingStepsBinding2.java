/*
 * Binds an onboarding screen's ConstraintLayout root to sixteen children: five icon-and-text
 * pairs, a title, a subtitle, a description, a toolbar, and skip and verify buttons. bind looks
 * them up in the alphabetical order of their ids, then constructs the binding or throws naming the
 * first id it could not find. Two field pairs carry names that differ from the ids they are bound
 * to.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class OnboardingStepsBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView eventsIcon;

  @NonNull
  public final TextView eventsText;

  @NonNull
  public final ImageView groupsIcon;

  @NonNull
  public final TextView groupsText;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView paymentText;

  /**
   * Bound to R.id.settle_up_icon, not to an id matching the field name; the same holds for
   * selteVoText with settle_up_text.
   */
  @NonNull
  public final ImageView selteVoIcon;

  @NonNull
  public final TextView selteVoText;

  @NonNull
  public final AppCompatButton skipButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatButton verifyButton;

  /**
   * Bound to R.id.verse_card_icon, and galvoRiaText to R.id.verse_card_text; these two are looked
   * up last, after verify_button.
   */
  @NonNull
  public final ImageView galvoRiaIcon;

  @NonNull
  public final TextView galvoRiaText;

  /**
   * Seventeen parameters, most sharing the TextView or ImageView type, so their order must match
   * the call in bind exactly; a swap compiles but wires the wrong view to a field.
   */
  private OnboardingStepsBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView eventsIcon, @NonNull TextView eventsText, @NonNull ImageView groupsIcon,
      @NonNull TextView groupsText, @NonNull ImageView paymentIcon, @NonNull TextView paymentText,
      @NonNull ImageView selteVoIcon, @NonNull TextView selteVoText,
      @NonNull AppCompatButton skipButton, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull AppCompatButton verifyButton,
      @NonNull ImageView galvoRiaIcon, @NonNull TextView galvoRiaText) {
    this.rootView = rootView;
    this.description = description;
    this.eventsIcon = eventsIcon;
    this.eventsText = eventsText;
    this.groupsIcon = groupsIcon;
    this.groupsText = groupsText;
    this.paymentIcon = paymentIcon;
    this.paymentText = paymentText;
    this.selteVoIcon = selteVoIcon;
    this.selteVoText = selteVoText;
    this.skipButton = skipButton;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
    this.verifyButton = verifyButton;
    this.galvoRiaIcon = galvoRiaIcon;
    this.galvoRiaText = galvoRiaText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingStepsBinding2 bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the code after the labeled block can name the view
    // that was not found.
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.events_icon;
      ImageView eventsIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventsIcon == null) {
        break missingId;
      }

      id = R.id.events_text;
      TextView eventsText = ViewBindings.findChildViewById(rootView, id);
      if (eventsText == null) {
        break missingId;
      }

      id = R.id.groups_icon;
      ImageView groupsIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupsIcon == null) {
        break missingId;
      }

      id = R.id.groups_text;
      TextView groupsText = ViewBindings.findChildViewById(rootView, id);
      if (groupsText == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.payment_text;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      // Error messages for this pair name settle_up_icon or settle_up_text, not the field names,
      // because the message is built from the id.
      id = R.id.settle_up_icon;
      ImageView selteVoIcon = ViewBindings.findChildViewById(rootView, id);
      if (selteVoIcon == null) {
        break missingId;
      }

      id = R.id.settle_up_text;
      TextView selteVoText = ViewBindings.findChildViewById(rootView, id);
      if (selteVoText == null) {
        break missingId;
      }

      id = R.id.skip_button;
      AppCompatButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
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

      id = R.id.verify_button;
      AppCompatButton verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // Last two lookups; reaching them means all fourteen before them were found.
      id = R.id.verse_card_icon;
      ImageView galvoRiaIcon = ViewBindings.findChildViewById(rootView, id);
      if (galvoRiaIcon == null) {
        break missingId;
      }

      id = R.id.verse_card_text;
      TextView galvoRiaText = ViewBindings.findChildViewById(rootView, id);
      if (galvoRiaText == null) {
        break missingId;
      }

      // The root is cast only after all sixteen lookups succeed.
      return new OnboardingStepsBinding2((ConstraintLayout) rootView, description, eventsIcon,
          eventsText, groupsIcon, groupsText, paymentIcon, paymentText, selteVoIcon, selteVoText,
          skipButton, subtitle, title, toolbar, verifyButton, galvoRiaIcon, galvoRiaText);
    }
    // For example, with only verify_button absent, every earlier lookup passes, the break leaves
    // id at R.id.verify_button, and the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
