/*
 * Collects R.drawable ids for backgrounds, badges, checkboxes, buttons, icons and placeholders.
 * Each field names the drawable written in snake case. The value is an id, used with
 * setBackgroundResource, setImageResource or ContextCompat.getDrawable, not a Drawable itself.
 */
package app.ui.theme;

import com.melletix.R;

/**
 * The drawables of the design system, each the drawable of the same name in snake case.
 */
public final class ResourceDrawables {

    /**
     * The two upper-case fields point to background_rounded_white and its faint variant; the case
     * is only in the field names.
     */
    public static final int BACKGROUND_ROUNDED_WHITE = R.drawable.background_rounded_white;
    public static final int BACKGROUND_ROUNDED_WHITE_FAINT = R.drawable.background_rounded_white_faint;
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int badge = R.drawable.badge;
    public static final int cardBackgroundExpiring = R.drawable.card_background_expiring;
    public static final int cardBackgroundInProgress = R.drawable.card_background_in_progress;
    public static final int cardBackgroundNormal = R.drawable.card_background_normal;
    /**
     * This is a drawable id, distinct from the theme attribute ColorAttrs.cellBackground of the
     * same name.
     */
    public static final int cellBackground = R.drawable.cell_background;
    /**
     * The three checkbox drawables cover checked, empty and indeterminate, one per state of a
     * three-state box.
     */
    public static final int checkboxChecked = R.drawable.checkbox_checked;
    public static final int checkboxEmpty = R.drawable.checkbox_empty;
    public static final int checkboxIndeterminate = R.drawable.checkbox_indeterminate;
    public static final int circleBackground = R.drawable.circle_background;
    public static final int clickableForeground = R.drawable.clickable_foreground;
    public static final int ctaDeleteBackground = R.drawable.cta_delete_background;
    public static final int ctaPrimaryBackground = R.drawable.cta_primary_background;
    public static final int ctaSecondaryBackground = R.drawable.cta_secondary_background;
    public static final int defaultBadge = R.drawable.default_badge;
    public static final int error = R.drawable.error;
    /**
     * Fields are listed alphabetically, so the event buckets appear as Fifth, First, Fourth,
     * Second, Third. Their rank is in the names, not in this order.
     */
    public static final int eventBucketFifth = R.drawable.event_bucket_fifth;
    public static final int eventBucketFirst = R.drawable.event_bucket_first;
    public static final int eventBucketFourth = R.drawable.event_bucket_fourth;
    public static final int eventBucketSecond = R.drawable.event_bucket_second;
    public static final int eventBucketThird = R.drawable.event_bucket_third;
    public static final int expiringBadge = R.drawable.expiring_badge;
    public static final int fallback = R.drawable.fallback;
    public static final int iconBack = R.drawable.icon_back;
    public static final int iconClose = R.drawable.icon_close;
    /**
     * Nav-bar icon and text backgrounds each come in highlighted, invisible and verse-colour
     * variants, giving six ids in all.
     */
    public static final int navBarIconBackgroundHighlighted = R.drawable.nav_bar_icon_background_highlighted;
    public static final int navBarIconBackgroundInvisible = R.drawable.nav_bar_icon_background_invisible;
    public static final int navBarIconBackgroundVerseColor = R.drawable.nav_bar_icon_background_verse_color;
    public static final int navBarTextBackgroundHighlighted = R.drawable.nav_bar_text_background_highlighted;
    public static final int navBarTextBackgroundInvisible = R.drawable.nav_bar_text_background_invisible;
    public static final int navBarTextBackgroundVerseColor = R.drawable.nav_bar_text_background_verse_color;
    public static final int placeholder = R.drawable.placeholder;
    public static final int smallButtonDestructiveBackground = R.drawable.small_button_destructive_background;
    public static final int smallButtonPrimaryBackground = R.drawable.small_button_primary_background;
    /**
     * The OnBlue button backgrounds pair with the OnBlue text colours in CellConstants.
     */
    public static final int smallButtonPrimaryOnBlueBackground = R.drawable.small_button_primary_on_blue_background;
    public static final int smallButtonSecondaryBackground = R.drawable.small_button_secondary_background;
    public static final int smallButtonSecondaryOnBlueBackground = R.drawable.small_button_secondary_on_blue_background;
    public static final int textLinkBackground = R.drawable.text_link_background;
    public static final int ticketEmptyStateImage = R.drawable.ticket_empty_state_image;
    public static final int tintableBackground = R.drawable.tintable_background;
    public static final int toolbarIcon = R.drawable.toolbar_icon;

    private ResourceDrawables() {
    }
}
