/*
 * Declares the view holder for a profile-editing screen. It holds a toolbar, a scroll view and a
 * profile card, an avatar image with its background, two loading indicators, six MaterialEditText
 * inputs and an action button. A data-binding subclass resolves these views and passes them to the
 * constructor, which keeps each one in a final public field for screen code to read.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.ProgressWheel;

public abstract class EditProfileBinding extends ViewDataBinding {
  @NonNull
  public final TextView addPhoto;

  @NonNull
  public final ProgressWheel avatarLoading;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final MaterialEditText emailForm;

  @NonNull
  public final MaterialEditText employmentStatus;

  @NonNull
  public final MaterialEditText firstName;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final MaterialEditText lastName;

  /**
   * A plain ProgressBar, separate from the ProgressWheel held in avatarLoading.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final MaterialEditText phoneForm;

  @NonNull
  public final CardView profileInfoModule;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final NavBar2Level toolbar;

  @NonNull
  public final MaterialEditText usernameForm;

  /**
   * Parameters follow alphabetical field order, not layout order. Six of them are
   * MaterialEditText, so a misordered subclass call still compiles but can, for example, send the
   * first-name view into lastName.
   */
  protected EditProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addPhoto, ProgressWheel avatarLoading, Button btnAction,
      MaterialEditText emailForm, MaterialEditText employmentStatus, MaterialEditText firstName,
      ImageView image, ImageView imageBg, MaterialEditText lastName, ProgressBar loading,
      MaterialEditText phoneForm, CardView profileInfoModule, ScrollView scrollView,
      NavBar2Level toolbar, MaterialEditText usernameForm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addPhoto = addPhoto;
    this.avatarLoading = avatarLoading;
    this.btnAction = btnAction;
    this.emailForm = emailForm;
    this.employmentStatus = employmentStatus;
    this.firstName = firstName;
    this.image = image;
    this.imageBg = imageBg;
    this.lastName = lastName;
    this.loading = loading;
    this.phoneForm = phoneForm;
    this.profileInfoModule = profileInfoModule;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.usernameForm = usernameForm;
  }
}
