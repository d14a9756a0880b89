/*
 * Lists expense categories by name in a RecyclerView and forwards taps to an optional listener.
 * Each bind wires the delete icon to onDeleteClick and the whole row to onItemClick. Both
 * callbacks get the position captured at bind time and the category model, and with no listener
 * both taps do nothing. updateAdapter replaces the backing list and redraws every row.
 */
package com.tech.dairycattle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.dairycattle.R
import com.tech.dairycattle.model.SelectionModel

class ExpenseCategoryAdapter(private val context: Context,
                             private var list: ArrayList<SelectionModel>?,
                             private val listener: ExpenseCategoryAdapterInterface?) :
        RecyclerView.Adapter<ExpenseCategoryAdapter.MyViewHolder>() {

    fun updateAdapter(list: ArrayList<SelectionModel>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_expense_category, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txt_name)
        val imgEdit: ImageView = itemView.findViewById(R.id.img_edit)
        val imgDelete: ImageView = itemView.findViewById(R.id.img_delete)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The position passed to the callbacks is the one from this bind, so after removals that
        // trigger no rebind it may no longer match the row.
        val item = list?.get(position)

        // Only categoryName is shown, while the whole model is passed on to the callbacks.
        holder.txtName.text = item?.categoryName

        holder.imgDelete.setOnClickListener {
            listener?.onDeleteClick(position, item)
        }

        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }

    }

    interface ExpenseCategoryAdapterInterface {
        fun onEditClick(position: Int, selectionModel: SelectionModel?)
        fun onDeleteClick(position: Int, selectionModel: SelectionModel?)
        fun onItemClick(position: Int, selectionModel: SelectionModel?)
    }

}
