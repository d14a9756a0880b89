/*
 * Shows plain strings as shift rows in item_shift and reports taps as positions. The listener must
 * index the same list the adapter holds, which updateAdapter replaces before rebinding every row.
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

import java.util.ArrayList;

/**
 * Shift names; a tap reports the row position.
 */
public class ShiftAdapter extends RecyclerView.Adapter<ShiftAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<String> list;
    /**
     * Called without a null check, so it must be non-null.
     */
    private ShiftDialogInterface listener;

    public interface ShiftDialogInterface {
        void itemOnClick(int position);
    }

    public ShiftAdapter(Context context, ArrayList<String> list, ShiftDialogInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws all rows, so positions reported after this refer to the
     * new list.
     */
    public void updateAdapter(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shift, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtName.setText(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one bound here; for example, with shifts A, B, C a tap on C
                // reports 2.
                listener.itemOnClick(position);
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
