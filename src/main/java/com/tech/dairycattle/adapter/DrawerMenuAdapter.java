/*
 * Binds a caller-owned list of DashboardModel entries to drawer rows. onCreateViewHolder inflates
 * item_drawer_menu, onBindViewHolder fills in the name and icon and sets a click listener, and a
 * click passes the model itself to DrawerMenuAdapterInterface. There is no update method, so when
 * the list changes its owner must call a notify method.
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
import com.tech.dairycattle.model.DashboardModel;

import java.util.ArrayList;

/**
 * Navigation drawer rows (icon and name); a tap hands the row's DashboardModel to the listener.
 */
public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<DashboardModel> list;
    private DrawerMenuAdapterInterface listener;

    public interface DrawerMenuAdapterInterface {
        void onItemClick(DashboardModel dashboardModel);
    }

    public DrawerMenuAdapter(Context context, ArrayList<DashboardModel> list, DrawerMenuAdapterInterface listener) {
        this.context = context;
        // The list is stored by reference and read live by getItemCount and binding.
        this.list = list;
        // The listener is called without a null check, so it must be non-null before the first
        // tap.
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_drawer_menu, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The model is captured when the row is bound, so a tap reports that entry rather than a
        // looked-up position.
        final DashboardModel model = list.get(position);
        holder.txtMenuName.setText(model.getName());
        // getIcon is used as a drawable resource id.
        holder.imgMenuIcon.setImageResource(model.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(model);
            }
        });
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
