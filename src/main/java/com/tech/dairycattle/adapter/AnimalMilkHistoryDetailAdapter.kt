/*
 * Shows an animal's milk collection records in a RecyclerView, with an optional progress row at
 * the end for paged loading. The rows come from the mutable list. addLoadingFooter appends a blank
 * MilkCollectionModel and sets isLoadingAdded, and getItemViewType then types the last position as
 * LOADING so that onCreateViewHolder inflates the progress layout for it. removeLoadingFooter
 * clears the flag and drops that last entry, so each page load should be wrapped in a paired add
 * and remove. Row taps and checkbox taps go to the optional listener.
 */
package com.tech.dairycattle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.tech.dairycattle.R
import com.tech.dairycattle.model.GeneralSettingModel
import com.tech.dairycattle.model.MilkCollectionModel
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils

class AnimalMilkHistoryDetailAdapter(private val context: Context,
                                     var list: ArrayList<MilkCollectionModel>?,
                                     private val listener: AnimalMilkHistoryDetailAdapterInterface?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var appPreferences: AppPreferences
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private var ITEM = 0
    private val LOADING = 1
    /**
     * True while the last list entry is the footer placeholder; only getItemViewType reads it.
     */
    private var isLoadingAdded = false

    init {
        this.appPreferences = AppPreferences(context)
    }

    /**
     * Replaces the backing list and redraws every row but leaves the footer flag as it is, so
     * while the flag is true the last entry of the new list is shown as the progress row.
     */
    fun updateAdapter(list: ArrayList<MilkCollectionModel>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder : RecyclerView.ViewHolder?
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ITEM -> viewHolder = getViewHolder(parent, inflater)
            LOADING -> {
                val view = inflater.inflate(R.layout.item_progress, parent, false)
                viewHolder = LoadingVH(view)
            }
            else -> viewHolder = null
        }
        // getItemViewType only ever returns ITEM or LOADING, so the null branch is not reached
        // through it.
        return viewHolder!!

    }

    override fun getItemCount(): Int {
        // The footer placeholder counts as a row, so three records plus a footer give four.
        return list!!.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtShift: TextView = itemView.findViewById(R.id.txt_shift)
        val txtDate: TextView = itemView.findViewById(R.id.txt_date)
        val txtMilkQty: TextView = itemView.findViewById(R.id.txt_milk_qty)
        val chkDelete: CheckBox = itemView.findViewById(R.id.chk_delete)
        val imgGo: ImageView = itemView.findViewById(R.id.img_go)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            ITEM -> {

                val holder = viewHolder as MyViewHolder
                val item = list?.get(position)
                val gson = Gson()
                var generalSettingModel : GeneralSettingModel? = null
                // The stored unit settings supply the milk unit code shown after the quantity, and
                // the JSON is parsed again on every bind.
                if(appPreferences.units != null){
                    generalSettingModel = gson.fromJson(appPreferences.units, GeneralSettingModel::class.java)
                }

                holder.txtShift.text = item?.shift
                holder.txtDate.text = AppUtils.dateFormatForField(item?.collectionDate)
                holder.txtMilkQty.text = "${item?.milkProduced} ${generalSettingModel?.milk_Code}"

                // These click lambdas capture the position at bind time, not the row's current
                // adapter position.
                holder.itemView.setOnClickListener {
                    listener?.onItemClick(position, item)
                }

                // Without a listener the rows are read-only, so the checkbox and the arrow are
                // hidden.
                if(listener == null){
                    holder.chkDelete.visibility = View.GONE
                    holder.imgGo.visibility = View.GONE
                }else{
                    holder.chkDelete.visibility = View.VISIBLE
                    holder.imgGo.visibility = View.VISIBLE
                }

                holder.chkDelete.setOnClickListener {
                    listener?.onCheckedClick(position, holder.chkDelete.isChecked, item)
                }

                // The checkbox is set from the record on every bind because a recycled view keeps
                // the previous row's checked state.
                if(item?.isChecked!!){
                    holder.chkDelete.isChecked = true
                }else{
                    holder.chkDelete.isChecked = false
                }

            }
            LOADING -> {
                //                Do nothing
            }
        }

    }

    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder {
        val viewHolder =  inflater.inflate(R.layout.item_milk_history_detail, parent, false)
        return MyViewHolder(viewHolder)
    }

    override fun getItemViewType(position: Int): Int {
        // With three records and a footer added, the size is 4, so position 3 is LOADING and
        // positions 0 to 2 are ITEM.
        return if (position == list!!.size - 1 && isLoadingAdded) {
            LOADING
        } else {
            ITEM
        }
    }

    fun addAll(pmList: List<MilkCollectionModel>) {
        for (mc in pmList) {
            add(mc)
        }
    }

    /**
     * Appends a non-null model and notifies an insert at the new last index.
     */
    fun add(model: MilkCollectionModel?) {
        if (model != null) {
            list!!.add(model)
        }
        notifyItemInserted(list!!.size - 1)
    }

    fun remove(model: MilkCollectionModel?) {
        // indexOf matches by equals, and -1 means the model is absent and nothing changes.
        val position = list!!.indexOf(model)
        if (position > -1) {
            list!!.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun clear() {
        // The flag is reset together with the list so that the last record of a later page is not
        // typed as the progress row.
        isLoadingAdded = false
        list!!.clear()
        notifyDataSetChanged()
    }

    fun addLoadingFooter() {
        isLoadingAdded = true
        // The blank model only holds the footer's place, and adding it through add notifies the
        // insert like any other row.
        add(MilkCollectionModel())
    }

    fun removeLoadingFooter() {
        // The flag is cleared before removal so the last position is no longer typed as LOADING,
        // and the last entry is assumed to be the placeholder from addLoadingFooter.
        isLoadingAdded = false

        if(list!!.size > 0){
            val position = list!!.size - 1
            val item = getItem(position)

            if (item != null) {
                list!!.removeAt(position)
                notifyItemRemoved(position)
            }
        }

    }

    fun getItem(position: Int): MilkCollectionModel? {
        return list!![position]
    }

    /**
     * The host implements this; passing null instead makes the list read-only in onBindViewHolder.
     */
    interface AnimalMilkHistoryDetailAdapterInterface {
        fun onItemClick(position: Int, milkCollectionModel: MilkCollectionModel?)
        fun onCheckedClick(position: Int, isChecked: Boolean, milkCollectionModel: MilkCollectionModel?)
    }

    protected class LoadingVH(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}
