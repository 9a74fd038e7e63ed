package app.resources;

/**
 * Ids of the views the Material components create.
 */
public final class MaterialIdRes {

    public static final int bottomSheetFrame = com.melletix.R.id.design_bottom_sheet;

    private MaterialIdRes() {
    }
}
