/*
 * Holds two fixed integer layout IDs in static final fields that the static initializer assigns
 * once.
 */
package balloon;

public final class LayoutIds {

    public static final int primaryLayoutId;
    public static final int secondaryLayoutId;

    static {
        int layoutId = 2131558638;
        primaryLayoutId = layoutId;
        int layoutId2 = 2131558639;
        secondaryLayoutId = layoutId2;
    }
}
