/*
 * Shows a paged list of income and expense entries with an optional loading row at the end. Each
 * row shows the category, an amount coloured by income or expense, a formatted date and an
 * optional remark. Tapping a row opens the add/edit screen with the entry passed as JSON. Paging
 * works by appending a blank placeholder model and setting a flag, so getItemViewType treats the
 * last position as the spinner row. Callers add pages through add or addAll and bracket them with
 * addLoadingFooter and removeLoadingFooter.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddIncomeExpenseActivity;
import com.tech.dairycattle.model.IncomeExpenseModel;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class IncomeExpenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public ArrayList<IncomeExpenseModel> list;
    /**
     * View types: ITEM for an entry row, LOADING for the progress footer.
     */
    private static final int ITEM = 0, LOADING = 1;
    /**
     * True while a footer placeholder sits at the end of list; it decides how the last position is
     * drawn.
     */
    private boolean isLoadingAdded = false;

    public IncomeExpenseAdapter(Context context, ArrayList<IncomeExpenseModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateAdapter(ArrayList<IncomeExpenseModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only the two view types above are handled; the loading row uses the shared progress
        // layout and is never bound.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Loading rows are skipped, so the placeholder model's empty fields are never read.
        if (getItemViewType(i) == ITEM) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            final IncomeExpenseModel model = list.get(i);

            holder.txtType.setText(model.getCategoryName());
            // Appending an empty string turns the amount into text, so setText shows it as
            // written.
            holder.txtAmount.setText(model.getAmount() + "");

            if (model.isIncome()) {
                holder.txtAmount.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else {
                holder.txtAmount.setTextColor(context.getResources().getColor(R.color.colorRed));
            }

            holder.txtDate.setText(AppUtils.dateFormatForUI(model.getDate()));

            // A null or empty remark hides the view so the row has no blank line; both branches
            // set visibility because holders are reused.
            if (model.getRemark() != null && !model.getRemark().equalsIgnoreCase("")) {
                holder.txtRemarks.setText(model.getRemark());
                holder.txtRemarks.setVisibility(View.VISIBLE);
            } else {
                holder.txtRemarks.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The entry is serialized with Gson under the key income_model, so the opened
                    // screen rebuilds its own object from the JSON text.
                    context.startActivity(new Intent(context, AddIncomeExpenseActivity.class)
                            .putExtra("income_model", new Gson().toJson(model)));

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.item_income_expense, parent, false);
        viewHolder = new MyViewHolder(v1);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: ten entries plus a footer make size 11, so position 10 is LOADING and positions
        // 0 to 9 are ITEM. While the flag is set the last row draws as loading whatever it holds,
        // so removeLoadingFooter has to run before the next page is added.
        return (position == list.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addAll(List<IncomeExpenseModel> pmList) {
        for (IncomeExpenseModel result : pmList) {
            add(result);
        }
    }

    public void add(IncomeExpenseModel r) {
        list.add(r);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Finds the entry with indexOf, which compares by equals; an entry not in the list is ignored.
     */
    public void remove(IncomeExpenseModel r) {
        int position = list.indexOf(r);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Also clears the footer flag, so a fresh list does not draw its last entry as the spinner.
     */
    public void clear() {
        isLoadingAdded = false;
        list.clear();
        notifyDataSetChanged();
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new IncomeExpenseModel());
    }

    /**
     * Clears the flag first, then drops the last item if the list is non-empty and that item is
     * non-null; on an empty list only the flag changes.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = list.size() - 1;
        if (list.size() > 0) {
            IncomeExpenseModel result = getItem(position);

            if (result != null) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }

    }

    public IncomeExpenseModel getItem(int position) {
        return list.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtType, txtAmount, txtDate, txtRemarks;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtType = itemView.findViewById(R.id.txt_type);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtRemarks = itemView.findViewById(R.id.txt_remarks);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

}
