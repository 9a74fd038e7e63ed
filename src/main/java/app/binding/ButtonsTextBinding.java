/*
 * Holds the header, subtitle, four buttons and footer views of a data-binding layout as final
 * fields. The class is abstract, so a subclass supplies the views through the protected
 * constructor. That constructor forwards its first three arguments to ViewDataBinding and stores
 * the rest.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonsTextBinding extends ViewDataBinding {
    @NonNull
    public final TextView footerNoteText;

    @NonNull
    public final RelativeLayout footerActionLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final TextView footerSubtitleText;

    @NonNull
    public final TextView footerTitleText;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button quaternaryButton;

    @NonNull
    public final Button secondaryButton;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Button tertiaryButton;

    /**
     * The views are taken by position, in an order that differs from the field declarations.
     * headerText comes first, then the primary to quaternary buttons, subtitleText, footerLayout,
     * the footer title and subtitle, footerActionLayout and footerNoteText. A subclass must pass
     * them in exactly this order, because fields of the same type would silently swap if they were
     * misordered.
     */
    protected ButtonsTextBinding(Object obj, View view, int i, TextView textView, Button button, Button button2, Button button3, Button button4, TextView textView2, RelativeLayout relativeLayout, TextView textView3, TextView textView4, RelativeLayout relativeLayout2, TextView textView5) {
        super(obj, view, i);
        headerText = textView;
        primaryButton = button;
        secondaryButton = button2;
        tertiaryButton = button3;
        quaternaryButton = button4;
        subtitleText = textView2;
        footerLayout = relativeLayout;
        footerTitleText = textView3;
        footerSubtitleText = textView4;
        footerActionLayout = relativeLayout2;
        footerNoteText = textView5;
    }
}
