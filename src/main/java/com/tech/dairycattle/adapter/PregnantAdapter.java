/*
 * Lists female animals for the current condition tab and supports paged loading with a progress
 * footer. The row content depends on the static AppConstant.SELECTED_TAB_NAME as read at bind
 * time: the pregnant, empty and mated helpers each fill the age, day-count and date views
 * differently after onBindViewHolder clears them. Paging callers append pages through addAll and
 * show a spinner with addLoadingFooter, which appends a blank model as the last item.
 * removeLoadingFooter takes that placeholder out again, and calling it before adding the next page
 * keeps the blank model from ending up among real rows. Tapping a row opens AddAnimalActivity with
 * the animal's ID.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddAnimalActivity;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.FemaleConditionModel;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PregnantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Public and changed in place by add, remove and clear, so outside code holding this reference
     * sees the same list.
     */
    public ArrayList<FemaleConditionModel> list;
    /**
     * True while the last list item is the blank footer placeholder; getItemViewType reads it.
     */
    private boolean isLoadingAdded = false;

    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;


    public PregnantAdapter(Context context, ArrayList<FemaleConditionModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and redraws. isLoadingAdded is not touched here, so whether the
     * new list counts as ending in a footer is left as it was.
     */
    public void updateAdapter(ArrayList<FemaleConditionModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v1;

        switch (viewType) {
            case ITEM:
                holder = getViewHolder(parent, inflater);
                break;

            case LOADING:
                v1 = inflater.inflate(R.layout.item_progress, parent, false);
                holder = new LoadingVH(v1);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Footer rows fall through with nothing to bind, because the progress layout needs no
        // data.
        int viewType = getItemViewType(position);
        if (viewType == ITEM) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            final FemaleConditionModel femaleConditionModel = list.get(position);



            holder.txtTagId.setText(context.getResources().getString(R.string.str_tag_id)+" "+femaleConditionModel.getTagId());
            // Breed and shed are written in both branches, with an empty string otherwise, because
            // holders are recycled and would keep the previous row's text.
            if (femaleConditionModel.getBreedType() != null) {
                holder.txtBreadType.setText(femaleConditionModel.getBreedType());
            } else {
                holder.txtBreadType.setText("");
            }
            if (femaleConditionModel.getShed() != null && !femaleConditionModel.getShed().equalsIgnoreCase("")) {

                holder.txtShed.setText(femaleConditionModel.getShed());
            } else {
                holder.txtShed.setText("");
            }



            // Resets the tab-dependent views before the helpers run. The helpers set some views
            // only when data is present, and the empty tab can hide txtDate, so without this reset
            // a recycled row would show another animal's age or dates.
            holder.txtAge.setText("");
            holder.txtDueDate.setText("");
            holder.txtDate.setText("");
            holder.txtDate.setVisibility(View.VISIBLE);
            // If the tab name matches none of the three, only the tag, breed and shed are filled
            // in on the row.
            if(AppConstant.SELECTED_TAB_NAME.equalsIgnoreCase("pregnant")){
                setPregnantTabData(holder, femaleConditionModel);
            }else if(AppConstant.SELECTED_TAB_NAME.equalsIgnoreCase("empty")){
                setEmptyTabData(holder, femaleConditionModel);
            }else if(AppConstant.SELECTED_TAB_NAME.equalsIgnoreCase("mated")){
                setMatedTabData(holder, femaleConditionModel);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, AddAnimalActivity.class).putExtra("animal_id", femaleConditionModel.getAnimalId()));
                }
            });

        }



    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder = null;
        View v1 = inflater.inflate(R.layout.item_female_condition, parent, false);
        viewHolder = new MyViewHolder(v1);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 11 items and the footer added, position 10 is LOADING and positions 0 to 9
        // are ITEM; with isLoadingAdded false, every position is ITEM.
        return (position == list.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void addAll(List<FemaleConditionModel> pmList) {
        for (FemaleConditionModel model : pmList) {
            add(model);
        }
    }

    public void add(FemaleConditionModel model) {
        list.add(model);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Looks the model up with indexOf, which uses equals, and does nothing when it is not found
     * (-1).
     */
    public void remove(AnimalModel model) {
        int position = list.indexOf(model);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Also drops the footer flag, so an emptied list starts with no loading row.
     */
    public void clear() {
        isLoadingAdded = false;
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets the flag before appending, so the blank model, now the last item, is reported as
     * LOADING when its row is created.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new FemaleConditionModel());
    }

    /**
     * Clears the flag, then removes the last item, which is the placeholder when addLoadingFooter
     * was the last append; on an empty list nothing is removed.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        if (list.size() > 0) {
            int position = list.size() - 1;
            FemaleConditionModel item = getItem(position);

            if (item != null) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public FemaleConditionModel getItem(int position) {
        return list.get(position);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtAge, txtTagId, txtBreadType, txtDueDate, txtShed, txtDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtAge = itemView.findViewById(R.id.txt_age);
            txtTagId = itemView.findViewById(R.id.txt_tag_id);
            txtBreadType = itemView.findViewById(R.id.txt_bread_type);
            txtDueDate = itemView.findViewById(R.id.txt_due_date);
            txtShed = itemView.findViewById(R.id.txt_shed);
            txtDate = itemView.findViewById(R.id.txt_date);


        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {


        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fills the mated-tab row. The day count arrives as a string and is parsed with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException during binding.
     */
    private void setMatedTabData(MyViewHolder holder, FemaleConditionModel femaleConditionModel) {

        if (femaleConditionModel.getAge() != null) {
            holder.txtAge.setText(context.getResources().getString(R.string.hint_age)+" : "+femaleConditionModel.getAge());
            holder.txtAge.setVisibility(View.VISIBLE);
        }else {holder.txtAge.setVisibility(View.GONE);}

        if (femaleConditionModel.getNoofDays() != null) {
            String text;
            // Counts above 23 get the "#800000" color: 24 days is colored that way, while 23 days
            // gets "#F5252525". The colored markup is then rendered through Html.fromHtml after
            // the localized label.
            if (Integer.parseInt(femaleConditionModel.getNoofDays()) > 23) {

                 text = AppUtils.getColoredSpanned(femaleConditionModel.getNoofDays()+" "+context.getResources().getString(R.string.lbl_str_days), "#800000");
            } else {
                text = AppUtils.getColoredSpanned(femaleConditionModel.getNoofDays()+" "+context.getResources().getString(R.string.lbl_str_days), "#F5252525");
            }
            holder.txtDueDate.setText(Html.fromHtml(context.getResources().getString(R.string.str_period_since_mating) + " " + text));
        }
        if (femaleConditionModel.getMatingDate() != null) {
            holder.txtDate.setText(context.getResources().getString(R.string.str_date_of_mating)+" "+AppUtils.dateFormatForFemaleCondition(femaleConditionModel.getMatingDate()));

        }
    }

    /**
     * Fills the empty-tab row. Age stays visible even when missing, so the line is blank rather
     * than hidden, unlike in the other two tabs.
     */
    private void setEmptyTabData(MyViewHolder holder, FemaleConditionModel femaleConditionModel) {


        holder.txtAge.setVisibility(View.VISIBLE);
        if (femaleConditionModel.getAge() != null) {
            holder.txtAge.setText(context.getResources().getString(R.string.hint_age)+" : "+femaleConditionModel.getAge());
        }

        if (femaleConditionModel.getNoofDays() != null) {
            String text;
            // The threshold here is 90 and inclusive: 90 days takes the "#800000" color, and 89
            // days takes "#F5252525".
            if (Integer.parseInt(femaleConditionModel.getNoofDays()) >= 90) {
                text = AppUtils.getColoredSpanned(femaleConditionModel.getNoofDays()+" "+context.getResources().getString(R.string.lbl_str_days), "#800000");
            } else {
                text = AppUtils.getColoredSpanned(femaleConditionModel.getNoofDays()+" "+context.getResources().getString(R.string.lbl_str_days), "#F5252525");
            }
            holder.txtDueDate.setText(Html.fromHtml(context.getResources().getString(R.string.str_empty_since) + " " + text));
        }

        // The date row is cleared, then filled only when both a mating date and a condition are
        // present. The condition text picks which label is shown.
        holder.txtDate.setText("");
        if (femaleConditionModel.getMatingDate() != null && !femaleConditionModel.getMatingDate().isEmpty() && femaleConditionModel.getCondition() != null) {
            // Conditions are matched ignoring case. A condition matching none of these four leaves
            // txtDate empty, while "Not yet Mated" hides the view instead.
            if (femaleConditionModel.getCondition().equalsIgnoreCase("Last NotSuccessfull")) {
                holder.txtDate.setText(context.getResources().getString(R.string.str_last_mating_date)+" "+ AppUtils.dateFormatForFemaleCondition(femaleConditionModel.getMatingDate()));
            } else if (femaleConditionModel.getCondition().equalsIgnoreCase("Last Miscarriage")) {
                holder.txtDate.setText(context.getResources().getString(R.string.str_last_miscarriage_date)+" "+ AppUtils.dateFormatForFemaleCondition(femaleConditionModel.getMatingDate()));
            } else if (femaleConditionModel.getCondition().equalsIgnoreCase("Last Pregnant")) {
                holder.txtDate.setText(context.getResources().getString(R.string.str_last_delivery_date)+" "+ AppUtils.dateFormatForFemaleCondition(femaleConditionModel.getMatingDate()));
            }  else if (femaleConditionModel.getCondition().equalsIgnoreCase("Not yet Mated")) {
                // The view stays hidden only until the next bind, where onBindViewHolder makes
                // txtDate visible again.
                holder.txtDate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the other two tabs, the day-count line here is written with no null check and no
     * color, and the date line shows the expected delivery date when one is set.
     */
    private void setPregnantTabData(MyViewHolder holder, FemaleConditionModel femaleConditionModel) {
        if (femaleConditionModel.getAge() != null) {
            holder.txtAge.setText(context.getResources().getString(R.string.hint_age)+" : "+femaleConditionModel.getAge());
            holder.txtAge.setVisibility(View.VISIBLE);
        }else {holder.txtAge.setVisibility(View.GONE);}


        holder.txtDueDate.setText(context.getResources().getString(R.string.str_no_of_days)+" : "+femaleConditionModel.getNoofDays() +" "+context.getResources().getString(R.string.lbl_str_days));

        if (femaleConditionModel.getExceptedDueDate() != null) {
            holder.txtDate.setText(context.getResources().getString(R.string.str_exp_date_delivery)+" "+ AppUtils.dateFormatForFemaleCondition(femaleConditionModel.getExceptedDueDate()));

        }
    }



}
