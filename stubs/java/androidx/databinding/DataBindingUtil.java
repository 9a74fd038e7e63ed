// Stand-in for the data binding runtime's DataBindingUtil (androidx.databinding:databinding-runtime
// is not served by Maven Central). Written from this app's calls: it inflates a layout and builds
// the app's binding class for it. The build makes no binder mapper, so the layout-to-binding table
// below stands in for it, listing the app's concrete bindings in app/binding (a layout not listed
// gives null, as a layout without a binding does in the real runtime).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class DataBindingUtil {

    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("fragment_tickets_picker", "app.binding.QuantityDialogBinding");
        BINDINGS.put("fragment_event_guests", "app.binding.ToolbarPagerBinding");
        BINDINGS.put("view_keypad", "app.binding.KeypadBinding");
        BINDINGS.put("view_card_flipper", "app.binding.ImageViewDataBinding");
        BINDINGS.put("row_event", "app.binding.EventCardBinding");
        BINDINGS.put("fragment_document_scanning_result", "app.binding.PersonalInfoBinding");
        BINDINGS.put("fragment_settings", "app.binding.SettingsBindingImpl");
        BINDINGS.put("view_participants", "app.binding.ParticipantsBinding");
        BINDINGS.put("row_past_invites_in_progress", "app.binding.CardItemBinding");
        BINDINGS.put("fragment_web_secure", "app.binding.WebPageBindingImpl");
    }

    private static DataBindingComponent defaultComponent;

    private DataBindingUtil() {
    }

    /**
     * Nothing in this stub assigns defaultComponent, so this returns null and the four-argument
     * inflate passes null; the library's DataBindingUtil also has setDefaultComponent to change
     * it.
     */
    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, defaultComponent);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                 boolean attachToParent, DataBindingComponent component) {
        boolean attached = parent != null && attachToParent;
        int before = attached ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (!attached) {
            return (T) bind(component, view, layoutId);
        }
        int added = parent.getChildCount() - before;
        View[] roots = new View[Math.max(added, 1)];
        for (int i = 0; i < roots.length; i++) {
            roots[i] = parent.getChildAt(Math.min(before + i, parent.getChildCount() - 1));
        }
        return (T) create(component, roots, layoutId);
    }

    static ViewDataBinding bind(DataBindingComponent component, View root, int layoutId) {
        return create(component, new View[]{root}, layoutId);
    }

    private static ViewDataBinding create(DataBindingComponent component, View[] roots, int layoutId) {
        // Bindings come from BINDINGS, keyed by the layout's entry name, and are built by
        // reflection, where the library uses its generated binder mapper; a listed class without a
        // public (component, View) or (component, View[]) constructor throws
        // IllegalStateException.
        String className = BINDINGS.get(roots[0].getResources().getResourceEntryName(layoutId));
        if (className == null) {
            return null;
        }
        try {
            Class<?> type = Class.forName(className);
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 2 && params[1] == View.class) {
                    return (ViewDataBinding) constructor.newInstance(component, roots[0]);
                }
                if (params.length == 2 && params[1] == View[].class) {
                    return (ViewDataBinding) constructor.newInstance(component, roots);
                }
            }
            throw new IllegalStateException(className + " has no (component, view) constructor");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the binding " + className, e);
        }
    }
}
