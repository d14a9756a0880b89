/*
 * Shows a tappable list of either states or cities from AreaModel entries and reports the tapped
 * position through AreaAdapterInterface. The num value passed to the constructor selects which
 * field is shown.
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
import com.tech.dairycattle.model.AreaModel;

import java.util.ArrayList;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.MyViewHolder>{
    private Context context;
    private ArrayList<AreaModel> mList;
    private AreaAdapterInterface mListener;
    /**
     * 0 shows the state and 1 shows the city; with any other value the row text is not set.
     */
    private int num;

    public void updateAdapter(ArrayList<AreaModel> list){
        this.mList = list;
        notifyDataSetChanged();
    }


    public interface AreaAdapterInterface{
        void onItemClicked(int pos);
    }
    public AreaAdapter(Context context, ArrayList<AreaModel> mList, int num, AreaAdapterInterface mListener){
        this.context = context;
        this.mList = mList;
        this.num = num;
        this.mListener = mListener;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_area,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A final copy so the click listener can capture it; it holds the position from bind time.
        final int i = position;
        AreaModel model = mList.get(position);

        if(mList!=null){
        if(num==0){//state
                holder.txtName.setText(model.getState());
        }else if(num==1){//city
                holder.txtName.setText(model.getCity());
        }

        }

        // The listener is called without a null check, so taps reach the constructor's listener
        // directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClicked(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which updateAdapter may have replaced.
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView txtName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = (TextView)itemView.findViewById(R.id.txt_name);

        }
    }
}
