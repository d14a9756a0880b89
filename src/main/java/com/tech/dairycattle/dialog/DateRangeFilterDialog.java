/*
 * Shows date-range filter options in a dialog where at most one title can be checked at a time,
 * and on submit passes the checked option to the caller's listener. The list passed in is both
 * displayed by the adapter and changed in place by item clicks, so the caller's models carry the
 * checked flags afterwards. Submitting requires a checked option and, when that option needs
 * dates, non-empty start and end dates; otherwise a toast explains what is missing.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.DateRangeFilterAdapter;
import com.tech.dairycattle.model.DateRangeFilterModel;

import java.util.ArrayList;

public class DateRangeFilterDialog extends Dialog {
    private Context context;
    private RecyclerView recyclerView;
    private Button btnSubmit;
    private DateRangeFilterAdapter mAdapter;
    private ArrayList<DateRangeFilterModel> list;
    private DateRangeFilterDialogInterface listener;

    public DateRangeFilterDialog(@NonNull Context context, ArrayList<DateRangeFilterModel> list, DateRangeFilterDialogInterface listener) {
        super(context);
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_range_filter);

        init();

        // Set after setContentView so the window spans the screen width and wraps the layout's
        // height; the default dialog background is replaced with a transparent one.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        btnSubmit = findViewById(R.id.btnSubmit);
        setRecyclerView();
        setListener();
    }

    private void setRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);

        mAdapter = new DateRangeFilterAdapter(context, list, new DateRangeFilterAdapter.DateRangeFilterAdapterInterface() {
            @Override
            public void onItemClick(DateRangeFilterModel dateRangeFilterModel) {
                // Toggles the tapped item; when it becomes checked, every item with a different
                // title (case-insensitive) is cleared, giving single selection. Unchecking the
                // checked item leaves none checked, and items sharing a title stay checked
                // together.
                dateRangeFilterModel.setChecked(!dateRangeFilterModel.isChecked());
                if (dateRangeFilterModel.isChecked()) {
                    for (DateRangeFilterModel model : list) {
                        if (!model.getTitle().equalsIgnoreCase(dateRangeFilterModel.getTitle())) {
                            model.setChecked(false);
                        }
                    }
                }
                // The whole list is pushed back because several items may have changed.
                mAdapter.updateAdapter(list);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result is not used; the only feedback is the listener call or a
                // toast.
                isValid();
            }
        });
    }

    /**
     * Acts on the first checked item only. With a null listener a checked item is skipped, so the
     * loop ends at the no-filter toast. Start date is tested before end date, so when both are
     * empty only the start-date error appears.
     */
    private boolean isValid() {
        for (DateRangeFilterModel model : list) {
            if (model.isChecked()) {
                if (listener != null) {
                    if (model.isDateRequired()) {
                        if (model.getStartDate() != null && !model.getStartDate().equalsIgnoreCase("")) {
                            if (model.getEndDate() != null && !model.getEndDate().equalsIgnoreCase("")) {
                                listener.onSubmitClicked(model);
                                return true;
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.err_end_date_range), Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.err_start_date_range), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } else {
                        listener.onSubmitClicked(model);
                    }
                    return true;
                }
            }
        }
        Toast.makeText(context, context.getResources().getString(R.string.err_filter), Toast.LENGTH_SHORT).show();
        return false;
    }

    public interface DateRangeFilterDialogInterface {
        void onSubmitClicked(DateRangeFilterModel model);
    }
}
