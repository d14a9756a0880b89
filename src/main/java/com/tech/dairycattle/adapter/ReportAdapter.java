/*
 * Binds MenuModel entries to item_report_menu rows with a name and an image. A tap hands the model
 * to ReportAdapterInterface, which decides the action from it. The list is held by reference and
 * has no update method, so changes to it need a notify call from its owner.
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
import com.tech.dairycattle.model.MenuModel;

import java.util.ArrayList;

/**
 * Report actions (image and name); a tap hands the row's MenuModel to the listener.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MenuModel> list;
    /**
     * Called without a null check, so it must be non-null before any row is tapped.
     */
    private ReportAdapterInterface listener;

    public interface ReportAdapterInterface {
        void itemOnClick(MenuModel model);
    }

    public ReportAdapter(Context context, ArrayList<MenuModel> list, ReportAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_report_menu, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Captured when bound, so the click reports this row's model rather than a position the
        // listener would have to resolve.
        final MenuModel model = list.get(position);
        holder.txtMenuName.setText(model.getName());
        // getImage is used as a drawable resource id; the MenuModel id plays no part in display.
        holder.imgMenuIcon.setImageResource(model.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.itemOnClick(model);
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
