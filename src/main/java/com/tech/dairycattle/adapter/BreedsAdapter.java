/*
 * Shows breed entries in a RecyclerView, each row giving an animal type and a breed type. Rows are
 * inflated from one layout and filled from the list at bind time. Taps on a row and on its delete
 * icon go to the listener with the row's index, and the host maps that index to its own data.
 * updateAdapter swaps in a new list and redraws every row.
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
import com.tech.dairycattle.model.BreedModel;

import java.util.ArrayList;

public class BreedsAdapter extends RecyclerView.Adapter<BreedsAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<BreedModel> list;
    /**
     * May be null; both row callbacks are then skipped.
     */
    private BreedAdapterInterface listener;

    public BreedsAdapter(Context context, ArrayList<BreedModel> list, BreedAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public BreedsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_breed, parent, false);
        return new BreedsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BreedsAdapter.MyViewHolder holder, final int position) {
        BreedModel model = list.get(position);
        holder.txtAnimal.setText(model.getAnimalType());
        holder.txtBreed.setText(model.getBreedType());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemClick(position);
                }
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the given list reference without copying it. notifyDataSetChanged makes RecyclerView
     * rebind all visible rows, so the new list's size and order show at once.
     */
    public void updateAdapter(ArrayList<BreedModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAnimal, txtBreed;
        private ImageView imgGo, imgDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtAnimal = itemView.findViewById(R.id.txt_animal);
            txtBreed = itemView.findViewById(R.id.txt_breed);
            imgGo = itemView.findViewById(R.id.img_go);
            imgDelete = itemView.findViewById(R.id.imgDelete);
        }
    }


    /**
     * Both callbacks carry the adapter position rather than a model, so the host must resolve it
     * against the same list it passed in.
     */
    public interface BreedAdapterInterface {
        void itemClick(int pos);

        void onDelete(int pos);
    }
}
