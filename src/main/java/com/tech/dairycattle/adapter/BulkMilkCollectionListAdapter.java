/*
 * Lists the animals picked for a bulk milk collection, showing each animal's tag ID with a close
 * icon. A tap on the close icon hands both the row index and the bound model to the listener, so
 * the host can drop that entry. updateAdapter replaces the backing list and redraws every row.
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
import com.tech.dairycattle.model.AnimalMilkCollectionModel;

import java.util.ArrayList;

public class BulkMilkCollectionListAdapter extends RecyclerView.Adapter<BulkMilkCollectionListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<AnimalMilkCollectionModel> list;
    private BulkMilkCollectionListAdapterInterface listener;

    public BulkMilkCollectionListAdapter(Context context, ArrayList<AnimalMilkCollectionModel> mList, BulkMilkCollectionListAdapterInterface listener) {
        this.context = context;
        this.list = mList;
        this.listener = listener;
    }

    public void updateAdapter(ArrayList<AnimalMilkCollectionModel> mList) {
        this.list = mList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_milk_animal_bulk, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The model is captured here so the close-icon tap reports the exact object bound to this
        // row.
        AnimalMilkCollectionModel model = list.get(position);
        holder.txtTagID.setText(model.getTagId());

        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(position, model);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position as the view type makes each row its own type, so RecyclerView reuses
     * a holder only for the same position: row 3's holder is never rebound for row 4.
     * onCreateViewHolder ignores the type, so every row still gets the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTagID;
        ImageView imgClose;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgClose = itemView.findViewById(R.id.img_close);
            txtTagID = itemView.findViewById(R.id.txt_tag_id);
        }
    }

    public interface BulkMilkCollectionListAdapterInterface {
        void onCancelClick(int pos, AnimalMilkCollectionModel model);
    }
}
