/*
 * A dialog that lets the user pick a ticket count from 1 up to a maximum and hands it back to a
 * target fragment. The count lives only as text in subtitleText: plus, minus and confirm parse it
 * with getCount, and every text change feeds a stream that updates the button states and the
 * total. Arguments are read in onCreate and the binding is inflated in onCreateView; views and
 * listeners are set up in onActivityCreated, which needs that binding. A price total appears only
 * when the arguments carry both a price per unit and an asset.
 */
package app.tickets2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.base.BaseDialogFragment;
import app.binding.ButtonsTextBinding;

import com.melletix.R;
import com.melletix.utils.StringUtils;

import java.text.DecimalFormat;

import io.reactivex.BackpressureStrategy;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

public class TicketsPickerFragment extends BaseDialogFragment {
    private static final String ARG_CURRENT = "arg_current";
    private static final String ARG_MAX = "arg_max";
    private static final String ARG_ASSET = "arg_asset";
    private static final String ARG_PPU = "arg_ppu";

    public static final String ARG_RESULT_TICKETS = "arg_tickets";

    private ButtonsTextBinding binding;

    private int current;
    private int max;

    private long pricePerUnit;
    private boolean hasPricing;
    private String asset;

    /**
     * Only current and max are stored, so pricePerUnit falls back to -1, hasPricing is false and
     * the footer is hidden.
     */
    public static TicketsPickerFragment newInstance(int current, int max) {
        TicketsPickerFragment fragment = new TicketsPickerFragment();

        Bundle arguments = new Bundle();

        arguments.putInt(ARG_CURRENT, current);
        arguments.putInt(ARG_MAX, max);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tickets_picker, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        setupListeners();
    }

    private void readArguments(@Nullable Bundle arguments) {
        // With null arguments every field keeps its Java default: counts of 0, no pricing and a
        // null asset.
        if (arguments != null) {
            current = arguments.getInt(ARG_CURRENT, 0);
            max = arguments.getInt(ARG_MAX, 0);

            pricePerUnit = arguments.getLong(ARG_PPU, -1);
            asset = arguments.getString(ARG_ASSET, "");

            // -1 marks a missing price, and pricing also requires a non-empty asset.
            hasPricing = pricePerUnit != -1 && !StringUtils.isNullOrEmpty(asset);
        }
    }

    private void initViews() {
        binding.subtitleText.setText(String.valueOf(current));
        updateButtons(current);

        binding.headerText.setText(asset);
        updateTotal();

        if (!hasPricing) {
            binding.footerActionLayout.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        clicks(binding.quaternaryButton).subscribe(this::onConfirmClick);
        clicks(binding.primaryButton).subscribe(this::onCancelClick);

        binding.tertiaryButton.setOnClickListener(this::onPlusClick);
        binding.secondaryButton.setOnClickListener(this::onMinusClick);

        // Each text change is parsed, and only a positive value reaches updateButtons and the total;
        // 0 or less leaves both as they were.
        RxTextView.afterTextChangeEvents(binding.subtitleText)
                .toFlowable(BackpressureStrategy.BUFFER)
                .takeUntil(getDestroyedFlow())
                .map(TicketsPickerFragment::parseEditable)
                .filter(TicketsPickerFragment::isPositive)
                .subscribe(value -> {
                    updateButtons(value);
                    updateTotal();
                });
    }

    private static boolean isPositive(Integer integer) {
        // parseEditable never returns null, so unboxing here cannot throw.
        return integer > 0;
    }

    /**
     * Empty or non-numeric text maps to 0, as does a null Editable.
     */
    private static Integer parseEditable(TextViewAfterTextChangeEvent event) {
        Editable editable = event.editable();

        if (editable != null) {
            try {
                return Integer.valueOf(editable.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    private void onPlusClick(View view) {
        increment();
    }

    private void onMinusClick(View view) {
        decrement();
    }

    private void returnTickets(int tickets) {
        // The extra is put on the hosting activity's own Intent. That same Intent is passed to the
        // target fragment's onActivityResult with RESULT_OK before the dialog closes.
        Intent intent = getActivity().getIntent();

        //noinspection ConstantConditions
        intent.putExtra(ARG_RESULT_TICKETS, tickets);

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        dismiss();
    }

    private void decrement() {
        // The count is clamped to at least 1, so text of "1", "0" or a non-number all give 1.
        // Button states then follow through the text-change stream that setText triggers.
        int count = Math.max(getCount() - 1, 1);

        binding.subtitleText.setText(String.valueOf(count));

        updateTotal();
    }

    private void increment() {
        // The count is capped at max: with max 5, "5" stays 5 and non-numeric text becomes 1.
        int count = Math.min(getCount() + 1, max);

        binding.subtitleText.setText(String.valueOf(count));

        updateTotal();
    }

    private int getCount() {
        try {
            // Empty or non-numeric text counts as 0.
            return Integer.valueOf(binding.subtitleText.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void updateTotal() {
        if (hasPricing) {
            // pricePerUnit is in hundredths: 3 tickets at 1250 give 3750 / 100 = 37.5, shown as
            // "37.5". The "#.##" pattern prints at most two decimals and drops trailing zeros, so
            // a product of 3000 shows as "30".
            final String price = new DecimalFormat("#.##").format(getCount() * pricePerUnit / 100.0f);

            binding.footerSubtitleText.setText(String.valueOf(price));
        }
    }

    private void updateButtons(int value) {
        // With max 5, a value of 5 keeps minus enabled and disables plus; a value of 1 disables
        // minus.
        binding.secondaryButton.setEnabled(value > 1);
        binding.tertiaryButton.setEnabled(value < max);
    }

    private void onCancelClick(Object event) {
        dismiss();
    }

    private void onConfirmClick(Object event) {
        // The confirmed count is clamped to the range 1 to max: with max 5, "0" or empty text
        // returns 1 and "9" returns 5.
        returnTickets(Math.min(Math.max(getCount(), 1), max));
    }
}
