/*
 * Shows a paged list of animals in a RecyclerView. Each row shows a tag ID, breed, gender, either
 * the status or the animal type, and a checkbox, and an optional progress row can sit at the end.
 * A caller appends pages with add or addAll, calls addLoadingFooter before fetching more and
 * removeLoadingFooter afterwards. The footer is a blank AnimalModel at the end of the same list
 * and is recognised only through the isLoadingAdded flag. Row taps and checkbox taps are reported
 * back to the host as list positions through AnimalAdapterInterface.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalModel;

import java.util.ArrayList;
import java.util.List;

public class AnimalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and dispatched on in onCreateViewHolder.
     */
    private final static int LOADING = 1;
    private final static int ITEM = 0;
    /**
     * True while the last list entry is the placeholder added by addLoadingFooter; getItemViewType
     * reads it to decide whether to draw the progress row.
     */
    private boolean isLoadingAdded = false;
    private Context context;
    /**
     * Stored as the caller's reference, so outside changes to it show up here but only redraw
     * after a notify call.
     */
    public ArrayList<AnimalModel> list;
    private AnimalAdapterInterface listener;
    /**
     * When true, the status column shows the animal type instead of the status; the text colour is
     * still chosen from the status.
     */
    boolean isMultipleAllowedType;
    public interface AnimalAdapterInterface {
        void onDeleteClick(int pos);
        void onItemClick(int pos);
        void onChecked(int pos, boolean checked);
    }

    public AnimalAdapter(Context context, ArrayList<AnimalModel> list, AnimalAdapterInterface listener, boolean isMultipleAllowedType) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.isMultipleAllowedType = isMultipleAllowedType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v1 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only ITEM rows are bound; the loading row has no data to fill.
        switch (getItemViewType(position)) {
            case ITEM:
                final MyViewHolder holder = (MyViewHolder) viewHolder;
                AnimalModel model = list.get(position);
                holder.txtTagID.setText(context.getResources().getString(R.string.str_tag_ID) + ": " + model.getTagId());
                holder.txtBreed.setText(model.getBreedType());
                if(isMultipleAllowedType){
                    holder.txtStatus.setText(model.getAnimalType());
                }else {
                    holder.txtStatus.setText(model.getStatus());
                }
                // The colour is chosen by comparing the status, ignoring case, with localized
                // strings. Active and any unmatched status get colorTheme4, dead gets colorRed and
                // sold gets colorTheme3. With a null status the colour is left unchanged, so it
                // may still be the one from the row this holder showed last.
                if (model.getStatus() != null) {
                    if (model.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.status_active))) {
                        holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorTheme4));
                    } else if (model.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.status_dead))) {
                        holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
                    } else if (model.getStatus().equalsIgnoreCase(context.getResources().getString(R.string.status_sold))) {
                        holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorTheme3));
                    } else {
                        holder.txtStatus.setTextColor(context.getResources().getColor(R.color.colorTheme4));
                    }
                }
                holder.txtGender.setText(model.getGender());
                // Both branches set the state explicitly, so a recycled holder doesn't keep the
                // previous row's check mark.
                if(model.isChecked()){
                    holder.chkDelete.setChecked(true);
                }else {
                    holder.chkDelete.setChecked(false);
                }

                // The listeners capture the position at bind time, so they keep reporting that
                // index until the row is bound again.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
                holder.chkDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the box's state after the tap; the model's checked flag is not
                        // updated here, so the next bind shows whatever the host stored.
                        listener.onChecked(position,holder.chkDelete.isChecked());
                    }
                });
                break;
        }
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.item_animal, parent, false);
        viewHolder = new MyViewHolder(v1);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the loading row, and only while the flag is set. For
        // example, with 11 entries and the flag on, position 10 is LOADING and positions 0 to 9
        // are ITEM.
        return (position == list.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTagID, txtBreed, txtStatus, txtGender;
        CheckBox chkDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTagID = (TextView) itemView.findViewById(R.id.txt_tag_ID);
            txtBreed = (TextView) itemView.findViewById(R.id.txt_breed);
            txtStatus = (TextView) itemView.findViewById(R.id.txt_status);
            txtGender = (TextView) itemView.findViewById(R.id.txt_gender);
            chkDelete = (CheckBox) itemView.findViewById(R.id.chk_delete);
        }
    }

    public void addAll(List<AnimalModel> pmList) {
        for (AnimalModel pm : pmList) {
            add(pm);
        }
    }

    public void add(AnimalModel r) {
        list.add(r);
        // Notifies only the appended index; for example, adding to a 5-entry list inserts at
        // position 5.
        notifyItemInserted(list.size() - 1);
    }

    public void remove(AnimalModel r) {
        // The lookup relies on AnimalModel equality; an item that isn't found is ignored.
        int position = list.indexOf(r);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Resets the footer flag together with the data, so the next last entry isn't drawn as a
        // loading row.
        isLoadingAdded = false;
        list.clear();
        notifyDataSetChanged();
    }

    /*
   Helpers
   _________________________________________________________________________________________________
*/
    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The blank model fills a real list slot, so getItemCount includes the footer.
        add(new AnimalModel());
    }

    public void removeLoadingFooter() {
        // The flag is cleared even when the list is empty. Whatever entry is last at that moment
        // is removed.
        isLoadingAdded = false;
        if (list.size() > 0) {
            int position = list.size() - 1;
            AnimalModel item = getItem(position);
            if (item != null) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public AnimalModel getItem(int position) {
        return list.get(position);
    }

    public void updateAdapter(ArrayList<AnimalModel> list){
        // Swaps the reference without resetting isLoadingAdded, so a set flag applies to the new
        // list's last entry.
        this.list = list;
        notifyDataSetChanged();
    }

    /*
   Holder for item_progress.xml
    */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
