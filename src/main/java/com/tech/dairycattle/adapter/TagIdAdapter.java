/*
 * Shows a list of tag id strings, each with a close icon that reports its row position to the
 * owner through onDeleteClick. updateAdapter swaps in a new list and redraws all rows.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;

import java.util.ArrayList;

public class TagIdAdapter extends RecyclerView.Adapter<TagIdAdapter.MyViewHolder> {

    private Context context;
    /**
     * Kept by reference and never changed by this adapter; getItemCount reads its size, so it must
     * not be null.
     */
    private ArrayList<String> list;
    private TagIDAdapterInterface listener;

    public TagIdAdapter(Context context, ArrayList<String> list, TagIDAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void updateAdapter(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_id, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each row shows the string as given, and only the close icon is clickable, not the whole
        // row.
        holder.txtTagId.setText(list.get(position));
        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the close icon does nothing; the position is the one given
                // to this bind call.
                if (listener != null)
                    listener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgClose;
        private TextView txtTagId;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgClose = itemView.findViewById(R.id.img_close);
            txtTagId = itemView.findViewById(R.id.txt_tag_id);
        }
    }

    public interface TagIDAdapterInterface {
        void onDeleteClick(int position);
    }
}
