/*
 * Shows a paged vaccine report in which each row gives a vaccine's overdue, next-week and
 * next-month figures on three tappable cards. A loading row can be appended at the end. That
 * loading row is a blank VaccineReportModel stored in the list itself, and the isLoadingAdded flag
 * makes getItemViewType draw the last position as a progress item. addLoadingFooter and
 * removeLoadingFooter must be paired so the flag matches the blank entry. addAll should run only
 * after the footer is removed, or the blank entry ends up among real rows.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.VaccineReportModel;

import java.util.ArrayList;
import java.util.List;

public class VaccineReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Public and shared by reference; add, remove and the footer methods change it in place, so
     * edits made directly from outside need their own notify calls.
     */
    public ArrayList<VaccineReportModel> list;
    private VaccineReportAdapterInterface listener;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last list entry is the blank loading placeholder.
     */
    private boolean isLoadingAdded = false;

    public VaccineReportAdapter(Context context, ArrayList<VaccineReportModel> list, VaccineReportAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void updateAdapter(ArrayList<VaccineReportModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than ITEM or LOADING; getItemViewType only returns
        // these two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                MyViewHolder holder = (MyViewHolder) viewHolder;
                final VaccineReportModel model = list.get(position);
                holder.txtVaccineName.setText(model.getVaccineName());
                holder.txtOverdue.setText(model.getOverDue());
                holder.txtNextWeek.setText(model.getNextWeek());
                holder.txtNextMonth.setText(model.getNextMonth());

                // All three cards report the same model; the listener tells them apart only by
                // which method is called.
                holder.crdOverdue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null)
                            listener.onOverdueClick(model);
                    }
                });

                holder.crdNextWeek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null)
                            listener.onNextWeekClick(model);
                    }
                });

                holder.crdNextMonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null)
                            listener.onNextMonthClick(model);
                    }
                });
                break;
            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.item_vaccine_report, parent, false);
        viewHolder = new MyViewHolder(v1);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be a loading row, and only while the flag is set. For
        // example, with 5 entries and a footer added, position 4 is LOADING and positions 0 to 3
        // are ITEM.
        return (position == list.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Adds the entries one at a time, so each gets its own notifyItemInserted at the end of the
     * list.
     */
    public void addAll(List<VaccineReportModel> pmList) {
        for (VaccineReportModel model : pmList) {
            add(model);
        }
    }

    public void add(VaccineReportModel model) {
        list.add(model);
        notifyItemInserted(list.size() - 1);
    }

    public void remove(VaccineReportModel model) {
        // indexOf relies on VaccineReportModel equality; a model not in the list leaves everything
        // unchanged.
        int position = list.indexOf(model);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        isLoadingAdded = false;
        list.clear();
        notifyDataSetChanged();
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The placeholder is a real list entry, so getItemCount includes it, and the flag set
        // above turns it into a progress row.
        add(new VaccineReportModel());
    }

    public void removeLoadingFooter() {
        // Clears the flag, then removes the last entry on the assumption that it is the
        // placeholder. Called without a prior addLoadingFooter, it removes a real row.
        isLoadingAdded = false;
        if (list.size() > 0) {
            int position = list.size() - 1;
            VaccineReportModel model = getItem(position);

            // getItem is a plain list.get, so this check skips removal only when a null was stored
            // at the end.
            if (model != null) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public VaccineReportModel getItem(int position) {
        return list.get(position);
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtVaccineName, txtNextWeek, txtNextMonth, txtOverdue;
        private CardView crdOverdue, crdNextWeek, crdNextMonth;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtVaccineName = itemView.findViewById(R.id.txt_vaccine_name);
            crdOverdue = itemView.findViewById(R.id.crd_overdue);
            txtOverdue = itemView.findViewById(R.id.txt_overdue);
            crdNextWeek = itemView.findViewById(R.id.crd_next_week);
            txtNextWeek = itemView.findViewById(R.id.txt_next_week);
            crdNextMonth = itemView.findViewById(R.id.crd_next_month);
            txtNextMonth = itemView.findViewById(R.id.txt_next_month);
        }
    }

    public interface VaccineReportAdapterInterface {
        void onOverdueClick(VaccineReportModel model);
        void onNextWeekClick(VaccineReportModel model);
        void onNextMonthClick(VaccineReportModel model);
    }
}
