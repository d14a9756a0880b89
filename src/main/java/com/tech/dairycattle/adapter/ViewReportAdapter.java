/*
 * Renders animal report cards, each showing tag, location, age, breed, weight with its unit code,
 * a status label and gender. Tapping a card opens AddAnimalActivity with that animal's id. The
 * constructor reads the stored unit settings once through mapSettings. The weight unit code
 * therefore stays fixed for the adapter's life, and later changes to the stored settings show only
 * in a new adapter.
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

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.model.ViewReportModel;
import com.tech.dairycattle.utils.AppPreferences;

import java.util.ArrayList;

public class ViewReportAdapter extends RecyclerView.Adapter<ViewReportAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ViewReportModel> list;
    /**
     * Stays null when no units are stored; in that case bind leaves the weight text untouched.
     */
    GeneralSettingModel generalSettingModel;
    AppPreferences appPreferences;

    public void updateAdapter(ArrayList<ViewReportModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ViewReportAdapter(Context context, ArrayList<ViewReportModel> list) {
        this.context = context;
        this.list = list;
        // Must be assigned before mapSettings, which reads it.
        appPreferences = new AppPreferences(context);
        mapSettings();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final ViewReportModel model = list.get(position);
        holder.txtTagId.setText(context.getResources().getString(R.string.str_tag_ID) + ": " + model.getTagId());
        // An empty or null location removes its line (GONE). A missing age uses INVISIBLE instead,
        // so that line keeps its space in the layout.
        if (model.getLocation() != null && !model.getLocation().equalsIgnoreCase("")) {
            holder.txtLocation.setVisibility(View.VISIBLE);
            holder.txtLocation.setText(context.getResources().getString(R.string.str_loc) + ": " + model.getLocation());
        } else {
            holder.txtLocation.setVisibility(View.GONE);
        }
        if (model.getAgeInMonth() != null) {
            holder.txtAge.setVisibility(View.VISIBLE);
            holder.txtAge.setText(context.getResources().getString(R.string.str_age_in_month) + " : " + model.getAgeInMonth());
        } else {
            holder.txtAge.setVisibility(View.INVISIBLE);
        }
        // Breed is written only when non-null; otherwise the view keeps whatever it last showed.
        // Gender below follows the same rule.
        if (model.getBreed() != null) {
            holder.txtBreed.setText(model.getBreed());
        }
        if (model.getWeightInKg() + "" != null) {
            String weightValue = "";
            // A zero weight is written as the int literal "0"; any other value uses String.valueOf
            // of the value itself.
            if (model.getWeightInKg() == 0) {
                weightValue = String.valueOf(0);
            } else {
                weightValue = String.valueOf(model.getWeightInKg());
            }
            // Produces text like "<weight label> (<unit code>) : 12", using the code parsed from
            // settings.
            if (generalSettingModel != null) {
                holder.txtWeight.setText(context.getResources().getString(R.string.str_weight) + " (" + generalSettingModel.getWeight_Code() + ") : " + weightValue);
            }
        }

        // Only the first true flag is shown, checked in the order pregnant, breeder, qurbani, so
        // an animal that is both pregnant and a breeder shows "Pregnant". With none set, the line
        // is hidden.
        if (model.isPregnant()) {
            holder.txtShed.setVisibility(View.VISIBLE);
            holder.txtShed.setText("Pregnant");
        } else if (model.isBreeder()) {
            holder.txtShed.setVisibility(View.VISIBLE);
            holder.txtShed.setText("Breeder");
        } else if (model.isQurbani()) {
            holder.txtShed.setVisibility(View.VISIBLE);
            holder.txtShed.setText("Qurbani");
        } else {
            holder.txtShed.setVisibility(View.GONE);
        }

        if (model.getGender() != null) {
            holder.txtGender.setText(model.getGender());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, AddAnimalActivity.class).putExtra("animal_id", model.getAnimalId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTagId, txtBreed, txtShed, txtLocation, txtWeight, txtAge, txtGender;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtTagId = itemView.findViewById(R.id.txt_tag_id);
            txtBreed = itemView.findViewById(R.id.txt_breed);
            txtShed = itemView.findViewById(R.id.txt_shed);
            txtLocation = itemView.findViewById(R.id.txt_location);
            txtWeight = itemView.findViewById(R.id.txt_weight);
            txtAge = itemView.findViewById(R.id.txt_age);
            txtGender = itemView.findViewById(R.id.txt_gender);
        }
    }

    /**
     * Parses the stored units JSON with Gson; when nothing is stored, generalSettingModel remains
     * null.
     */
    private void mapSettings() {
        if (appPreferences.getUnits() != null) {
            generalSettingModel = new Gson().fromJson(appPreferences.getUnits(), GeneralSettingModel.class);
        }
    }
}
