/*
 * Inflates or binds a card row whose ConstraintLayout root holds a switch with its container and
 * progress bar, an icon, a text container with title, label and detail, and a barrier. inflate
 * creates the view from the row_verse_card_block_button layout and may add it to a parent before
 * it delegates to bind. bind finds each child by id in a fixed order. It tracks the current id so
 * the first missing one is named in a NullPointerException. The root itself is stored twice, as
 * rootView and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class CardBlockButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Switch activeSwitch;

    @NonNull
    public final RelativeLayout activeSwitchContainer;

    @NonNull
    public final ProgressBar activeSwitchLoading;

    /**
     * bind fills this with the root view, so it is the same object that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final Barrier endBarrier;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final LinearLayout textContainer;

    @NonNull
    public final TextView titleText;

    /**
     * The second ConstraintLayout parameter becomes contentLayout. bind passes the root for both,
     * so any change made through one is seen through the other.
     */
    private CardBlockButtonBinding(
        @NonNull ConstraintLayout constraintLayout,
        @NonNull Switch switchR,
        @NonNull RelativeLayout relativeLayout,
        @NonNull ProgressBar progressBar,
        @NonNull ConstraintLayout constraintLayout2,
        @NonNull TextView textView,
        @NonNull Barrier barrier,
        @NonNull ImageView imageView,
        @NonNull TextView textView2,
        @NonNull LinearLayout linearLayout,
        @NonNull TextView textView3) {
        rootView = constraintLayout;
        activeSwitch = switchR;
        activeSwitchContainer = relativeLayout;
        activeSwitchLoading = progressBar;
        contentLayout = constraintLayout2;
        detailText = textView;
        endBarrier = barrier;
        icon = imageView;
        labelText = textView2;
        textContainer = linearLayout;
        titleText = textView3;
    }

    @NonNull
    public static CardBlockButtonBinding bind(@NonNull View view) {
        // i is set before every lookup so that, when a lookup returns null, the throw names the id
        // that was being searched.
        int i = R.id.active_switch;
        Switch switchR = (Switch) ViewBindings.findChildViewById(view, R.id.active_switch);
        if (switchR != null) {
            i = R.id.active_switch_container;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.active_switch_container);
            if (relativeLayout != null) {
                i = R.id.active_switch_loading;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.active_switch_loading);
                if (progressBar != null) {
                    // The root is cast partway through the chain, after the three switch-related
                    // lookups. A root that is not a ConstraintLayout throws ClassCastException
                    // here, before detail is searched.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    // The field for this id is detailText, and label and title likewise map to
                    // labelText and titleText.
                    i = R.id.detail;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.detail);
                    if (textView != null) {
                        i = R.id.end_barrier;
                        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, R.id.end_barrier);
                        if (barrier != null) {
                            i = R.id.icon;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.icon);
                            if (imageView != null) {
                                i = R.id.label;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.label);
                                if (textView2 != null) {
                                    i = R.id.text_container;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.text_container);
                                    if (linearLayout != null) {
                                        i = R.id.title;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                        if (textView3 != null) {
                                            // constraintLayout is passed twice, once for rootView
                                            // and once for contentLayout, so both fields refer to
                                            // the root.
                                            return new CardBlockButtonBinding(constraintLayout, switchR, relativeLayout, progressBar, constraintLayout, textView, barrier, imageView, textView2, linearLayout, textView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the resource name of i,
        // such as the end_barrier name if only that child is missing.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Returns a binding for a freshly inflated row. viewGroup may be null only when attachToParent
     * is false.
     */
    @NonNull
    public static CardBlockButtonBinding inflate(
        @NonNull LayoutInflater layoutInflater,
        @Nullable ViewGroup viewGroup,
        boolean attachToParent) {
        // Inflated with attachToRoot false so layout params come from viewGroup without adding to
        // it. With attachToParent true the view is added here, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.row_verse_card_block_button, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind runs after any addView. If a child is missing, the exception is thrown while the
        // new view is already attached to viewGroup.
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
