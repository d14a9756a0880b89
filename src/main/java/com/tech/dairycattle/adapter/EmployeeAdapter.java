/*
 * Lists employees with their full name, login ID and initials. A tap on a row opens
 * AddNewEmployeeActivity, passing the whole employee serialized to JSON by Gson in the emp_model
 * extra. A tap on the delete icon passes the row index to the listener. updateAdapter replaces the
 * list and redraws all rows.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.AddNewEmployeeActivity;
import com.tech.dairycattle.model.EmployeeModel;
import com.tech.dairycattle.utils.AppUtils;

import java.util.ArrayList;

public class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.MyViewHolder> {
    Context context;
    ArrayList<EmployeeModel> list;
    EmployeeAdapterInterface mListener;

    public EmployeeAdapter(Context context, ArrayList<EmployeeModel> list, EmployeeAdapterInterface mListener) {
        this.context = context;
        this.list = list;
        this.mListener = mListener;
    }

    public void updateAdapter(ArrayList<EmployeeModel> mList) {
        this.list = mList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_employees, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final EmployeeModel model = list.get(position);
        // The full name comes from the first and last names through AppUtils. The initials are
        // picked from that same string, so they match the name shown.
        String fullName = AppUtils.getFullName(model.getFirstName(), model.getLastName());
        holder.txtEmployeeName.setText(fullName);
        holder.txtEmpEmail.setText(model.getLoginId());
        holder.txtInitials.setText(AppUtils.pickInitials(fullName));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model travels as a JSON string under the key emp_model, so that key and the
                // model's field names form the contract with the screen that reads it.
                Intent intent = new Intent(context, AddNewEmployeeActivity.class).putExtra("emp_model", new Gson().toJson(model));
                context.startActivity(intent);
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is called directly, so a delete tap needs a non-null listener.
                mListener.onDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtEmployeeName;
        TextView txtEmpEmail;
        TextView txtInitials;
        ImageView imgDelete;

        public MyViewHolder(View view) {
            super(view);
            // Each holder overwrites the adapter's context field with its row view's context.
            // Later inflations and the startActivity call then use the context of the most
            // recently created holder.
            context = view.getContext();
            txtEmployeeName = (TextView) view.findViewById(R.id.txt_employee_name);
            txtEmpEmail = (TextView) view.findViewById(R.id.txt_emp_email);
            txtInitials = (TextView) view.findViewById(R.id.txt_initials);
            imgDelete = view.findViewById(R.id.imgDelete);
        }
    }

    public interface EmployeeAdapterInterface {
        void onDelete(int pos);
    }
}
