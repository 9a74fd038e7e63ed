/*
 * Collects a second set of R.layout ids for design-system rows, panels and inputs. Each id names
 * the layout file written in snake case and is inflated like those in Layout.
 */
package app.ui.theme;

import com.melletix.R;

/**
 * The layouts of the design-system rows, each the layout file of the same name in snake case.
 */
public final class Layout2 {

    public static final int animation = R.layout.animation;
    public static final int avatarBadge = R.layout.avatar_badge;
    public static final int avatarButton = R.layout.avatar_button;
    public static final int avatarDetail = R.layout.avatar_detail;
    public static final int avatarIconRow = R.layout.avatar_icon_row;
    public static final int avatarLabel = R.layout.avatar_label;
    public static final int avatarProfile = R.layout.avatar_profile;
    public static final int avatarProgress = R.layout.avatar_progress;
    /**
     * Same R.layout.avatar_status id as Layout.avatarStatus.
     */
    public static final int avatarStatus = R.layout.avatar_status;
    public static final int avatarTextRow = R.layout.avatar_text_row;
    public static final int detailPanel = R.layout.detail_panel;
    public static final int imageContainer = R.layout.image_container;
    public static final int imageOverlay = R.layout.image_overlay;
    public static final int inputLine = R.layout.input_line;
    public static final int itemSettings = R.layout.item_settings;
    public static final int label = R.layout.label;
    public static final int labelPair = R.layout.label_pair;
    public static final int loadingState = R.layout.loading_state;
    public static final int mediaFrame = R.layout.media_frame;
    public static final int progress = R.layout.progress;
    public static final int recycler = R.layout.recycler;
    public static final int statusRow = R.layout.status_row;
    public static final int tabs = R.layout.tabs;
    public static final int textInput = R.layout.text_input;
    public static final int textRow = R.layout.text_row;
    public static final int tripleLabel = R.layout.triple_label;

    private Layout2() {
    }
}
