/*
 * Gives typed, null-checked access to the twenty-three child views of a layout whose root must be
 * a RelativeLayout. A caller passes an already inflated root to bind, which looks up each child id
 * in a fixed order. It builds the binding only when every lookup succeeds; otherwise it throws and
 * names the first id that was not found. The resulting object only holds references: it never
 * creates or changes views, and getRoot hands back the same root that was given to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.view.AnimatedTextArrowView;
import com.melletix.view.DisabledActiveButton;
import com.melletix.view.StatusView;

/**
 * Instances exist only through bind, because the constructor is private. Every public field is
 * final and non-null once bind returns, so callers may read them without null checks.
 */
public final class ExchangeFormBinding implements ViewBinding {
    /**
     * Private and read through getRoot; it is the very view passed to bind, cast to
     * RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final TextView amount;

    public final LinearLayout amountContainer;

    /**
     * A separate ProgressBar from loading; the two come from distinct ids, cards_loading and
     * loading, and both must be present.
     */
    public final ProgressBar cardsLoading;

    public final TextView charge;

    public final LinearLayout chargeContainer;

    public final DisabledActiveButton confirm;

    public final CardView container;

    public final TextView destinationsHeader;

    public final StatusView errorView;

    public final RelativeLayout exchangesContainer;

    public final ImageView icon;

    public final ProgressBar loading;

    public final TextView paymentMethod;

    public final RecyclerView recyclerDestinations;

    public final RecyclerView recyclerExchanges;

    public final NestedScrollView scrollContainer;

    public final Toolbar toolbar;

    public final TextView totalAmount;

    public final RelativeLayout userContainer;

    public final AnimatedTextArrowView viewExchangeRates;

    public final RelativeLayout visibilityContainer;

    public final ImageView visibilityIcon;

    public final SwitchCompat visibilitySwitch;

    /**
     * Only stores its arguments. All null and type checks happen in bind before this runs, so the
     * argument order here must match the order bind passes them in.
     */
    private ExchangeFormBinding(RelativeLayout rootView, TextView amount, LinearLayout amountContainer, ProgressBar cardsLoading, TextView charge, LinearLayout chargeContainer, DisabledActiveButton confirm, CardView container, TextView destinationsHeader, StatusView errorView, RelativeLayout exchangesContainer, ImageView icon, ProgressBar loading, TextView paymentMethod, RecyclerView recyclerDestinations, RecyclerView recyclerExchanges, NestedScrollView scrollContainer, Toolbar toolbar, TextView totalAmount, RelativeLayout userContainer, AnimatedTextArrowView viewExchangeRates, RelativeLayout visibilityContainer, ImageView visibilityIcon, SwitchCompat visibilitySwitch) {
        this.rootView = rootView;
        this.amount = amount;
        this.amountContainer = amountContainer;
        this.cardsLoading = cardsLoading;
        this.charge = charge;
        this.chargeContainer = chargeContainer;
        this.confirm = confirm;
        this.container = container;
        this.destinationsHeader = destinationsHeader;
        this.errorView = errorView;
        this.exchangesContainer = exchangesContainer;
        this.icon = icon;
        this.loading = loading;
        this.paymentMethod = paymentMethod;
        this.recyclerDestinations = recyclerDestinations;
        this.recyclerExchanges = recyclerExchanges;
        this.scrollContainer = scrollContainer;
        this.toolbar = toolbar;
        this.totalAmount = totalAmount;
        this.userContainer = userContainer;
        this.viewExchangeRates = viewExchangeRates;
        this.visibilityContainer = visibilityContainer;
        this.visibilityIcon = visibilityIcon;
        this.visibilitySwitch = visibilitySwitch;
    }

