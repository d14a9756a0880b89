/*
 * Renders a list of selectable names, each with a selected or normal circle icon chosen from the
 * model's checked flag. Tapping a row only hands its model to the MultiSelectionAdapterInterface.
 * The adapter never flips the flag itself, so the caller changes the model and redraws, for
 * example through updateAdapter, before the icon changes.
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
import com.tech.dairycattle.model.SelectionModel;

import java.util.ArrayList;

public class MultiSelectionAdapter extends RecyclerView.Adapter<MultiSelectionAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<SelectionModel> list;
    private MultiSelectionAdapterInterface listener;

    public MultiSelectionAdapter(Context context, ArrayList<SelectionModel> list, MultiSelectionAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Swaps in the new list reference and redraws all rows; the old list is no longer read.
     */
    public void updateAdapter(ArrayList<SelectionModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_multi_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SelectionModel model = list.get(position);
        holder.txtName.setText(model.getCategoryName());
        // Both branches set an image, so a recycled row never keeps the icon of the item it showed
        // before.
        if (model.isChecked()) {
            holder.imgChecked.setImageResource(R.mipmap.ic_circle_selected);
        } else {
            holder.imgChecked.setImageResource(R.mipmap.ic_circle_normal);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves rows without any tap action.
                if (listener!=null) {
                    listener.onItemClick(model);
                }
            }
        });





    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName;
        private ImageView imgChecked;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txt_name);
            imgChecked = itemView.findViewById(R.id.img_check);

        }
    }


    public interface MultiSelectionAdapterInterface {
        void onItemClick(SelectionModel model);
    }
}
