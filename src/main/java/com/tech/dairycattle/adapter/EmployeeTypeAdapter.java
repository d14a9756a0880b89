/*
 * Shows EmployeeTypeModel entries by their getEmpType text in item_employee_type rows and reports
 * taps as row positions only. The caller looks the entry up in its own list. updateAdapter swaps
 * in a new list and rebinds every row, which keeps the reported positions in step with the list
 * the caller indexes.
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
import com.tech.dairycattle.model.EmployeeTypeModel;

import java.util.ArrayList;

/**
 * Employee types by name; a tap reports the row position.
 */
public class EmployeeTypeAdapter extends RecyclerView.Adapter<EmployeeTypeAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<EmployeeTypeModel> list;
    private EmployeeTypeAdapterInterface listener;

    public interface EmployeeTypeAdapterInterface {
        void onItemClicked(int position);
    }

    public EmployeeTypeAdapter(Context context, ArrayList<EmployeeTypeModel> list, EmployeeTypeAdapterInterface listener) {
        this.context = context;
        this.list = list;
        // The listener is called without a null check, so it must be non-null before the first
        // tap.
        this.listener = listener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every row rebinds; pass the
     * same list the listener indexes on clicks.
     */
    public void updateAdapter(ArrayList<EmployeeTypeModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_employee_type, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtName.setText(list.get(position).getEmpType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this row was bound at; for example, position 2 means the
                // third entry of the list the adapter holds.
                listener.onItemClicked(position);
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