    /**
     * view must be the layout root itself, not a parent of it, because the final cast turns view
     * into the RelativeLayout root. Each child is found with ViewBindings.findChildViewById under
     * that root. A lookup that yields null ends the chain at once, and the later ids are never
     * searched.
     */
    public static ExchangeFormBinding bind(View view) {
        // i always holds the id being looked up at that moment, so when the chain breaks it names
        // the view that was missing rather than the last one found.
        int i = R.id.amount;
        // A view with this id that is not a TextView fails here with ClassCastException, before
        // the null test is reached.
        TextView amount = (TextView) ViewBindings.findChildViewById(view, R.id.amount);
        // Each successful lookup opens one more nested block; only the innermost block, reached
        // when all 23 ids are present, returns.
        if (amount != null) {
            i = R.id.amount_container;
            LinearLayout amountContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.amount_container);
            if (amountContainer != null) {
                i = R.id.cards_loading;
                ProgressBar cardsLoading = (ProgressBar) ViewBindings.findChildViewById(view, R.id.cards_loading);
                if (cardsLoading != null) {
                    i = R.id.charge;
                    TextView charge = (TextView) ViewBindings.findChildViewById(view, R.id.charge);
                    if (charge != null) {
                        i = R.id.charge_container;
                        LinearLayout chargeContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.charge_container);
                        if (chargeContainer != null) {
                            i = R.id.confirm;
                            // DisabledActiveButton is a project view class, so the layout must
                            // declare that class or a subclass under the id confirm for this cast
                            // to pass.
                            DisabledActiveButton confirm = (DisabledActiveButton) ViewBindings.findChildViewById(view, R.id.confirm);
                            if (confirm != null) {
                                i = R.id.container;
                                CardView container = (CardView) ViewBindings.findChildViewById(view, R.id.container);
                                if (container != null) {
                                    i = R.id.destinations_header;
                                    TextView destinationsHeader = (TextView) ViewBindings.findChildViewById(view, R.id.destinations_header);
                                    if (destinationsHeader != null) {
                                        i = R.id.error_view;
                                        StatusView errorView = (StatusView) ViewBindings.findChildViewById(view, R.id.error_view);
                                        if (errorView != null) {
                                            i = R.id.exchanges_container;
                                            RelativeLayout exchangesContainer = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.exchanges_container);
                                            if (exchangesContainer != null) {
                                                i = R.id.icon;
                                                ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.icon);
                                                if (icon != null) {
                                                    i = R.id.loading;
                                                    ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loading);
                                                    if (loading != null) {
                                                        i = R.id.payment_method;
                                                        TextView paymentMethod = (TextView) ViewBindings.findChildViewById(view, R.id.payment_method);
                                                        if (paymentMethod != null) {
                                                            i = R.id.recycler_destinations;
                                                            // The two RecyclerViews share a type, so ids swapped
                                                            // in the layout would still bind without error but
                                                            // give each field the other list.
                                                            RecyclerView recyclerDestinations = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_destinations);
                                                            if (recyclerDestinations != null) {
                                                                i = R.id.recycler_exchanges;
                                                                RecyclerView recyclerExchanges = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_exchanges);
                                                                if (recyclerExchanges != null) {
                                                                    i = R.id.scroll_container;
                                                                    NestedScrollView scrollContainer = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.scroll_container);
                                                                    if (scrollContainer != null) {
                                                                        i = R.id.toolbar;
                                                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                                                        if (toolbar != null) {
                                                                            i = R.id.total_amount;
                                                                            TextView totalAmount = (TextView) ViewBindings.findChildViewById(view, R.id.total_amount);
                                                                            if (totalAmount != null) {
                                                                                i = R.id.user_container;
                                                                                RelativeLayout userContainer = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.user_container);
                                                                                if (userContainer != null) {
                                                                                    i = R.id.view_exchange_rates;
                                                                                    AnimatedTextArrowView viewExchangeRates = (AnimatedTextArrowView) ViewBindings.findChildViewById(view, R.id.view_exchange_rates);
                                                                                    if (viewExchangeRates != null) {
                                                                                        i = R.id.visibility_container;
                                                                                        RelativeLayout visibilityContainer = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.visibility_container);
                                                                                        if (visibilityContainer != null) {
                                                                                            i = R.id.visibility_icon;
                                                                                            ImageView visibilityIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.visibility_icon);
                                                                                            if (visibilityIcon != null) {
                                                                                                i = R.id.visibility_switch;
                                                                                                // visibility_switch is the last id checked, so its
                                                                                                // absence is reported only after all 22 earlier
                                                                                                // views were found.
                                                                                                SwitchCompat visibilitySwitch = (SwitchCompat) ViewBindings.findChildViewById(view, R.id.visibility_switch);
                                                                                                if (visibilitySwitch != null) {
                                                                                                    // The root cast to RelativeLayout throws
                                                                                                    // ClassCastException if the layout's root is any
                                                                                                    // other view type, even though every child was
                                                                                                    // found.
                                                                                                    return new ExchangeFormBinding((RelativeLayout) view, amount, amountContainer, cardsLoading, charge, chargeContainer, confirm, container, destinationsHeader, errorView, exchangesContainer, icon, loading, paymentMethod, recyclerDestinations, recyclerExchanges, scrollContainer, toolbar, totalAmount, userContainer, viewExchangeRates, visibilityContainer, visibilityIcon, visibilitySwitch);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only from a failed lookup. Example: if amount, amount_container and
        // cards_loading are found but charge is not, i still holds R.id.charge. getResourceName
        // then turns it into the full resource name ending in id/charge for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        // Returns the same root object on every call; no copy or lookup is made.
        return this.rootView;
    }
}
