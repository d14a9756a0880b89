/*
 * Shows a list of per-animal milk collection entries, each row showing the tag ID, the milk
 * produced and the unit text passed to the constructor. The caller supplies the list and a
 * MilkCollectionInterface. Taps on the produced amount and on the close icon go back to it with
 * the row's position and model. The caller owns all edits and hands a new list back through
 * updateAdapter.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalMilkCollectionModel;

import java.util.ArrayList;

public class MilkCollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private ArrayList<AnimalMilkCollectionModel> list;
    private MilkCollectionInterface listener;
    /**
     * Unit label written into every row; no method in this class changes it after construction.
     */
    private String milkUnit;

    public MilkCollectionListAdapter(Context context, String milkUnit,ArrayList<AnimalMilkCollectionModel> list, MilkCollectionInterface listener) {
        this.context = context;
        this.list = list;
        this.milkUnit = milkUnit;
        this.listener = listener;
    }


    /**
     * Replaces the whole backing list reference rather than merging into it, then redraws every
     * row.
     */
    public void updateAdapter(ArrayList<AnimalMilkCollectionModel> mList) {
        this.list = mList;
        notifyDataSetChanged();
    }



    /**
     * viewType is not read here; every row uses the same individual layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_milk_animal_individual, parent, false);
        holder = new IndividualViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final AnimalMilkCollectionModel model = list.get(position);
                    IndividualViewHolder individualViewHolder = (IndividualViewHolder) viewHolder;
            individualViewHolder.txtUnit.setText(milkUnit);
            individualViewHolder.txtMilkProduced.setText(model.getMilkProduced());
            individualViewHolder.txtMilkProduced.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; when it is null, taps on the amount do nothing.
                    if (listener!=null) {
                        listener.onItemClick(position,model);
                    }
                }
            });
            individualViewHolder.txtTagID.setText(model.getTagId());

            individualViewHolder.imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null) {
                        listener.onCloseClick(position,model);
                    }
                }
            });


    }

    /**
     * Returns the position itself, so each row gets its own view type. A holder created for one
     * position is then only reused for that same position, since onCreateViewHolder inflates the
     * same layout whatever the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Reads the current list reference, so after updateAdapter the count follows the new list.
        return list.size();
    }

    public class IndividualViewHolder extends RecyclerView.ViewHolder {


        ImageView imgClose;
        LinearLayout liProduce;
        TextView txtUnit,txtTagID,txtMilkProduced;

        public IndividualViewHolder(View itemView) {
            super(itemView);

            imgClose = itemView.findViewById(R.id.img_close);
            liProduce = itemView.findViewById(R.id.li_item_milk_produce);
            txtUnit = itemView.findViewById(R.id.txt_item_milk_unit);
            txtTagID = itemView.findViewById(R.id.txt_tag_id);
            txtMilkProduced = itemView.findViewById(R.id.txt_item_milk_produced);
        }
    }

    public interface MilkCollectionInterface{
        void onItemClick(int pos,AnimalMilkCollectionModel model);
        void onCloseClick(int pos,AnimalMilkCollectionModel model);
    }
}
