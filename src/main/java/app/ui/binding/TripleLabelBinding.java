/*
 * Binds three text views and a button from the Layout2.tripleLabel layout. inflate adds the layout
 * directly into a required parent and binds against that parent, so getRoot returns the parent.
 * bind resolves the three app.ui.theme.Id labels in a labelled block that records the current id.
 * It then looks up the button through com.melletix.R.id.read_more_button, which has its own throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class TripleLabelBinding implements ViewBinding {

    @NonNull
    private final View rootView;

  public final android.widget.Button readMoreButton;

    @NonNull
    public final AppCompatTextView firstLabel;

    @NonNull
    public final AppCompatTextView secondLabel;

    @NonNull
    public final AppCompatTextView thirdLabel;

    private TripleLabelBinding(@NonNull View rootView, @NonNull AppCompatTextView firstLabel,
                               @NonNull AppCompatTextView secondLabel, @NonNull AppCompatTextView thirdLabel, android.widget.Button readMoreButton) {
    this.readMoreButton = readMoreButton;
        this.rootView = rootView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TripleLabelBinding inflate(@NonNull LayoutInflater inflater,
                                             @NonNull ViewGroup parent) {
        // Rejects null with "parent" before inflating, since the views are attached to parent and
        // bind searches it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(Layout2.tripleLabel, parent);
        return bind(parent);
    }

    @NonNull
    public static TripleLabelBinding bind(@NonNull View rootView) {
        int id;
        // id follows the three label lookups so a break reports the first missing one, e.g.
        // Id.secondLabelText when only the first label exists.
        missingId: {
            id = Id.labelText;
            AppCompatTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = Id.secondLabelText;
            AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = Id.thirdLabelText;
            AppCompatTextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            // Reached only after all three labels are found. This lookup does not touch id and
            // throws its own message naming read_more_button.
            android.widget.Button readMoreButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.read_more_button);
            if (readMoreButton == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.read_more_button)));
            }
            return new TripleLabelBinding(rootView, firstLabel, secondLabel, thirdLabel, readMoreButton);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
