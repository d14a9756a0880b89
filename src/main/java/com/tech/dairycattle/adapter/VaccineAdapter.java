/*
 * Lists vaccines together with their repeat schedule. For row taps and delete taps it hands the
 * tapped VaccineModel itself, not its position, to the listener. updateAdapter replaces the list
 * and redraws every row.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.VaccineModel;

import java.util.ArrayList;

public class VaccineAdapter extends RecyclerView.Adapter<VaccineAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<VaccineModel> list;
    private VaccineAdapterInterface listener;

    public VaccineAdapter(Context context, ArrayList<VaccineModel> list, VaccineAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Replaces the list reference; every row is rebound because no per-item changes are reported.
     */
    public void updateAdapter(ArrayList<VaccineModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vaccine, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Declared final so the click listeners below capture it; they report the object bound
        // here, whatever its position later becomes.
        final VaccineModel model = list.get(position);
        holder.txtVaccinationName.setText(model.getVaccineName());
        // The day count is compared as text: null, "0" and "0.0" all count as a one-time vaccine.
        // Any other value, such as "30", shows the given-every label, then 30, then the days
        // label, joined by single spaces.
        if(model.getNumberOfDays() != null && !model.getNumberOfDays().equalsIgnoreCase("0") && !model.getNumberOfDays().equalsIgnoreCase("0.0"))
            holder.txtNoOfDays.setText(context.getResources().getString(R.string.str_given_every) + " " + model.getNumberOfDays() + " " + context.getResources().getString(R.string.str_days));
        else
            holder.txtNoOfDays.setText(context.getResources().getString(R.string.str_given_one_time));
        // Does nothing without a listener; otherwise it passes back the model bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(model);
            }
        });
        // Same null guard as the row tap, passing the bound model to onDeleteClick.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDeleteClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtVaccinationName, txtNoOfDays;
        private ImageView imgDelete, imgGo;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtVaccinationName = itemView.findViewById(R.id.txt_vaccination_name);
            txtNoOfDays = itemView.findViewById(R.id.txt_no_of_days);
            imgDelete = itemView.findViewById(R.id.img_delete);
            imgGo = itemView.findViewById(R.id.img_go);
        }
    }

    /**
     * Callbacks receive the model object rather than an index.
     */
    public interface VaccineAdapterInterface {
        void onDeleteClick(VaccineModel model);
        void onItemClick(VaccineModel model);
    }
}
