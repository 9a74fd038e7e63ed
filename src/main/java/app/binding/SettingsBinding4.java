/*
 * Binds a settings screen rooted in a RelativeLayout. The screen has a navigation bar, a scroll
 * container, a settings container, seven SettingsView rows, a logo, an info text and a version
 * label. bind fills contentLayout from the root itself, then resolves thirteen required children
 * by id and constructs the binding. The first child it cannot find aborts the process with a
 * NullPointerException carrying that id's name. All fields are final and non-null once an instance
 * exists.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.navbar.NavBar2Level;
import com.melletix.view.SettingsView;

public final class SettingsBinding4 implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Always the same object as the private rootView, because bind passes the root twice; it gives
     * callers a public handle on the root layout.
     */
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final SettingsView deleteAccount;
    @NonNull
    public final TextView infoGuaranteed;
    @NonNull
    public final SettingsView legal;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final SettingsView notifications;
    @NonNull
    public final SettingsView personalData;
    @NonNull
    public final SettingsView privacy;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final SettingsView security;
    @NonNull
    public final LinearLayout settingsContainer;
    @NonNull
    public final SettingsView support;
    @NonNull
    public final NavBar2Level toolbar;
    @NonNull
    public final TextView version;

    private SettingsBinding4(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout contentLayout, @NonNull SettingsView deleteAccount,
            @NonNull TextView infoGuaranteed, @NonNull SettingsView legal, @NonNull ImageView logo,
            @NonNull SettingsView notifications, @NonNull SettingsView personalData,
            @NonNull SettingsView privacy, @NonNull ScrollView scrollContainer,
            @NonNull SettingsView security, @NonNull LinearLayout settingsContainer,
            @NonNull SettingsView support, @NonNull NavBar2Level toolbar,
            @NonNull TextView version) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.deleteAccount = deleteAccount;
        this.infoGuaranteed = infoGuaranteed;
        this.legal = legal;
        this.logo = logo;
        this.notifications = notifications;
        this.personalData = personalData;
        this.privacy = privacy;
        this.scrollContainer = scrollContainer;
        this.security = security;
        this.settingsContainer = settingsContainer;
        this.support = support;
        this.toolbar = toolbar;
        this.version = version;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding4 bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is no lookup for contentLayout because findChildViewById searches only below
            // the root's children, so the root view is taken directly. The cast throws
            // ClassCastException if the root is not a RelativeLayout, before any child is checked.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            // From here on, each id is stored before its lookup. A null result breaks out of the
            // labeled block and leaves id pointing at the missing view; the order from
            // delete_account to version decides which one is reported first.
            id = R.id.delete_account;
            SettingsView deleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccount == null) {
                break missingId;
            }

            id = R.id.info_guaranteed;
            TextView infoGuaranteed = ViewBindings.findChildViewById(rootView, id);
            if (infoGuaranteed == null) {
                break missingId;
            }

            id = R.id.legal;
            SettingsView legal = ViewBindings.findChildViewById(rootView, id);
            if (legal == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.notifications;
            SettingsView notifications = ViewBindings.findChildViewById(rootView, id);
            if (notifications == null) {
                break missingId;
            }

            id = R.id.personal_data;
            SettingsView personalData = ViewBindings.findChildViewById(rootView, id);
            if (personalData == null) {
                break missingId;
            }

            id = R.id.privacy;
            SettingsView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.scroll_container;
            ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = R.id.security;
            SettingsView security = ViewBindings.findChildViewById(rootView, id);
            if (security == null) {
                break missingId;
            }

            id = R.id.settings_container;
            LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsContainer == null) {
                break missingId;
            }

            id = R.id.support;
            SettingsView support = ViewBindings.findChildViewById(rootView, id);
            if (support == null) {
                break missingId;
            }

            // The toolbar id is read into a NavBar2Level. The generic lookup takes its type from
            // this variable, so a view of another class under this id would throw
            // ClassCastException at this assignment.
            id = R.id.toolbar;
            NavBar2Level toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups found a view; fifteen references go to the
            // constructor, with the root counted twice.
            return new SettingsBinding4((RelativeLayout) rootView, contentLayout, deleteAccount,
                    infoGuaranteed, legal, logo, notifications, personalData, privacy,
                    scrollContainer, security, settingsContainer, support, toolbar, version);
        }
        // getResourceName expands the failing numeric id into a name such as package:id/support
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
