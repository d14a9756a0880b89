/*
 * Shows UserTypeModel entries by getOwnerType in item_user_type rows and reports taps as
 * positions. The caller looks the chosen type up by that position in its own list. updateAdapter
 * replaces the list and rebinds every row so positions stay in step with it.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.UserTypeModel;

import java.util.ArrayList;

/**
 * User (owner) types by name; a tap reports the row position.
 */
public class UserTypeAdapter extends RecyclerView.Adapter<UserTypeAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<UserTypeModel> list;
    /**
     * Called without a null check, so it must be non-null.
     */
    private UserTypeInterface listener;

    public interface UserTypeInterface {
        void onItemClicked(int position);
    }

    public UserTypeAdapter(Context context, ArrayList<UserTypeModel> list, UserTypeInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged; the listener should then index
     * this new list.
     */
    public void updateAdapter(ArrayList<UserTypeModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_user_type, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtName.setText(list.get(position).getOwnerType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position bound with this row; position 0 is the first owner type
                // shown.
                listener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
        }
    }
}
