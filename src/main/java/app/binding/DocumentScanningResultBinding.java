package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.R;
import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.buttons.CTAButton;

public abstract class DocumentScanningResultBinding extends ViewDataBinding {
  public final MaterialEditText nameInput;

  public final MaterialEditText emailInput;

  public final CTAButton submitButton;

  public final MaterialEditText phoneInput;

  public final MaterialEditText addressInput;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ImageView iconImage;

  public final MaterialEditText cityInput;

  public final MaterialEditText zipInput;

  public final RelativeLayout contentLayout;

  public final CardView cardView;

  public final ScrollView scrollView;

  public final Toolbar toolbar;

  public final AvatarIcon avatarIcon;

  public final AvatarIcon secondAvatarIcon;

  public final TextView captionText;

  public final MaterialEditText noteInput;

  /**
   * Stores each view once; every field is final, so the set of views is fixed for the binding's
   * lifetime. localFieldCount is passed to ViewDataBinding unchanged.
   */
  protected DocumentScanningResultBinding(Object bindingComponent, View root, int localFieldCount,
      MaterialEditText nameInput, MaterialEditText emailInput, CTAButton submitButton,
      MaterialEditText phoneInput, MaterialEditText addressInput, TextView titleText,
      TextView subtitleText, ImageView iconImage, MaterialEditText cityInput,
      MaterialEditText zipInput, RelativeLayout contentLayout, CardView cardView,
      ScrollView scrollView, Toolbar toolbar, AvatarIcon avatarIcon, AvatarIcon secondAvatarIcon,
      TextView captionText, MaterialEditText noteInput) {
    super(bindingComponent, root, localFieldCount);
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.submitButton = submitButton;
    this.phoneInput = phoneInput;
    this.addressInput = addressInput;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.cityInput = cityInput;
    this.zipInput = zipInput;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.avatarIcon = avatarIcon;
    this.secondAvatarIcon = secondAvatarIcon;
    this.captionText = captionText;
    this.noteInput = noteInput;
  }

  public static DocumentScanningResultBinding bind(View rootView) {
    // Same as bindWithComponent called with whatever DataBindingUtil holds as its default
    // component.
    return bindWithComponent(rootView, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocumentScanningResultBinding bindWithComponent(View rootView,
      Object bindingComponent) {
    // The cast assumes the binding registered for this layout id is a
    // DocumentScanningResultBinding. rootView must be the root of an inflated
    // fragment_document_scanning_result.
    return (DocumentScanningResultBinding) ViewDataBinding.bind(bindingComponent, rootView, R.layout.fragment_document_scanning_result);
  }
}
