/*
 * Lists plain strings in a RecyclerView, and each row has an edit area and a delete area whose
 * taps go back to the owner by position. The owner supplies the strings, an int mode and the
 * callback. updateAdapter replaces both the list and the mode before redrawing every row.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;

import java.util.ArrayList;

public class SequenceAdapter extends RecyclerView.Adapter<SequenceAdapter.MyViewHolder> {

    Context context;
    ArrayList<String> mList;
    SequenceAdapter.SequenceAdapterInterface mListener;
    /**
     * Mode value set by the owner; it is read only when binding the row text.
     */
    int type;

    /**
     * Replaces the list reference and the mode together, then rebinds every row.
     */
    public void updateAdapter(ArrayList<String> mList, int type) {
        this.mList = mList;
        this.type = type;
        notifyDataSetChanged();
    }

    public SequenceAdapter(Context context, ArrayList<String> mList, int type, SequenceAdapter.SequenceAdapterInterface mListener) {
        this.context = context;
        this.mList = mList;
        this.mListener = mListener;
        this.type = type;
    }

    @Override
    public SequenceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_sequence_record, parent, false);
        return new SequenceAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SequenceAdapter.MyViewHolder holder, final int position) {
        if (type == 0)
            holder.txtSequence.setText(mList.get(position));
        else
            holder.txtSequence.setText(mList.get(position));

        // mListener is called with no null check, so the owner must pass a callback; the tap is
        // taken by the enclosing layout, not the icon inside it.
        holder.rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position);
            }
        });

        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position from this bind call and leaves the actual removal to the
                // owner.
                mListener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtSequence;
        ImageView imgEdit,imgDelete;
        /**
         * These layouts, not the image views, carry the click listeners set in onBindViewHolder.
         */
        RelativeLayout rlEdit,rlDelete;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtSequence = itemView.findViewById(R.id.txt_sequence);
            imgEdit = itemView.findViewById(R.id.img_edit);
            imgDelete = itemView.findViewById(R.id.img_delete);
            rlEdit = itemView.findViewById(R.id.rl_edit);
            rlDelete = itemView.findViewById(R.id.rl_delete);
        }
    }

    public interface SequenceAdapterInterface {
        void onItemClick(int position);
        void onDeleteClick(int position);
    }
}
