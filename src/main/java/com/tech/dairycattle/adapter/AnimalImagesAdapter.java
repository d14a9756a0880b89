/*
 * Shows animal photos in a RecyclerView, loading each image with Glide and giving each row a
 * delete button and an edit button. Button taps are reported through AnimalImagesAdapterInterface
 * with numbers taken from the model rather than from the row position. The list is kept by
 * reference and can be swapped with updateAdapter, which redraws every row.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalImageModel;

import java.util.ArrayList;

public class AnimalImagesAdapter extends RecyclerView.Adapter<AnimalImagesAdapter.MyViewHolder>{
    Context context;
    ArrayList<AnimalImageModel> mList;
    AnimalImagesAdapterInterface mListener;

    public void updateAdapter(ArrayList<AnimalImageModel> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    public interface AnimalImagesAdapterInterface{
        void onDelete(int pos);
        void onEdit(int pos);
    }
    public AnimalImagesAdapter(Context context, ArrayList<AnimalImageModel> mList, AnimalImagesAdapterInterface mListener){
        this.context = context;
        this.mList = mList;
        this.mListener = mListener;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_animal_image, parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final AnimalImageModel model = mList.get(position);
        // Backslashes are removed from the stored path before it is handed to Glide as the image
        // source.
        String img = model.getImage().replace("\\","");
        // Disk and memory caching are both turned off, so every bind loads the image again. A new
        // image saved under the same path is therefore shown instead of a cached copy.
        Glide.with(context).load(img).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.img_animal);
        holder.rl_img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the model's filename value as the delete argument, not the adapter
                // position.
                mListener.onDelete(model.getFilename());
            }
        });
        holder.rl_img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A filename of 0 falls back to the model's delPos value as the edit argument; any
                // other filename is passed on as it is.
                if(model.getFilename()==0){
                    mListener.onEdit(model.getDelPos());
                }else {
                    mListener.onEdit(model.getFilename());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView img_animal;
        RelativeLayout rl_img_delete,rl_img_edit,rl_img_crop;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_animal = (ImageView)itemView.findViewById(R.id.img_animal);
            rl_img_delete = (RelativeLayout)itemView.findViewById(R.id.rl_img_delete);
            rl_img_edit = (RelativeLayout)itemView.findViewById(R.id.rl_img_edit);
            rl_img_crop = (RelativeLayout)itemView.findViewById(R.id.rl_img_crop);
        }
    }
}
