/*
 * Binds a bottom sheet layout holding a RecyclerView and an included loading layout. The binding
 * is built either from an existing view through bind or by first inflating
 * fragment_rewards_locations_bottom_sheet. Both inflate overloads end in bind, so required views
 * are checked the same way, and a missing one raises a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;

public final class RewardsLocationsBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView container;
    @NonNull
    public final LoadingBinding loading;

    private RewardsLocationsBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView container, @NonNull LoadingBinding loading) {
        this.rootView = rootView;
        this.container = container;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RewardsLocationsBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            RecyclerView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            // The view found under R.id.loading is the root of an included layout. It is bound
            // with LoadingBinding, and that nested binding is stored instead of the raw view.
            LoadingBinding binding_loading = LoadingBinding.bind(loading);

            return new RewardsLocationsBottomSheetBinding((LinearLayout) rootView, container,
                    binding_loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RewardsLocationsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RewardsLocationsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, so the new root itself is returned. When
        // attachToParent is true the view is added by hand, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_rewards_locations_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
