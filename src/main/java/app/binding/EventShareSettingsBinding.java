/*
 * Holds the root view of fragment_event_share_settings and seven of its child views, each found
 * once by ID so the screen can read them as fields. The inflate methods inflate the layout without
 * attaching it, add the root to the parent themselves only when asked, and then hand the root to
 * bind. bind looks the views up in field order and builds the object only when every one of them
 * is found. Otherwise it throws, naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

/** View binding for layout fragment_event_share_settings: the views its screen reads. */
public final class EventShareSettingsBinding implements ViewBinding {
  /**
   * This is the view that bind was given, and getRoot returns it as is.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final android.widget.Button finishButton;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow guestsCanInvite;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow shareInFriendsFeed;

  @NonNull
  public final com.melletix.bluerocket.view.row.ActionRow hideParticipants;

  @NonNull
  public final com.melletix.bluerocket.view.text.FeedbackText termsAndConditions;

  @NonNull
  public final android.view.View disclaimers;

  @NonNull
  public final android.view.View progressBar;

  private EventShareSettingsBinding(@NonNull View rootView, @NonNull android.widget.Button finishButton, @NonNull com.melletix.bluerocket.view.row.ActionRow guestsCanInvite, @NonNull com.melletix.bluerocket.view.row.ActionRow shareInFriendsFeed, @NonNull com.melletix.bluerocket.view.row.ActionRow hideParticipants, @NonNull com.melletix.bluerocket.view.text.FeedbackText termsAndConditions, @NonNull android.view.View disclaimers, @NonNull android.view.View progressBar) {
    this.rootView = rootView;
    this.finishButton = finishButton;
    this.guestsCanInvite = guestsCanInvite;
    this.shareInFriendsFeed = shareInFriendsFeed;
    this.hideParticipants = hideParticipants;
    this.termsAndConditions = termsAndConditions;
    this.disclaimers = disclaimers;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and no attaching, so the inflated root gets
   * no layout parameters from a parent.
   */
  @NonNull
  public static EventShareSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventShareSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind needs; the parent is still passed so the root's layout parameters are made for it.
    View root = inflater.inflate(R.layout.fragment_event_share_settings, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventShareSettingsBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it is the ID of the first view that
    // was missing.
    int id;
    // Each failed lookup breaks out to one shared exit. The success path returns inside the block,
    // so the code after it runs only after a break.
    missingId: {
      id = R.id.finish_button;
      android.widget.Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.guests_can_invite;
      com.melletix.bluerocket.view.row.ActionRow guestsCanInvite = ViewBindings.findChildViewById(rootView, id);
      if (guestsCanInvite == null) {
        break missingId;
      }

      id = R.id.share_in_friends_feed;
      com.melletix.bluerocket.view.row.ActionRow shareInFriendsFeed = ViewBindings.findChildViewById(rootView, id);
      if (shareInFriendsFeed == null) {
        break missingId;
      }

      id = R.id.hide_participants;
      com.melletix.bluerocket.view.row.ActionRow hideParticipants = ViewBindings.findChildViewById(rootView, id);
      if (hideParticipants == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      com.melletix.bluerocket.view.text.FeedbackText termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.disclaimers;
      android.view.View disclaimers = ViewBindings.findChildViewById(rootView, id);
      if (disclaimers == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      android.view.View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new EventShareSettingsBinding(rootView, finishButton, guestsCanInvite, shareInFriendsFeed, hideParticipants, termsAndConditions, disclaimers, progressBar);
    }
    // getResourceName turns the int ID into its full resource name for the message, in the form
    // package:id/finish_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
