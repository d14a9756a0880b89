/*
 * Shows a paged list of animals to pick for mass vaccination. Each row has a tag ID, breed,
 * optional age and weight, gender and a check box, and an optional loading row can sit at the end.
 * Taps on a row and on its check box go to the listener with the bound position. The adapter never
 * changes a model's checked flag, so the listener has to store it for the box to stay right after
 * a rebind. Paging uses a blank placeholder model and a flag that makes the last position draw as
 * the progress row.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalModel;

import java.util.ArrayList;
import java.util.List;

public class MassVaccineAnimalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public ArrayList<AnimalModel> list;
    /**
     * ITEM draws an animal row, LOADING the progress footer.
     */
    private static final int ITEM = 0, LOADING = 1;
    /**
     * Set by addLoadingFooter and cleared by clear and removeLoadingFooter; while it is true, the
     * last position is treated as the footer.
     */
    private boolean isLoadingAdded = false;
    /**
     * Host callbacks for row taps and check-box changes.
     */
    private MassVaccineAnimalAdapterInterface listener;

    public MassVaccineAnimalAdapter(Context context, ArrayList<AnimalModel> list, MassVaccineAnimalAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Footer rows hold a blank placeholder model and bind nothing.
        if (getItemViewType(position) == ITEM) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            final AnimalModel model = list.get(position);

            holder.txtTagID.setText(context.getResources().getString(R.string.str_tag_ID) + ": " + model.getTagId());
            holder.txtBreed.setText(model.getBreedType());

            // A missing age or weight hides the text with INVISIBLE rather than GONE, so the row
            // keeps its layout; both branches run on every bind because holders are reused.
            if (model.getAge() != null) {
                holder.txtAge.setVisibility(View.VISIBLE);
                holder.txtAge.setText(context.getResources().getString(R.string.str_age_in_month) + " : " + model.getAge());
            } else {
                holder.txtAge.setVisibility(View.INVISIBLE);
            }

            if (model.getBirthWeight() != null) {
                holder.txtWeight.setVisibility(View.VISIBLE);
                holder.txtWeight.setText(context.getResources().getString(R.string.str_weight) + " : " + model.getBirthWeight());
            } else {
                holder.txtWeight.setVisibility(View.INVISIBLE);
            }

            holder.txtGender.setText(model.getGender());

            // The box is set from the model on every bind; taps are caught with an
            // OnClickListener, so this programmatic change is not reported to the listener.
            if (model.isChecked()) {
                holder.chkDelete.setChecked(true);
            } else {
                holder.chkDelete.setChecked(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // The click has already toggled the box, so isChecked gives the new state, e.g. true
            // when an empty box is tapped.
            holder.chkDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChecked(position, holder.chkDelete.isChecked());
                }
            });

        }
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.item_animal_mass_vaccination, parent, false);
        viewHolder = new MyViewHolder(v1);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a footer on a list of six, position 5 is LOADING and positions 0 to 4 are
        // animals.
        return (position == list.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addAll(List<AnimalModel> pmList) {
        for (AnimalModel result : pmList) {
            add(result);
        }
    }

    public void add(AnimalModel r) {
        list.add(r);
        notifyItemInserted(list.size() - 1);
    }

    public void remove(AnimalModel r) {
        int position = list.indexOf(r);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the footer flag along with the list, so the last animal of the next page draws as a
     * normal row.
     */
    public void clear() {
        isLoadingAdded = false;
        list.clear();
        notifyDataSetChanged();
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new AnimalModel());
    }

    /**
     * Clears the flag, then removes the last item if there is one and it is non-null; on an empty
     * list only the flag is reset.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = list.size() - 1;
        if (list.size() > 0) {
            AnimalModel result = getItem(position);

            if (result != null) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }

    }

    public AnimalModel getItem(int position) {
        return list.get(position);
    }

    /**
     * Replaces the list reference and redraws; the footer flag is kept as it was, so a set flag
     * still draws the new list's last item as loading.
     */
    public void updateAdapter(ArrayList<AnimalModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTagID, txtBreed, txtWeight, txtAge, txtGender;
        CheckBox chkDelete;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTagID = itemView.findViewById(R.id.txt_tag_id);
            txtBreed = itemView.findViewById(R.id.txt_breed);
            txtWeight = itemView.findViewById(R.id.txt_weight);
            txtAge = itemView.findViewById(R.id.txt_age);
            txtGender = itemView.findViewById(R.id.txt_gender);
            chkDelete = itemView.findViewById(R.id.chk_delete);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public interface MassVaccineAnimalAdapterInterface {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onChecked(int position, boolean isChecked);
    }

}
