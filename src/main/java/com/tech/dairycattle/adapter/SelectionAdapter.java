/*
 * Shows a pick list of SelectionModel rows in a RecyclerView and reports taps by position. Each
 * row's label comes from whichever of the model's text fields is set. The owner passes the list
 * and callback to the constructor, and can later swap the list through updateAdapter, which
 * redraws every row.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.SelectionModel;

import java.util.ArrayList;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.MyViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied, so each bind reads the caller's current list; it must not be
     * null because getItemCount reads its size.
     */
    private ArrayList<SelectionModel> list;
    private SelectionAdapterInterface listener;

    public SelectionAdapter(Context context, ArrayList<SelectionModel> list, SelectionAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Swaps in the new list and has RecyclerView rebind all rows, since no finer change
     * information is given.
     */
    public void updateAdapter(ArrayList<SelectionModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        SelectionModel model = list.get(position);
        // The first non-null field in this fixed order becomes the label, so a model with both
        // breed and gender set shows the breed. Location rows append the count, e.g. name Shed
        // with count 4 shows as Shed (4). A model with every listed field null falls back to
        // getName.
        if (model.getBreedType() != null)
            holder.txtName.setText(model.getBreedType());
        else if (model.getAnimalType() != null)
            holder.txtName.setText(model.getAnimalType());
        else if (model.getSource() != null)
            holder.txtName.setText(model.getSource());
        else if (model.getStatus() != null)
            holder.txtName.setText(model.getStatus());
        else if (model.getBirthType() != null)
            holder.txtName.setText(model.getBirthType());
        else if (model.getGender() != null)
            holder.txtName.setText(model.getGender());
        else if (model.getCode_Description() != null) {
            holder.txtName.setText(model.getCode_Description());
            // Only a code entry reveals the second text view, which shows the short code next to
            // its description.
            holder.txtAbbr.setVisibility(View.VISIBLE);
            holder.txtAbbr.setText(model.getCode());
        } else if (model.getVaccineName() != null)
            holder.txtName.setText(model.getVaccineName());
        else if (model.getLocationName() != null)
            holder.txtName.setText(model.getLocationName() + " (" + model.getCount() + ")");
        else if (model.getCategoryName() != null)
            holder.txtName.setText(model.getCategoryName());
        else if (model.getMatingType() != null)
            holder.txtName.setText(model.getMatingType());
        else if (model.getShift() != null)
            holder.txtName.setText(model.getShift());
        else
            holder.txtName.setText(model.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when no listener was given; the index reported is the position
                // passed to this bind call.
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtAbbr;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtAbbr = itemView.findViewById(R.id.txt_abbr);
        }
    }

    public interface SelectionAdapterInterface {
        void onItemClick(int position);
    }
}
