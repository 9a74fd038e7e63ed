/*
 * Data-binding class for a layout with two image views and no bound expressions. The constructor
 * maps the root views into a two-slot array, hands both images to the base class, clears their
 * tags, tags the roots and schedules a rebind. executeBindings then only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageViewDataBinding extends BaseImagesBinding {
    private static final SparseIntArray idMap = null;


    public ImageViewDataBinding(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, idMap));
    }
    private ImageViewDataBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[0]
        );
        this.primaryImage.setTag(null);
        this.secondaryImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * This initializer runs after super returns but before the rest of the constructor body, so
     * invalidateAll in the constructor moves it from -1 to 1. hasPendingBindings treats any
     * non-zero value as pending.
     */
    private long dirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

}
