/*
 * Shows dashboard menu tiles in a single layout, filling each tile's name and icon from its model.
 * While binding positions 0, 1, 2 and 14, it passes the row view to the listener's onSet.
 * updateAdapter swaps the list and redraws every row.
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
import com.tech.dairycattle.model.DashboardModel;

import java.util.ArrayList;

public class DashboardAdapterNew extends RecyclerView.Adapter<DashboardAdapterNew.MyViewHolder> {


    Context context;
    public ArrayList<DashboardModel> list;
    DashboardAdapterNewInterface mListener;
    public String valDismiss;

    /**
     * Swaps the list reference and rebinds all rows, which also runs the onSet calls again for the
     * listed positions.
     */
    public void updateAdapter(ArrayList<DashboardModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public DashboardAdapterNew(Context context, ArrayList<DashboardModel> list, DashboardAdapterNewInterface mListener) {
        this.context = context;
        this.list = list;
        this.mListener = mListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DashboardModel model = list.get(position);

        holder.txt_menu_name.setText(model.getName());
        holder.img_menu_icon.setImageResource(model.getIcon());

        // onSet fires on every bind of positions 0, 1, 2 and 14, so the host can get the same
        // position more than once as rows scroll back into view. Other positions, such as 3, never
        // reach it. mListener must be non-null.
        switch (position) {
            case 0:
                mListener.onSet(holder.itemView, position);
                break;
            case 1:
                mListener.onSet(holder.itemView, position);
                break;
            case 2:
                mListener.onSet(holder.itemView, position);
                break;
            case 14:
                mListener.onSet(holder.itemView, position);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_menu_name;
        ImageView img_menu_icon;
        LinearLayout ll_dash;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_dash = itemView.findViewById(R.id.ll_dash);
            img_menu_icon = itemView.findViewById(R.id.img_menu_icon);
            txt_menu_name = itemView.findViewById(R.id.txt_menu_name);
        }
    }

    public interface DashboardAdapterNewInterface {
        void itemOnClick(int pos);

        void onSet(View mView, int pos);
    }
}
