/*
 * Binds the views of the layout Layout2.loadingState, which is inflated straight into a
 * caller-supplied parent. The parent then acts as the binding's root. There is no attach flag:
 * inflate always adds the layout to parent and then binds parent. bind accepts any View as root
 * without a cast. It looks up six children through the shared id variable and two more that throw
 * on their own. A missing view raises a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

import com.melletix.bluerocket.view.avatars.AvatarIcon;
import com.melletix.bluerocket.view.avatars.AvatarText;
import com.melletix.bluerocket.view.text.FeedbackText;

public final class LoadingStateBinding implements ViewBinding {
    /**
     * Typed as View because the root is whatever container was passed in, not a view created from
     * the layout.
     */
    private final View rootView;

  public final android.widget.ImageView illustration;

  public final com.melletix.bluerocket.view.avatars.AvatarIcon avatar;

    public final LottieAnimationView animation;

    public final AvatarIcon icon;

    public final ImageView image;

    public final AvatarText text;

    public final FeedbackText feedback;

    public final FrameLayout frame;

    /**
     * Private; bind passes the root through uncast, along with the eight found children.
     */
    private LoadingStateBinding(View rootView, LottieAnimationView animation, AvatarIcon icon,
            ImageView image, AvatarText text, FeedbackText feedback, FrameLayout frame, com.melletix.bluerocket.view.avatars.AvatarIcon avatar, android.widget.ImageView illustration) {
    this.illustration = illustration;
    this.avatar = avatar;
        this.rootView = rootView;
        this.animation = animation;
        this.icon = icon;
        this.image = image;
        this.text = text;
        this.feedback = feedback;
        this.frame = frame;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent" before any inflation is attempted.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflated straight into the parent, which then serves as the root view.
        inflater.inflate(Layout2.loadingState, parent);
        // Binding the parent makes it the root, so getRoot returns the caller's own container.
        return bind(parent);
    }

    @NonNull
    public static LoadingStateBinding bind(@NonNull View rootView) {
        // Set before each tracked lookup. If Id.avatar, Id.avatarText and Id.frame are found but
        // Id.feedback is not, the message names Id.feedback.
        int id;
        missingId: {
            id = Id.avatar;
            AvatarIcon icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = Id.avatarText;
            AvatarText text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = Id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = Id.feedback;
            FeedbackText feedback = ViewBindings.findChildViewById(rootView, id);
            if (feedback == null) {
                break missingId;
            }

            id = Id.stateImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = Id.animation;
            // The last of the six tracked lookups; the animation view is typed as the Lottie
            // animation view.
            com.airbnb.lottie.LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            // These two lookups leave id untouched and throw with their own resource names.
            com.melletix.bluerocket.view.avatars.AvatarIcon avatar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.avatar);
            if (avatar == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.avatar)));
            }
            android.widget.ImageView illustration = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.illustration);
            if (illustration == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.illustration)));
            }
            // No cast, so the root may be any View, unlike the layouts that require a
            // ConstraintLayout.
            return new LoadingStateBinding(rootView, animation, icon, image, text, feedback, frame, avatar, illustration);
        }
        // Reached only via a break, with id naming the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
