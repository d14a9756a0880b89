package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.VaccineModel;

import java.util.ArrayList;

public class VaccineSelectionAdapter extends RecyclerView.Adapter<VaccineSelectionAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<VaccineModel> list;
    private VaccineSelectionAdapterInterface listener;

    public VaccineSelectionAdapter(Context context, ArrayList<VaccineModel> list, VaccineSelectionAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void updateAdapter(ArrayList<VaccineModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        VaccineModel model = list.get(position);
        holder.txtName.setText(model.getVaccineName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener a tap does nothing.
                if (listener != null){
                    // The position is the one captured when this row was bound, not read again at
                    // click time.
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

        private TextView txtName, txtAbbr;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txt_name);
            txtAbbr = itemView.findViewById(R.id.txt_abbr);
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the index into the list last given
     * to this adapter.
     */
    public interface VaccineSelectionAdapterInterface {
        void onItemClick(int position);
    }
}
