/*
 * Collects R.layout ids of the design-system rows and cards. Each id is inflated through
 * LayoutInflater or a view binding and names the layout file written in snake case.
 */
package app.ui.theme;

import com.melletix.R;

/**
 * The layouts of the design-system rows and cards, each the layout file of the same name in snake case.
 */
public final class Layout {

    public static final int avatar = R.layout.avatar;
    public static final int avatarCard = R.layout.avatar_card;
    public static final int avatarListItem = R.layout.avatar_list_item;
    public static final int avatarRow = R.layout.avatar_row;
    /**
     * Layout2.avatarStatus holds this same R.layout.avatar_status id.
     */
    public static final int avatarStatus = R.layout.avatar_status;
    public static final int avatarStatusText = R.layout.avatar_status_text;
    public static final int buttonFrame = R.layout.button_frame;
    public static final int buttonProgress = R.layout.button_progress;
    public static final int buttonRow = R.layout.button_row;
    public static final int cardItem = R.layout.card_item;
    public static final int collapsingNav = R.layout.collapsing_nav;
    public static final int guidelineOverlay = R.layout.guideline_overlay;
    public static final int guidelineText = R.layout.guideline_text;
    public static final int guidelineTextPair = R.layout.guideline_text_pair;
    public static final int imageCard = R.layout.image_card;
    public static final int linear = R.layout.linear;
    public static final int linearPair = R.layout.linear_pair;
    public static final int lottieView = R.layout.lottie_view;
    public static final int progressText = R.layout.progress_text;
    public static final int radioAvatarRow = R.layout.radio_avatar_row;
    public static final int radioRow = R.layout.radio_row;
    public static final int singleText = R.layout.single_text;
    public static final int smallButton = R.layout.small_button;
    public static final int smallButtonLayout = R.layout.small_button_layout;
    public static final int textOnly = R.layout.text_only;
    public static final int textView = R.layout.text_view;
    public static final int titleRow = R.layout.title_row;

    private Layout() {
    }
}
