/*
 * Inflates or binds a card row whose ConstraintLayout root holds an icon, a spacer, a barrier and
 * a text container with title, label and detail. inflate uses the row_verse_card_button layout,
 * optionally attaches the result to a parent, and then calls bind. bind casts the root first and
 * then looks up each child in order. It names the first missing id in a NullPointerException and
 * stores the root both as rootView and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class CardButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Always the root view itself, as set by bind.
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

    /**
     * Typed as plain View, so the spacer id may belong to any kind of view.
     */
    @NonNull
    public final View spacer;

    @NonNull
    public final LinearLayout textContainer;

    @NonNull
    public final TextView titleText;

    private CardButtonBinding(
        @NonNull ConstraintLayout constraintLayout,
        @NonNull ConstraintLayout constraintLayout2,
        @NonNull TextView textView,
        @NonNull Barrier barrier,
        @NonNull ImageView imageView,
        @NonNull TextView textView2,
        @NonNull View view,
        @NonNull LinearLayout linearLayout,
        @NonNull TextView textView3) {
        rootView = constraintLayout;
        contentLayout = constraintLayout2;
        detailText = textView;
        endBarrier = barrier;
        icon = imageView;
        labelText = textView2;
        spacer = view;
        textContainer = linearLayout;
        titleText = textView3;
    }

    @NonNull
    public static CardButtonBinding bind(@NonNull View view) {
        // The root is cast before any child lookup. A root of the wrong type fails at once with
        // ClassCastException, before any id check.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i tracks the id being searched, so when the chain stops the throw reports that id. For
        // example, if detail, end_barrier and icon are found but label is not, i is R.id.label.
        int i = R.id.detail;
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
                        i = R.id.spacer;
                        // No cast is needed because the field is a plain View. This lookup fails
                        // only when no descendant has the spacer id.
                        View view2 = ViewBindings.findChildViewById(view, R.id.spacer);
                        if (view2 != null) {
                            i = R.id.text_container;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.text_container);
                            if (linearLayout != null) {
                                i = R.id.title;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                if (textView3 != null) {
                                    // The root is passed for both the rootView and the
                                    // contentLayout parameters.
                                    return new CardButtonBinding(constraintLayout, constraintLayout, textView, barrier, imageView, textView2, view2, linearLayout, textView3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup leads here. getResourceName gives the readable name of i for the
        // message.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Returns a binding for a new row_verse_card_button view. viewGroup must be non-null whenever
     * attachToParent is true.
     */
    @NonNull
    public static CardButtonBinding inflate(
        @NonNull LayoutInflater layoutInflater,
        @Nullable ViewGroup viewGroup,
        boolean attachToParent) {
        // Inflated unattached so viewGroup only supplies layout params. With attachToParent true the view is
        // added here, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.row_verse_card_button, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // bind is called after a possible addView, so a missing child throws with the view already
        // added to viewGroup.
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
