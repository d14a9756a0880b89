/*
 * Shows one row per animal type in a gestation-period list. The only per-row binding is the type
 * name, and updateAdapter swaps in a new list and redraws every row.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalTypeModel;

import java.util.ArrayList;

public class GestationAdapter extends RecyclerView.Adapter<GestationAdapter.MyViewHolder> {

    Context context;
    ArrayList<AnimalTypeModel> mList;

    public GestationAdapter(Context context, ArrayList<AnimalTypeModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Keeps the passed list reference itself, so later changes to that list appear once the rows
     * are rebound.
     */
    public void updateAdapter(ArrayList<AnimalTypeModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GestationAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gestation_period, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GestationAdapter.MyViewHolder holder, int position) {
        AnimalTypeModel animalTypeModel = mList.get(position);

        holder.txtAnimalType.setText(animalTypeModel.getAnimalType());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the name and days views once per holder, so binding needs no further view searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtAnimalType;
        EditText edtDays;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtAnimalType = itemView.findViewById(R.id.txt_gestation_animal);
            edtDays = itemView.findViewById(R.id.edt_days);
        }
    }
}
