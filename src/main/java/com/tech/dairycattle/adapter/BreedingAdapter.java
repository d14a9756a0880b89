/*
 * Shows breeding records as editable rows, each with a formatted breeding date, a birth type, up
 * to four kid tag fields and a delete button. The birth type decides how many kid rows are
 * visible. Delete taps are reported by position through AddBreedingAdapterInterface, and changing
 * the list is left to the host, which can then call updateAdapter to redraw.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.BreedModel;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;

public class BreedingAdapter extends RecyclerView.Adapter<BreedingAdapter.MyViewHolder>{
    Context context;
    ArrayList<BreedModel> mList;
    AddBreedingAdapterInterface mListener;

    public void updateAdapter(ArrayList<BreedModel> mList){
        this.mList = mList;
        notifyDataSetChanged();
    }

    public interface AddBreedingAdapterInterface{
        void onDeleteClick(int pos);

    }

    public BreedingAdapter(Context context, ArrayList<BreedModel> mList, AddBreedingAdapterInterface mListener){
        this.context = context;
        this.mList = mList;
        this.mListener = mListener;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v=  LayoutInflater.from(context).inflate(R.layout.item_add_breed,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        BreedModel model = mList.get(position);
        // The raw breeding date is passed through AppUtils.dateFormatForField before it is shown.
        holder.edtBirthdate.setText(AppUtils.dateFormatForField(model.getBreedingDate()));
        holder.edtBirthType.setText(model.getBirthType());
        // The label is built from the list size minus one rather than the row position, so every
        // row gets the same value; for example, with 3 records each row shows
        // AppUtils.ordinalNo(2, "").
        holder.txtTopBreedno.setText(AppUtils.ordinalNo(mList.size()-1,""));

        // Kid rows are shown according to the birth type, compared with localized strings while
        // ignoring case. Single shows one row, twin two, the birth_twin_triplet string three and
        // quad all four. A non-null type that matches none of these leaves visibility as the
        // recycled view had it, and a null type hides all four.
        if(model.getBirthType()!=null){


        if(model.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_single))){
            holder.llKid1.setVisibility(View.VISIBLE);
            holder.llKid2.setVisibility(View.GONE);

            holder.llKid3.setVisibility(View.GONE);

            holder.llKid4.setVisibility(View.GONE);
        }else if(model.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_twin))){
            holder.llKid1.setVisibility(View.VISIBLE);
            holder.llKid2.setVisibility(View.VISIBLE);

            holder.llKid3.setVisibility(View.GONE);

            holder.llKid4.setVisibility(View.GONE);
        }else if(model.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_twin_triplet))){
            holder.llKid1.setVisibility(View.VISIBLE);
            holder.llKid2.setVisibility(View.VISIBLE);

            holder.llKid3.setVisibility(View.VISIBLE);

            holder.llKid4.setVisibility(View.GONE);
        }else if(model.getBirthType().equalsIgnoreCase(context.getResources().getString(R.string.birth_type_quad))) {
            holder.llKid1.setVisibility(View.VISIBLE);
            holder.llKid2.setVisibility(View.VISIBLE);

            holder.llKid3.setVisibility(View.VISIBLE);

            holder.llKid4.setVisibility(View.VISIBLE);
        }
        }else{
            holder.llKid1.setVisibility(View.GONE);
            holder.llKid2.setVisibility(View.GONE);

            holder.llKid3.setVisibility(View.GONE);

            holder.llKid4.setVisibility(View.GONE);
        }
        // All four tag fields are filled whatever their visibility, so hidden rows still hold the
        // model's values.
        holder.edtKid1.setText(model.getFirstKidTagId());
        holder.edtKid2.setText(model.getSecondKidTagId());
        holder.edtKid3.setText(model.getThirdKidTagId());
        holder.edtKid4.setText(model.getFourthKidTagId());
        // Reports the position captured at bind time; taps do nothing while the listener is null.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onDeleteClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the header label, the date and type fields, the four kid tag fields with their
     * containers, and the delete icon.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtTopBreedno;
        EditText edtBirthdate,edtBirthType;
        EditText edtKid1,edtKid2,edtKid3,edtKid4;

        LinearLayout llKid1,llKid2,llKid3,llKid4;
        ImageView imgDelete;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtTopBreedno = (TextView)itemView.findViewById(R.id.txt_top_breedno);
            edtBirthdate = (EditText)itemView.findViewById(R.id.edt_birthdate);
            edtBirthType = (EditText)itemView.findViewById(R.id.edt_birth_type);
            edtKid1 = (EditText)itemView.findViewById(R.id.edt_kid1);
            edtKid2 = (EditText)itemView.findViewById(R.id.edt_kid2);
            edtKid3 = (EditText)itemView.findViewById(R.id.edt_kid3);
            edtKid4 = (EditText)itemView.findViewById(R.id.edt_kid4);
            llKid1 = (LinearLayout)itemView.findViewById(R.id.ll_kid1);
            llKid2 = (LinearLayout)itemView.findViewById(R.id.ll_kid2);
            llKid3 = (LinearLayout)itemView.findViewById(R.id.ll_kid3);
            llKid4 = (LinearLayout)itemView.findViewById(R.id.ll_kid4);
            imgDelete = (ImageView)itemView.findViewById(R.id.imgDelete);

        }
    }
}
