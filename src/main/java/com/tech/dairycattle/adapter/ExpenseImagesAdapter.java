/*
 * Lists images attached to an expense, labelling each row with the R.string.image text followed by
 * the model's delPos number. A tap on the row passes the model to onViewClick. A tap on the delete
 * icon passes the model and the row index to onDelete. updateAdapter replaces the list and redraws
 * all rows.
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
import com.tech.dairycattle.model.AnimalImageModel;

import java.util.ArrayList;

public class ExpenseImagesAdapter extends RecyclerView.Adapter<ExpenseImagesAdapter.MyViewHolder> {
    Context context;
    ArrayList<AnimalImageModel> mList;
    ExpenseImagesAdapterInterface mListener;

    public ExpenseImagesAdapter(Context context, ArrayList<AnimalImageModel> mList, ExpenseImagesAdapterInterface mListener) {
        this.context = context;
        this.mList = mList;
        this.mListener = mListener;
    }

    public void updateAdapter(ArrayList<AnimalImageModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_expense_image, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AnimalImageModel model = mList.get(position);

        model.getImage().replace("\\", "");

        // The number comes from the model's delPos, not the row position. A model with delPos 2
        // reads as the image label followed by 2, wherever it sits in the list.
        holder.txtName.setText(context.getString(R.string.image) + " " + model.getDelPos());

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is called directly here, so delete taps need a non-null listener.
                mListener.onDelete(model, position);
            }
        });


        holder.rl_view_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View taps reach the host only when a listener was supplied.
                if (mListener != null) {
                    mListener.onViewClick(model);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView imgDelete, imgView, img_load;
        RelativeLayout rl_view_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            imgView = itemView.findViewById(R.id.img_view);
            img_load = itemView.findViewById(R.id.img_load);
            rl_view_image = itemView.findViewById(R.id.rl_view_image);

        }
    }

    public interface ExpenseImagesAdapterInterface {
        void onViewClick(AnimalImageModel model);

        /**
         * Both the model and its index are given, so the host can remove the entry by either one.
         */
        void onDelete(AnimalImageModel model, int pos);
    }
}
