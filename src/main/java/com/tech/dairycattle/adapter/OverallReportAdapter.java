/*
 * Displays summary figures as colored rows, each tinted with the model's background color. Three
 * labels, matched without regard to case, show their value in a separate value view; every other
 * label shows it inline after a dash. A tap on any row opens ViewReportActivity with no extras, so
 * the opened screen is not told which row was tapped.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.ViewReportActivity;
import com.tech.dairycattle.model.OverallReportModel;

import java.util.ArrayList;

public class OverallReportAdapter extends RecyclerView.Adapter<OverallReportAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<OverallReportModel> list;


    public OverallReportAdapter(Context context, ArrayList<OverallReportModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_overall_report, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        OverallReportModel model = list.get(position);

        // getBgColor is passed straight to setBackgroundColor, so it is used as a color int, not a
        // resource ID.
        holder.rlMain.setBackgroundColor(model.getBgColor());
        // Example: a label of "FEMALE" matches, so txtValue shows the value and txtVal is hidden;
        // a label such as "Pregnant" falls to the else branch.
        if (model.getLabel().equalsIgnoreCase("Total Animal") || model.getLabel().equalsIgnoreCase("male") || model.getLabel().equalsIgnoreCase("Female")) {
            // Visibility is set in both branches because a recycled holder may have shown the
            // other label kind before.
            holder.txtValue.setVisibility(View.VISIBLE);
            holder.txtVal.setVisibility(View.GONE);
            holder.txtValue.setText(model.getValue());
            holder.txtLable.setText(model.getLabel());


        }else {
            holder.txtValue.setVisibility(View.GONE);
            holder.txtVal.setVisibility(View.VISIBLE);

            holder.txtLable.setText(model.getLabel());
            // The value is prefixed with " - ", so a value of 12 reads " - 12" beside the label.
            holder.txtVal.setText(" - "+model.getValue());
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ViewReportActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlMain;
        private TextView txtLable,txtValue,txtVal;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlMain = itemView.findViewById(R.id.rl_main);
            txtLable = itemView.findViewById(R.id.txt_lable);
            txtValue = itemView.findViewById(R.id.txt_value);
            txtVal = itemView.findViewById(R.id.txt_val);
        }
    }
}
