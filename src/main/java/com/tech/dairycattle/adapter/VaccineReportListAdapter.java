/*
 * Shows vaccine report rows in a RecyclerView, one labelled card per VaccineReportDetailModel.
 * Tapping a card opens AddAnimalActivity with that row's animal id. Rows are read from whichever
 * list reference is current. updateAdapter swaps that reference and rebinds every row. Each holder
 * looks up its views once when its layout is inflated, and binds reuse them.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.model.VaccineReportDetailModel;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;

public class VaccineReportListAdapter extends RecyclerView.Adapter<VaccineReportListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so it
     * must be non-null before the RecyclerView asks for a count.
     */
    private ArrayList<VaccineReportDetailModel> list;
    private String searchBy = "";

    public VaccineReportListAdapter(Context context, String searchBy, ArrayList<VaccineReportDetailModel> list) {
        this.context = context;
        this.searchBy = searchBy;
        this.list = list;
    }

    /**
     * No per-item diff is computed, so notifyDataSetChanged makes every visible row rebind against
     * the new list.
     */
    public void updateAdapter(ArrayList<VaccineReportDetailModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vaccine_report_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        VaccineReportDetailModel model = list.get(position);

        holder.txtTagId.setText(context.getResources().getString(R.string.str_tag_ID) + " : " + model.getTagId());
        // Null shed or age is written as an empty string, so a recycled holder does not keep the
        // previous row's text.
        if (model.getShed() != null) {
            holder.txtShed.setText(context.getResources().getString(R.string.str_loc) + " : " + model.getShed());
        } else {
            holder.txtShed.setText("");
        }

        if (model.getAgeInMonth() != null) {
            holder.txtAge.setText(context.getResources().getString(R.string.str_age_in_month) + " : " + model.getAgeInMonth());
        } else {
            holder.txtAge.setText("");
        }

        holder.txtDueDate.setText(context.getResources().getString(R.string.lbl_due_date) + " : " + (AppUtils.dateFormatForUI(model.getDueDate())));
        holder.txtBreedType.setText(model.getBreed());

        // Days arrives as a string. "0" shows the today label. A value containing "-" has the
        // minus removed and gets the days-before suffix, so "-3" becomes "3" plus that suffix. Any
        // other value, null included, is appended as it stands to the day-left label.
        if (model.getDays() != null && model.getDays().equalsIgnoreCase("0")) {
            holder.txtExpDays.setText(context.getResources().getString(R.string.str_exp) + " : " + context.getResources().getString(R.string.str_today));
        } else if (model.getDays() != null && model.getDays().contains("-")) {
            holder.txtExpDays.setText(context.getResources().getString(R.string.str_exp) + " : " + model.getDays().replace("-", "") + " " + context.getResources().getString(R.string.str_days_before));
        } else {
            holder.txtExpDays.setText(context.getResources().getString(R.string.str_day_left) + " : " + model.getDays());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click listener is replaced on every bind, so a recycled view always opens
                // the animal of the row it currently shows.
                context.startActivity(new Intent(context, AddAnimalActivity.class).putExtra("animal_id", model.getAnimalId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTagId, txtShed, txtAge, txtExpDays, txtBreedType, txtDueDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtTagId = itemView.findViewById(R.id.txt_tag_id);
            txtShed = itemView.findViewById(R.id.txt_loc);
            txtDueDate = itemView.findViewById(R.id.txt_due_date);
            txtAge = itemView.findViewById(R.id.txt_age);
            txtExpDays = itemView.findViewById(R.id.txt_exp_days);
            txtExpDays = itemView.findViewById(R.id.txt_exp_days);
            txtBreedType = itemView.findViewById(R.id.txt_breed_type);
        }
    }
}
