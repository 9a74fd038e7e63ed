/*
 * Binds two text views of the Layout2.labelPair layout, inflated straight into a required parent.
 * inflate attaches the layout's views to parent and calls bind on parent, so the lookups search
 * parent's children and getRoot returns parent. bind fills firstLabel from Id.labelText and
 * secondLabel from Id.titleText, throwing on the first one missing.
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

public final class LabelPairBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatTextView firstLabel;

    @NonNull
    public final AppCompatTextView secondLabel;

    private LabelPairBinding(@NonNull View rootView, @NonNull AppCompatTextView firstLabel,
                             @NonNull AppCompatTextView secondLabel) {
        this.rootView = rootView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LabelPairBinding inflate(@NonNull LayoutInflater inflater,
                                           @NonNull ViewGroup parent) {
        // Fails fast with "parent" on null, since this overload has no detached mode and must
        // attach to and bind against a real parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(Layout2.labelPair, parent);
        return bind(parent);
    }

    @NonNull
    public static LabelPairBinding bind(@NonNull View rootView) {
        int id;
        // id records the lookup in progress. If Id.labelText is found but Id.titleText is not, the
        // break leaves Id.titleText for the message.
        missingId: {
            id = Id.labelText;
            AppCompatTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = Id.titleText;
            AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            return new LabelPairBinding(rootView, firstLabel, secondLabel);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
