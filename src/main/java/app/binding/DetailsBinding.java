package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for thirteen views: five value and label text pairs, one extra text and two
 * birth-date icons. A subclass must pass them in this exact declared sequence. Swapping two
 * TextView arguments still compiles but binds the wrong view.
 */
public abstract class DetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailsBirthDate;

  @NonNull
  public final TextView detailsBirthDateLabel;

  @NonNull
  public final TextView detailsGender;

  @NonNull
  public final TextView detailsGenderLabel;

  @NonNull
  public final TextView detailsHomeEmail;

  @NonNull
  public final TextView detailsHomeEmailLabel;

  @NonNull
  public final TextView detailsHomePhone;

  @NonNull
  public final TextView detailsHomePhoneLabel;

  @NonNull
  public final TextView detailsWorkAddress;

  @NonNull
  public final TextView detailsWorkAddressLabel;

  @NonNull
  public final TextView detailsExtraText;

  @NonNull
  public final ImageView detailsBirthDateLeadingIcon;

  @NonNull
  public final ImageView detailsBirthDateTrailingIcon;

  protected DetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailsBirthDate, TextView detailsBirthDateLabel,
      TextView detailsGender, TextView detailsGenderLabel, TextView detailsHomeEmail,
      TextView detailsHomeEmailLabel, TextView detailsHomePhone, TextView detailsHomePhoneLabel,
      TextView detailsWorkAddress, TextView detailsWorkAddressLabel, TextView detailsExtraText,
      ImageView detailsBirthDateLeadingIcon, ImageView detailsBirthDateTrailingIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsBirthDate = detailsBirthDate;
    this.detailsBirthDateLabel = detailsBirthDateLabel;
    this.detailsGender = detailsGender;
    this.detailsGenderLabel = detailsGenderLabel;
    this.detailsHomeEmail = detailsHomeEmail;
    this.detailsHomeEmailLabel = detailsHomeEmailLabel;
    this.detailsHomePhone = detailsHomePhone;
    this.detailsHomePhoneLabel = detailsHomePhoneLabel;
    this.detailsWorkAddress = detailsWorkAddress;
    this.detailsWorkAddressLabel = detailsWorkAddressLabel;
    this.detailsExtraText = detailsExtraText;
    this.detailsBirthDateLeadingIcon = detailsBirthDateLeadingIcon;
    this.detailsBirthDateTrailingIcon = detailsBirthDateTrailingIcon;
  }
}
