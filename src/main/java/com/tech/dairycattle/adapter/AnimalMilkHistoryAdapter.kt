/*
 * A RecyclerView adapter that renders one row per milk-production record: breeding count, delivery
 * date, total and average milk, and days in milk. Each bind reads the stored unit settings from
 * AppPreferences, parses them into a GeneralSettingModel, and appends milk_Code in parentheses to
 * both milk figures. updateAdapter swaps in a whole new list and rebinds every row. Row taps go to
 * the optional listener.
 */
package com.tech.dairycattle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.tech.dairycattle.R
import com.tech.dairycattle.model.AnimalMilkHistoryModel
import com.tech.dairycattle.model.GeneralSettingModel
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils

class AnimalMilkHistoryAdapter(private val context: Context?, private var list: ArrayList<AnimalMilkHistoryModel>?, private val listener: AnimalMilkHistoryAdapterInterface?) :
    RecyclerView.Adapter<AnimalMilkHistoryAdapter.MyViewHolder>() {

    var appPreferences = AppPreferences(context)

    /**
     * The reference is replaced, not copied, and notifyDataSetChanged redraws all rows instead of
     * animating changes.
     */
    fun updateAdapter(list: ArrayList<AnimalMilkHistoryModel>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(context).inflate(
            R.layout.item_animal_milk_history, parent, false
        )
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The list must be non-null when RecyclerView asks for the count. A null list from the
        // constructor or updateAdapter throws a NullPointerException here.
        return list?.size!!
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The settings JSON is parsed again on every bind. When no units are stored, the model is
        // null and the suffix reads "(null)".
        val generalSettingModel = if (appPreferences.getUnits() != null) {
            Gson().fromJson(
                appPreferences.getUnits(), GeneralSettingModel::class.java
            )
        } else {
            null
        }
        val milkModel = list?.get(position)
        holder.txtBreedingTitle.text = milkModel?.breedingCount
        // The label and the formatted delivery date are joined as "<label> : <date>".
        holder.txtDate.text = context?.resources?.getString(
            R.string.str_delivery_date
        ) + " : " + AppUtils.dateFormatForField(milkModel?.deliveryDate)
        // For example, a total of 12.5 with milk_Code "L" is shown as "12.5(L)".
        holder.txtTotalMilkProduction.text =
            milkModel?.totalMilkProduced.toString() + "(" + generalSettingModel?.milk_Code + ")"
        holder.txtAvgMilkProduction.text =
            milkModel?.avgMilkProduced.toString() + "(" + generalSettingModel?.milk_Code + ")"
        holder.txtNoOfDays.text = milkModel?.noOfDaysInMilk

        // The listener receives the position captured when this row was bound, together with that
        // record.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, milkModel)
        }
    }

    /**
     * Holds the row's five TextViews, looked up once when the holder is created so that binds do
     * not search the view tree.
     */
    class MyViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val txtBreedingTitle: TextView
        val txtDate: TextView
        val txtTotalMilkProduction: TextView
        val txtAvgMilkProduction: TextView
        val txtNoOfDays: TextView

        init {
            txtBreedingTitle = mView.findViewById(R.id.txt_breeding_title)
            txtDate = mView.findViewById(R.id.txt_date)
            txtTotalMilkProduction = mView.findViewById(R.id.txt_total_milk_production)
            txtAvgMilkProduction = mView.findViewById(R.id.txt_avg_milk_production)
            txtNoOfDays = mView.findViewById(R.id.txt_no_of_days)

        }
    }

    /**
     * Callback that a host implements to react to a tapped row.
     */
    interface AnimalMilkHistoryAdapterInterface {
        fun onItemClick(position: Int, milkHistoryModel: AnimalMilkHistoryModel?)
    }
}
