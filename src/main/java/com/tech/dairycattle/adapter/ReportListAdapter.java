/*
 * Shows animals for report generation, one row per GenerateReportModel with tag, breed, gender,
 * optional age and selling price, weight with the configured unit, and a print checkbox. The
 * weight unit comes from unit settings stored as JSON in AppPreferences, read and parsed with Gson
 * once in the constructor. Checkbox taps and row taps are passed to the ReportListAdapterInterface
 * by position. The adapter only mirrors each model's checked flag and leaves changing it to the
 * caller.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.model.GenerateReportModel;
import com.tech.dairycattle.utils.AppPreferences;

import java.util.ArrayList;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.MyViewHolder> {
    /**
     * Null when no units are stored; rows then show the weight with no unit code.
     */
    GeneralSettingModel generalSettingModel;
    AppPreferences appPreferences;

    public boolean isCheckAll = false;

    private Context context;
    private ArrayList<GenerateReportModel> list;
    private ReportListAdapterInterface listener;

    public ReportListAdapter(Context context, ArrayList<GenerateReportModel> list, ReportListAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        appPreferences = new AppPreferences(context);
        // Runs once, so unit settings saved later are not picked up by this adapter instance.
        mapSettings();

    }

    public void updateAdapter(ArrayList<GenerateReportModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_generate_report, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final GenerateReportModel model = list.get(position);

        holder.txtTagID.setText(context.getResources().getString(R.string.str_tag_ID) + " : " + model.getTagId());
        holder.txtBreed.setText(model.getBreed());
        holder.txtGender.setText(model.getGender());
        // Visibility is set in both branches because a recycled row may have hidden the view for
        // an earlier item.
        if (model.getAgeInMonth() != null) {
            holder.txtAge.setVisibility(View.VISIBLE);
            holder.txtAge.setText(context.getResources().getString(R.string.lbl_age) + " (" + context.getResources().getString(R.string.lbl_month) + "): " + model.getAgeInMonth());
        } else {
            holder.txtAge.setVisibility(View.GONE);
        }




        // Example: a weight of 350 with a weight code of "kg" gives the localized weight label
        // followed by ": 350 kg"; without settings the text ends in "350 " with a trailing space.
        holder.txtWeight.setText(context.getResources().getString(R.string.str_weight) + ": " +(model.getWeightInKg()) + " " + (generalSettingModel != null ? generalSettingModel.getWeight_Code() : ""));

        // Ready-to-sell is compared, ignoring case, with the localized yes and no labels and
        // replaced by the longer localized text. A value matching neither leaves txtReadyToSell
        // unset in this bind.
        if (model.getReadyToSell().equalsIgnoreCase(context.getResources().getString(R.string.lbl_no))) holder.txtReadyToSell.setText(context.getResources().getString(R.string.str_ready_to_sell) + ": " + context.getResources().getString(R.string.txt_ready_to_sell_no));
        else if (model.getReadyToSell().equalsIgnoreCase(context.getResources().getString(R.string.lbl_yes))) holder.txtReadyToSell.setText(context.getResources().getString(R.string.str_ready_to_sell) + ": " + context.getResources().getString(R.string.txt_ready_to_sell_yes));


        if (model.getSellingPrice() != null) {
            holder.txtSellingPrice.setVisibility(View.VISIBLE);
            holder.txtSellingPrice.setText(context.getResources().getString(R.string.lbl_selling_price) + ": " + model.getSellingPrice());
        } else {
            holder.txtSellingPrice.setVisibility(View.GONE);
        }


        // The checkbox is set from the model on every bind, since recycled rows keep the checked
        // state of the last item shown.
        if(model.isChecked()){
            holder.chkPrint.setChecked(true);
        }else {
            holder.chkPrint.setChecked(false);
        }

        holder.chkPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked here is already the toggled state, because a CheckBox flips itself
                // before its click listener runs.
                listener.onChecked(position,holder.chkPrint.isChecked());

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    listener.onItemClick(position);
                }
            }
        });





    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTagID, txtBreed, txtGender, txtAge, txtWeight, txtReadyToSell, txtSellingPrice;
        CheckBox chkPrint;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtTagID = itemView.findViewById(R.id.txt_tag_id);
            txtBreed = itemView.findViewById(R.id.txt_breed);
            txtGender = itemView.findViewById(R.id.txt_gender);
            txtAge = itemView.findViewById(R.id.txt_age);
            txtWeight = itemView.findViewById(R.id.txt_weight);
            txtReadyToSell = itemView.findViewById(R.id.txt_ready_to_sell);
            txtSellingPrice = itemView.findViewById(R.id.txt_selling_price);
            chkPrint = itemView.findViewById(R.id.chk_print);
        }
    }


    public interface ReportListAdapterInterface {
        void onItemClick(int pos);
        void onChecked(int pos,boolean isCheck);
        void onDeleteClick(int pos);
    }


    /**
     * Gson maps the stored JSON onto GeneralSettingModel by field names; when nothing is stored,
     * the model stays null.
     */
    private void mapSettings() {
        if (appPreferences.getUnits() != null) {
            generalSettingModel = new Gson().fromJson(appPreferences.getUnits(), GeneralSettingModel.class);

        }
    }

}
