/*
 * Binds the views of the layout Layout2.inputLine into a holder of typed references. inflate
 * creates the layout and calls bind. bind finds a TextView under Id.inputTitle and an InputLine
 * under Id.inputLine, then a second InputLine under another resource id. Any miss ends binding
 * with a NullPointerException naming the id. The root is cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.bluerocket.view.input.InputLine;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class InputLineBinding implements ViewBinding {
    private final ConstraintLayout rootView;

  public final com.melletix.bluerocket.view.input.InputLine inputLine;

    public final InputLine input;

    public final TextView text;

    /**
     * Private; bind calls it with input before text, the reverse of the lookup order.
     */
    private InputLineBinding(ConstraintLayout rootView, InputLine input, TextView text, com.melletix.bluerocket.view.input.InputLine inputLine) {
    this.inputLine = inputLine;
        this.rootView = rootView;
        this.input = input;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets parent shape the layout params without adopting the view unless
        // asked below.
        View root = inflater.inflate(Layout2.inputLine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputLineBinding bind(@NonNull View rootView) {
        // Holds the id under lookup. If the title text is found but Id.inputLine is not, the
        // message names Id.inputLine.
        int id;
        missingId: {
            id = Id.inputTitle;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = Id.inputLine;
            InputLine input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            // This lookup does not set id. A miss throws here with its own resource name.
            com.melletix.bluerocket.view.input.InputLine inputLine = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.input_line);
            if (inputLine == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.input_line)));
            }
            // Reached only when all three children were found. The cast requires the root to be a
            // ConstraintLayout.
            return new InputLineBinding((ConstraintLayout) rootView, input, text, inputLine);
        }
        // Reached only through a break, never after the direct throw above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
