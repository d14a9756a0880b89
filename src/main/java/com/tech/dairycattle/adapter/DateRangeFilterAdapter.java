/*
 * Lists date-range filter options, each with a title, a selection circle and start and end date
 * fields. Binding shows stored dates formatted for display, or placeholder text when a date is
 * missing, and shows the date fields only for a checked option that needs dates. A tap on a date
 * field opens a DatePickerDialog seeded from the stored date or from today; the picked date is
 * written straight into that row's model as month-day-year. A tap on the row hands the model to
 * the listener.
 */
package com.tech.dairycattle.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.DateRangeFilterModel;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DateRangeFilterAdapter extends RecyclerView.Adapter<DateRangeFilterAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<DateRangeFilterModel> list;
    private DateRangeFilterAdapterInterface listener;
    /**
     * Holds the most recently picked date string and is shared by all rows.
     */
    private String date;
    /**
     * Seed values for the picker, reset on each showDatePickerDialog call.
     */
    private int mYear, mMonth, mDay;

    public DateRangeFilterAdapter(Context context, ArrayList<DateRangeFilterModel> list, DateRangeFilterAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void updateAdapter(ArrayList<DateRangeFilterModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_date_range, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DateRangeFilterModel model = list.get(position);
        holder.txtName.setText(model.getTitle());
        // A null date shows the placeholder string and is never formatted.
        if (model.getStartDate() != null) {
            holder.txtStartDate.setText(AppUtils.dateFormatForUI2(model.getStartDate()));
        } else {
            holder.txtStartDate.setText(context.getResources().getString(R.string.str_start_date));
        }
        if (model.getEndDate() != null) {
            holder.txtEndDate.setText(AppUtils.dateFormatForUI2(model.getEndDate()));
        } else {
            holder.txtEndDate.setText(context.getResources().getString(R.string.str_end_date));
        }

        // Date fields show only when the option is checked and isDateRequired is set. An unchecked
        // option always hides them, whatever its flag says.
        if (model.isChecked()) {
            holder.imgChecked.setImageResource(R.mipmap.ic_circle_selected);
            if (model.isDateRequired()) {
                holder.llDate.setVisibility(View.VISIBLE);
            } else {
                holder.llDate.setVisibility(View.GONE);
            }
        } else {
            holder.imgChecked.setImageResource(R.mipmap.ic_circle_normal);
            holder.llDate.setVisibility(View.GONE);
        }

        // The model and the holder's own field are captured, so the picker writes into this row's
        // model and text.
        holder.txtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(holder.txtStartDate, true, model);
            }
        });

        holder.txtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(holder.txtEndDate, false, model);
            }
        });

        // The adapter never flips isChecked itself; a row tap only hands the model to the
        // listener.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtStartDate, txtEndDate;
        private ImageView imgChecked;
        private LinearLayout llDate;
        private RelativeLayout rlItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtStartDate = itemView.findViewById(R.id.txt_start_date);
            txtEndDate = itemView.findViewById(R.id.txt_end_date);
            imgChecked = itemView.findViewById(R.id.img_check);
            llDate = itemView.findViewById(R.id.ll_date);
            rlItem = itemView.findViewById(R.id.rl_item);
        }
    }


    //region Show DatePicker Dialog
    public void showDatePickerDialog(final TextView txtDate, final boolean isStartDate, final DateRangeFilterModel model) {
        // Starts from today's date, which is used whenever no stored date applies.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        //if a date is already stored (MM-dd-yyyy), open the picker on it
        if (isStartDate && model.getStartDate() != null) {
            // Stored dates are month-day-year, so part 0 is the month, part 1 the day and part 2
            // the year. The month is reduced by 1 because Calendar and DatePickerDialog count
            // months from 0, so stored month 1 opens as index 0. A string with fewer than three
            // parts keeps today's date, and a non-numeric part throws NumberFormatException.
            String[] sDate = model.getStartDate().split("-");
            if (sDate.length > 2) {
                mYear = Integer.parseInt(sDate[2]);
                mMonth = Integer.parseInt(sDate[0]) - 1;
                mDay = Integer.parseInt(sDate[1]);
            }
        } else if (!isStartDate && model.getEndDate() != null) {
            String[] eDate = model.getEndDate().split("-");
            if (eDate.length > 2) {
                mYear = Integer.parseInt(eDate[2]);
                mMonth = Integer.parseInt(eDate[0]) - 1;
                mDay = Integer.parseInt(eDate[1]);
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The field shows day-month-year while the model keeps month-day-year. monthOfYear
                // counts from 0, so adding 1 restores the calendar month: picked index 11 is
                // stored as 12.
                txtDate.setText(new StringBuilder().append(dayOfMonth).append("-").append((monthOfYear + 1)).append("-").append(year));
                date = (monthOfYear + 1) + "-" + dayOfMonth + "-" + year;
                // Writes straight into the model with no listener callback and no rebind. The text
                // set above stays until the row is next bound, when dateFormatForUI2 reformats the
                // stored value.
                if (isStartDate)
                    model.setStartDate(date);
                else model.setEndDate(date);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    //endregion

    public interface DateRangeFilterAdapterInterface {
        void onItemClick(DateRangeFilterModel model);
    }
}
