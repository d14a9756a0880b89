/*
 * Renders vaccination entries in a RecyclerView in two layouts chosen by the hosting Context.
 * Inside AddAnimalActivity, rows get delete and go icons; elsewhere they get an indent and a
 * checkbox. Each row shows the vaccine name, either a formatted date or a day count, and remarks
 * when present. Row taps, delete taps and checkbox changes go to the listener by position, and the
 * checkbox is set from model.isChecked on every bind.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.model.VaccinationModel;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;

public class VaccinationAdapter extends RecyclerView.Adapter<VaccinationAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<VaccinationModel> list;
    private VaccinationAdapterInterface listener;

    public VaccinationAdapter(Context context, ArrayList<VaccinationModel> list, VaccinationAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void updateAdapter(ArrayList<VaccinationModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vaccination, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VaccinationModel model = list.get(position);
        // The layout mode depends on the concrete Context class, so any screen other than
        // AddAnimalActivity always takes the checkbox branch.
        if (context instanceof AddAnimalActivity) {
            holder.txtMarginStart.setVisibility(View.GONE);
            holder.chkDelete.setVisibility(View.GONE);
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgGo.setVisibility(View.VISIBLE);
        } else {
            holder.txtMarginStart.setVisibility(View.VISIBLE);
            holder.chkDelete.setVisibility(View.VISIBLE);
            holder.imgGo.setVisibility(View.GONE);
        }
        holder.txtVaccinationName.setText(context.getResources().getString(R.string.lbl_vaccine_name) + ": " + model.getVaccineName());
        // Dated entries show the date through AppUtils.dateFormatForUI. Entries without a date
        // show getNoOfDays instead and hide the checkbox, overriding the visibility set above, so
        // only dated entries can be checked.
        if (model.getVaccineDate() != null)
            holder.txtVaccineDate.setText(AppUtils.dateFormatForUI(model.getVaccineDate()));
        else {
            holder.txtVaccineDate.setText(model.getNoOfDays());
            holder.chkDelete.setVisibility(View.GONE);
        }
        // Remarks appear, prefixed with the remark label, only when non-null and non-empty;
        // otherwise the view is hidden, which also clears text left over on a recycled row.
        if(model.getRemarks() != null) {
            if(!model.getRemarks().equalsIgnoreCase("")) {
                holder.txtRemarks.setVisibility(View.VISIBLE);
                holder.txtRemarks.setText(context.getResources().getString(R.string.lbl_remark) + ": " + model.getRemarks());
            } else {
                holder.txtRemarks.setVisibility(View.GONE);
            }
        } else {
            holder.txtRemarks.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDeleteClick(position);
            }
        });

        // The old listener is removed first because a recycled holder still carries the previous
        // row's listener. Without this, setChecked below would report that earlier row's position
        // to onChecked.
        holder.chkDelete.setOnCheckedChangeListener(null);
        if (model.isChecked())
            holder.chkDelete.setChecked(true);
        else
            holder.chkDelete.setChecked(false);

        // listener.onChecked is called with no null check, so the checkbox mode needs a listener;
        // the position is the one from this bind call.
        holder.chkDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                holder.chkDelete.setChecked(isChecked);
                listener.onChecked(position, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtMarginStart;
        private TextView txtVaccinationName, txtVaccineDate, txtRemarks;
        private ImageView imgDelete, imgGo;
        CheckBox chkDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtMarginStart = itemView.findViewById(R.id.txt_margin_start);
            txtVaccinationName = itemView.findViewById(R.id.txt_vaccination_name);
            txtVaccineDate = itemView.findViewById(R.id.txt_vaccine_date);
            txtRemarks = itemView.findViewById(R.id.txt_remarks);
            imgDelete = itemView.findViewById(R.id.img_delete);
            imgGo = itemView.findViewById(R.id.img_go);
            chkDelete = itemView.findViewById(R.id.chk_delete);
        }
    }

    public interface VaccinationAdapterInterface {
        void onDeleteClick(int position);

        void onItemClick(int position);

        /**
         * Fires only on user toggles, since the listener is detached while bind sets the initial
         * checked state.
         */
        void onChecked(int position, boolean isChecked);
    }
}
