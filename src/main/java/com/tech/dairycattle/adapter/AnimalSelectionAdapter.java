/*
 * Lists AnimalModel entries as single-text rows for picking one value and reports the tapped
 * position through AnimalSelectionAdapterInterface. The shown text is the first non-null value
 * among status, source, gender and breed type, so a list whose models carry only one of these
 * fields shows that field.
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
import com.tech.dairycattle.model.AnimalModel;

import java.util.ArrayList;

public class AnimalSelectionAdapter extends RecyclerView.Adapter<AnimalSelectionAdapter.MyViewHolder>{
    private Context context;
    private ArrayList<AnimalModel> list;
    private AnimalSelectionAdapterInterface listener;

    public interface AnimalSelectionAdapterInterface{
        void onItemClick(int pos);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateAdapter(ArrayList<AnimalModel> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public AnimalSelectionAdapter(Context context, ArrayList<AnimalModel> list, AnimalSelectionAdapterInterface listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_selection,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        AnimalModel model = list.get(position);
        // The order decides the label; for example, a model with both status and gender set shows
        // its status. If all four are null the text is not set, so a recycled row keeps its old
        // label.
        if(model.getStatus()!=null) {
            holder.txtName.setText(model.getStatus());
        }else if(model.getSource()!=null) {
                holder.txtName.setText(model.getSource());
        }else if(model.getGender()!=null) {
            holder.txtName.setText(model.getGender());
        }else if(model.getBreedType()!=null) {
            holder.txtName.setText(model.getBreedType());
        }


        // Reports the position captured at bind time; taps are ignored while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView txtName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = (TextView)itemView.findViewById(R.id.txt_name);
        }
    }
}
