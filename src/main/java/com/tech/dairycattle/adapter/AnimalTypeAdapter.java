/*
 * Lists animal types in one of two layouts, chosen once by the constructor's int. A value of 0
 * gives plain rows whose taps are reported by position through AnimalTypeAdapterInterface. Any
 * other value gives rows with a pair of check images that toggle each other. getItemViewType
 * ignores its argument and answers from val alone, so every row in one adapter has the same
 * layout. The toggle exists only as view visibility and is neither written to the model nor
 * reported to the host.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalTypeModel;

import java.util.ArrayList;

public class AnimalTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<AnimalTypeModel> list;
    private AnimalTypeAdapterInterface listener;
    private static final int ITEM1 = 0;
    private static final int ITEM2 = 1;
    /**
     * Layout selector fixed at construction: 0 means ITEM1 and any other value means ITEM2.
     */
    int val;

    public interface AnimalTypeAdapterInterface{
        void itemClick(int pos);
    }

    public AnimalTypeAdapter(Context context, ArrayList<AnimalTypeModel> list, AnimalTypeAdapterInterface listener,int i){
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.val=i;
    }

    public void updateAdapter(ArrayList<AnimalTypeModel> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only ITEM1 or ITEM2, so one of the two cases always sets the
        // holder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM1:
                View v = LayoutInflater.from(context).inflate(R.layout.item_animal_type,parent,false);
                viewHolder = new ViewHolder0(v);
                break;
            case ITEM2:
                View v1 = LayoutInflater.from(context).inflate(R.layout.item_animal_type_settings,parent,false);
                viewHolder = new ViewHolder2(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
       AnimalTypeModel model = list.get(position);
        // Passing val instead of position gives the same result, because getItemViewType returns
        // the same type for any argument; for example, with val 2 every row binds as ITEM2.
        switch (getItemViewType(val)) {
            case ITEM1:
                final ViewHolder0 holder1 = (ViewHolder0) holder;
                // Plain layout: shows the type name and reports taps with the bind-time position,
                // skipping the call while the listener is null.
                holder1.txtAnimalN.setText(model.getAnimalType());
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            listener.itemClick(position);
                        }
                    }
                });
             break;
            case ITEM2:
                final ViewHolder2 myViewHolder = (ViewHolder2) holder;
                myViewHolder.txtAnimalN.setText(model.getAnimalType());
                // The two images act as one checkbox: tapping the visible one hides it and shows
                // the other. Visibility isn't reset on bind, so a recycled holder keeps the state
                // of the row it showed last.
                myViewHolder.imgCheckAnimal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder.imgCheckSelected.setVisibility(View.VISIBLE);
                        myViewHolder.imgCheckAnimal.setVisibility(View.GONE);
                    }
                });
                myViewHolder.imgCheckSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myViewHolder.imgCheckSelected.setVisibility(View.GONE);
                        myViewHolder.imgCheckAnimal.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public int getItemViewType(int position) {
        if(val==0)
            return ITEM1;
        else
            return ITEM2;
    }
    /**
     * Holder for item_animal_type, used when val is 0.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {
        private TextView txtAnimalN;

        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
            txtAnimalN = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }
    /**
     * Holder for item_animal_type_settings, used for any non-zero val; it holds the two toggle
     * images.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txtAnimalN;
        ImageView imgCheckAnimal,imgCheckSelected;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            txtAnimalN = (TextView) itemView.findViewById(R.id.txt_name);
            imgCheckAnimal =(ImageView)itemView.findViewById(R.id.img_check);
            imgCheckSelected=(ImageView)itemView.findViewById(R.id.img_check_selected);
        }
    }

}
