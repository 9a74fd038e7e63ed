/*
 * Binds an inflated ConstraintLayout to its balance chart and navigation bar children. bind looks
 * up the two ids in order and records the current one in a local, so a missing child is named in
 * the thrown exception.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melletix.R;
import com.melletix.bluerocket.view.data_visualisation.balance_chart.BalanceChart;
import com.melletix.bluerocket.view.navbar.NavBar2Level;

public final class BalanceChartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BalanceChart balanceChart;

    @NonNull
    public final NavBar2Level navBar;

    private BalanceChartBinding(
        @NonNull ConstraintLayout constraintLayout,
        @NonNull BalanceChart balanceChart,
        @NonNull NavBar2Level navBar2Level) {
        rootView = constraintLayout;
        this.balanceChart = balanceChart;
        navBar = navBar2Level;
    }

    @NonNull
    public static BalanceChartBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so if balance_chart is found but nav_bar is not, the
        // message names nav_bar.
        int i = R.id.balance_chart;
        BalanceChart balanceChart = (BalanceChart) ViewBindings.findChildViewById(view, R.id.balance_chart);
        if (balanceChart != null) {
            i = R.id.nav_bar;
            NavBar2Level navBar2Level = (NavBar2Level) ViewBindings.findChildViewById(view, R.id.nav_bar);
            if (navBar2Level != null) {
                // Reached only when both children are non-null, so neither field can be null. A
                // root that is not a ConstraintLayout fails the cast here.
                return new BalanceChartBinding((ConstraintLayout) view, balanceChart, navBar2Level);
            }
        }
        // Only a null lookup leads here; the resource name of i identifies which child was absent.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
