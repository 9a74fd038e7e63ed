// Stand-in for the data binding runtime's base binding (androidx.databinding:databinding-runtime is
// not served by Maven Central). Written from the calls of the app's hand-written bindings in
// app/binding: it holds the root, gathers the bound views of an inflated layout (mapBindings), and
// runs a subclass's executeBindings on the main thread after requestRebind.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding implements ViewBinding {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Map<View, ViewDataBinding> ROOT_TAGS = new WeakHashMap<>();
    private static Handler mainHandler;

    private final View root;
    private boolean rebindPending;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindPending = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    /** Writes the current values into the views. */
    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Marks every value dirty and asks for a rebind. */
    public abstract void invalidateAll();

    /** A binding without variables accepts none. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** A binding without observable fields reacts to none. */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Runs the pending bindings once, on the main thread, after the current message. */
    protected void requestRebind() {
        synchronized (this) {
            if (rebindPending) {
                return;
            }
            rebindPending = true;
        }
        synchronized (ViewDataBinding.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(rebindRunnable);
    }

    protected void setRootTag(View view) {
        synchronized (ROOT_TAGS) {
            ROOT_TAGS.put(view, this);
        }
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            setRootTag(view);
        }
    }

    /**
     * Collects the views of an inflated layout into an array: a view tagged "binding_N" goes to
     * slot N, a view whose id is in viewsWithIds goes to that slot, and an untagged root to slot 0.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(root, bindings, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapView(root, bindings, viewsWithIds, true);
        }
        return bindings;
    }

    private static void mapView(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex(((String) tag).substring(BINDING_TAG_PREFIX.length()));
        } else if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            index = parseIndex(((String) tag).substring(((String) tag).lastIndexOf('_') + 1));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID && viewsWithIds.indexOfKey(view.getId()) >= 0) {
            index = viewsWithIds.get(view.getId());
        } else if (isRoot) {
            index = 0;
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapView(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        return (T) DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
        return DataBindingUtil.bind(
                bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null,
                root, layoutId);
    }

    /** Layouts included with their own binding; this app's bindings pass none. */
    protected static class IncludedLayouts {
    }
}
