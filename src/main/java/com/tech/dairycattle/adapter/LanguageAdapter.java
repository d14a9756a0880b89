/*
 * Lists LanguageModel entries by name in item_language rows. A tap hands the bound model itself to
 * LanguageDialogInterface, so the listener needs no list lookup. The list is kept by reference
 * with no update method, so whoever owns it must notify the adapter after changing it.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.LanguageModel;

import java.util.ArrayList;

/**
 * Language names; a tap hands the chosen LanguageModel to the listener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<LanguageModel> list;
    /**
     * Called without a null check, so it must be supplied non-null.
     */
    private LanguageDialogInterface listener;

    public interface LanguageDialogInterface {
        void itemOnClick(LanguageModel model);
    }

    public LanguageAdapter(Context context, ArrayList<LanguageModel> list, LanguageDialogInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Captured at bind time, so the tap reports the entry this row shows even without a
        // position lookup.
        final LanguageModel model = list.get(position);
        holder.txtName.setText(model.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same LanguageModel object held in the list, not a copy, so changes
                // the listener makes to it show in the list.
                listener.itemOnClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
        }
    }
}
