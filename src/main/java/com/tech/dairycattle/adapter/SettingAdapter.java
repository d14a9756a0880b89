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
import com.tech.dairycattle.model.DashboardModel;

import java.util.ArrayList;

/**
 * Settings rows (icon and name) over DashboardModel, in the drawer menu row layout.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<DashboardModel> list;

    public SettingAdapter(Context context, ArrayList<DashboardModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_drawer_menu, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DashboardModel model = list.get(position);
        holder.txtMenuName.setText(model.getName());
        holder.imgMenuIcon.setImageResource(model.getIcon());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtMenuName;
        private ImageView imgMenuIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtMenuName = itemView.findViewById(R.id.txt_menu_name);
            imgMenuIcon = itemView.findViewById(R.id.img_menu_icon);
        }
    }
}
