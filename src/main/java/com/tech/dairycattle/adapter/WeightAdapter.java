/*
 * Lists an animal's weight and height records. The same adapter serves two screens, picked by the
 * type of the Context. Inside AddAnimalActivity rows show a delete icon and a go arrow. Elsewhere
 * rows show a checkbox for multi-select. Row taps, delete taps and checkbox changes are passed by
 * bound position to WeightAdapterInterface. Each row's checked state comes from
 * WeightModel.isChecked on every bind. Unit codes for weight and height come from settings parsed
 * once in the constructor.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.model.WeightModel;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;

public class WeightAdapter extends RecyclerView.Adapter<WeightAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<WeightModel> list;
    private WeightAdapterInterface listener;
    /**
     * Null when no unit settings are stored; the weight and height lines then show without a unit
     * code.
     */
    GeneralSettingModel generalSettingModel;
    AppPreferences appPreferences;

    public void updateAdapter(ArrayList<WeightModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public WeightAdapter(Context context, ArrayList<WeightModel> list, WeightAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        appPreferences = new AppPreferences(context);
        mapSettings();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weight, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        WeightModel model = list.get(position);
        // An instanceof check on the Context picks the row mode, so the adapter must be built with
        // the activity itself, not an application context, for the AddAnimalActivity layout to
        // appear.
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

        // With no stored unit settings the weight shows without its unit code.
        holder.txtWeight.setText(context.getResources().getString(R.string.str_weight) + " : " + model.getWeightInKg() + " " + (generalSettingModel != null ? generalSettingModel.getWeight_Code() : ""));

        // Height shows only when non-null and nonzero when parsed as a float, so "0" and "0.0"
        // hide it and "42.5" shows it. Float.parseFloat throws NumberFormatException on
        // non-numeric text such as "".
        if (model.getHeightInInch() != null && Float.parseFloat(model.getHeightInInch()) != 0) {
            holder.txtHeight.setVisibility(View.VISIBLE);
            holder.txtHeight.setText(context.getResources().getString(R.string.str_height) + " : " + model.getHeightInInch() + " " + (generalSettingModel != null ? generalSettingModel.getHeight_Code() : ""));
        } else {
            holder.txtHeight.setVisibility(View.GONE);
        }

        // Remarks are hidden when null or empty, and shown with the remark label otherwise.
        if (model.getRemarks() != null) {
            if (!model.getRemarks().equalsIgnoreCase("")) {
                holder.txtRemarks.setVisibility(View.VISIBLE);
                holder.txtRemarks.setText(context.getResources().getString(R.string.lbl_remark) + ": " + model.getRemarks());
            } else {
                holder.txtRemarks.setVisibility(View.GONE);
            }
        } else {
            holder.txtRemarks.setVisibility(View.GONE);
        }

        holder.txtWeightDate.setText(AppUtils.dateFormatForUI(model.getWeightDate()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tap and delete callbacks are skipped when no listener was given.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });

        // setChecked fires any attached change listener. Detaching it first stops a recycled
        // holder from reporting the new row's restored state to the old row's position.
        holder.chkDelete.setOnCheckedChangeListener(null);
        // The checkbox is driven only by the model's flag, so state survives recycling only
        // through isChecked.
        if (model.isChecked()) {
            holder.chkDelete.setChecked(true);
        } else {
            holder.chkDelete.setChecked(false);
        }
        // The adapter never writes the model's checked flag; onChecked must update the list item,
        // or the next bind will restore the old state.
        holder.chkDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                holder.chkDelete.setChecked(b);

                listener.onChecked(position, b);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgDelete, imgGo;
        private TextView txtRemarks, txtWeight, txtHeight, txtWeightDate, txtMarginStart;
        CheckBox chkDelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtMarginStart = itemView.findViewById(R.id.txt_margin_start);
            txtRemarks = itemView.findViewById(R.id.txt_remarks);
            txtWeight = itemView.findViewById(R.id.txt_weight);
            txtHeight = itemView.findViewById(R.id.txt_height);
            txtWeightDate = itemView.findViewById(R.id.txt_weight_date);
            imgDelete = itemView.findViewById(R.id.img_delete);
            imgGo = itemView.findViewById(R.id.img_go);
            chkDelete = itemView.findViewById(R.id.chk_delete);
        }
    }

    /**
     * Positions passed to these callbacks index the list most recently given to this adapter.
     */
    public interface WeightAdapterInterface {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onChecked(int position, boolean isChecked);
    }

    /**
     * Same parsing as at construction: Gson turns the stored units JSON into GeneralSettingModel,
     * leaving it null when nothing is stored.
     */
    private void mapSettings() {
        if (appPreferences.getUnits() != null) {
            generalSettingModel = new Gson().fromJson(appPreferences.getUnits(), GeneralSettingModel.class);
        }
    }
}
