/*
 * Binds the RecyclerView of the Layout2.recycler layout, whose root is a FrameLayout. inflate
 * creates the layout detached, adds it to parent only when attachToParent is true, and passes the
 * new root to bind. bind finds the list by Id.list or throws naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.theme.Id;
import app.ui.theme.Layout2;

public final class RecyclerBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView list;

    private RecyclerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater,
                                          ViewGroup parent,
                                          boolean attachToParent) {
        // Inflating with attach false returns the layout root rather than parent. With
        // attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(Layout2.recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = Id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // A root that is not a FrameLayout fails this cast with ClassCastException once the
            // list has been found.
            return new RecyclerBinding((FrameLayout) rootView, list);
        }

        // Reached when a required view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
