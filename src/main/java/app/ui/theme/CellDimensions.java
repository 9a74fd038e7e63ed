package app.ui.theme;

import com.melletix.R;

/**
 * The dimensions of the design-system cells.
 */
public final class CellDimensions {

    public static final int cellPadding = R.dimen.cellPadding;

    private CellDimensions() {
    }
}
