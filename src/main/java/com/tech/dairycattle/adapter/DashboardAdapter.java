/*
 * Renders menu tiles in one of two layouts, chosen once when the adapter is built: val 0 gives the
 * dashboard tile layout and any other value gives the internal-menu layout. Every row uses that
 * same layout, because getItemViewType looks only at val. Binding fills the name and icon from the
 * model. In dashboard mode it also hands the row view for some fixed positions to the listener
 * through onSet, and each row's tap is forwarded through itemOnClick with its index.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.DashboardModel;

import java.util.ArrayList;

public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<DashboardModel> list;
    /**
     * Layout selector fixed at construction: 0 means dashboard tiles, anything else means internal
     * menus.
     */
    int val;
    private static final int ITEM1 = 0;
    private static final int ITEM2 = 1;
    private Context context;
    private DashboardAdapterInterface listener;

    public DashboardAdapter(Context context, ArrayList<DashboardModel> list, DashboardAdapterInterface listener, int val) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.val = val;
    }

    public void updateAdapter(ArrayList<DashboardModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null only for a view type other than ITEM1 or ITEM2, and getItemViewType
        // returns only those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM1:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_dashboard, parent, false);
                holder = new ViewHolderDash(view1);
                break;
            case ITEM2:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_internal_menus, parent, false);
                holder = new ViewHolderInternal(view2);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DashboardModel model = list.get(position);

        // getItemViewType ignores its argument, so passing val gives the same answer as passing
        // position. This branch therefore always matches the layout built in onCreateViewHolder,
        // and the casts below hold.
        switch (getItemViewType(val)) {
            case ITEM1:
                ViewHolderDash viewHolder_dash = (ViewHolderDash) holder;
                viewHolder_dash.txtMenuName.setText(model.getName());
                viewHolder_dash.imgMenuIcon.setImageResource(model.getIcon());

                // Only positions 0, 1, 2, 4 and 14 reach onSet, which receives the row view
                // itself; a row such as 3 gets nothing. listener is used here without a check, so
                // dashboard mode needs a non-null listener.
                switch (position) {
                    case 0:
                        listener.onSet(holder.itemView, position);
                        break;
                    case 1:
                        listener.onSet(holder.itemView, position);
                        break;
                    case 2:
                        listener.onSet(holder.itemView, position);
                        break;
                    case 4:
                        listener.onSet(holder.itemView, position);
                        break;
                    case 14:
                        listener.onSet(holder.itemView, position);
                        break;

                }
                break;
            case ITEM2:
                ViewHolderInternal viewHolder_all = (ViewHolderInternal) holder;
                viewHolder_all.txtMenuName.setText(model.getName());
                viewHolder_all.imgMenuIcon.setImageResource(model.getIcon());
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemOnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // val alone decides the type: with val 2, for example, every row gets ITEM2.
        if (val == 0) {
            return ITEM1;
        } else {
            return ITEM2;
        }
    }

    /**
     * itemOnClick receives a row index on tap. onSet receives the row view and its index for the
     * positions listed in onBindViewHolder.
     */
    public interface DashboardAdapterInterface {
        void itemOnClick(int pos);

        void onSet(View mView, int pos);
    }

    public class ViewHolderDash extends RecyclerView.ViewHolder {
        private TextView txtMenuName;
        private ImageView imgMenuIcon;

        public ViewHolderDash(View itemView) {
            super(itemView);

            imgMenuIcon = itemView.findViewById(R.id.img_menu_icon);
            txtMenuName = itemView.findViewById(R.id.txt_menu_name);
        }
    }

    public class ViewHolderInternal extends RecyclerView.ViewHolder {
        LinearLayout ll_dash;
        private TextView txtMenuName;
        private ImageView imgMenuIcon;

        public ViewHolderInternal(View itemView) {
            super(itemView);
            ll_dash = itemView.findViewById(R.id.ll_dash);
            imgMenuIcon = itemView.findViewById(R.id.img_menu_icon);
            txtMenuName = itemView.findViewById(R.id.txt_menu_name);
        }
    }
}
