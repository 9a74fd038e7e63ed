/*
 * Wraps the layout Layout2.textRow, whose root is a LinearLayout, in a holder of four text views.
 * inflate creates the layout and calls bind. Three lookups record their id in a shared variable so
 * a miss can be named after the labeled block. The amount view uses another resource id and throws
 * directly when absent. bind casts the root to LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class TextRowBinding implements ViewBinding {
    private final LinearLayout rootView;

  public final androidx.appcompat.widget.AppCompatTextView amount;

    public final AppCompatTextView detail;

    public final AppCompatTextView name;

    public final AppCompatTextView status;

    /**
     * Private; bind passes detail before name, matching this signature rather than the lookup
     * order.
     */
    private TextRowBinding(LinearLayout rootView, AppCompatTextView detail, AppCompatTextView name,
            AppCompatTextView status, androidx.appcompat.widget.AppCompatTextView amount) {
    this.amount = amount;
        this.rootView = rootView;
        this.detail = detail;
        this.name = name;
        this.status = status;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, while adding the view is left to the explicit addView
        // when requested.
        View root = inflater.inflate(Layout2.textRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextRowBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. If the name and detail views exist but
        // Id.caption does not, the message names Id.caption.
        int id;
        missingId: {
            id = Id.nameText;
            AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = Id.detailText;
            AppCompatTextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) {
                break missingId;
            }

            // The view found under Id.caption is kept as status.
            id = Id.caption;
            AppCompatTextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            // Not tracked through id; a miss throws here with this resource's name.
            androidx.appcompat.widget.AppCompatTextView amount = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.melletix.R.id.amount);
            if (amount == null) {
              throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(com.melletix.R.id.amount)));
            }
            // Reached only when all four views were found. The cast requires a LinearLayout root.
            return new TextRowBinding((LinearLayout) rootView, detail, name, status, amount);
        }
        // Only a break leads here, so id still holds the failing lookup's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
