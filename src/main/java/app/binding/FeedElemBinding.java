/*
 * Wraps a layout whose root is itself a FeedElemView, with no child lookups. inflate creates the
 * row_feed_elem view, optionally adds it to a parent, and passes it to bind. bind casts the view
 * and stores it as both the root and the feedElem field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melletix.R;
import com.melletix.view.FeedElemView;

public final class FeedElemBinding implements ViewBinding {
    @NonNull
    private final FeedElemView rootView;

    /**
     * The same object as rootView, because bind passes the root for both.
     */
    @NonNull
    public final FeedElemView feedElem;

    private FeedElemBinding(
        @NonNull FeedElemView feedElemView,
        @NonNull FeedElemView feedElemView2) {
        rootView = feedElemView;
        feedElem = feedElemView2;
    }

    @NonNull
    public static FeedElemBinding bind(@NonNull View view) {
        // The only check is for null. A non-null view of another type fails the FeedElemView cast
        // with ClassCastException.
        if (view != null) {
            return new FeedElemBinding((FeedElemView) view, (FeedElemView) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static FeedElemBinding inflate(
        @NonNull LayoutInflater layoutInflater,
        @Nullable ViewGroup viewGroup,
        boolean attachToParent) {
        // With attachToParent true, viewGroup must be non-null because the view is added to it here.
        View inflate = layoutInflater.inflate(R.layout.row_feed_elem, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Any attach has already happened by the time bind runs.
        return bind(inflate);
    }

    @Override
    @NonNull
    public FeedElemView getRoot() {
        return rootView;
    }
}
