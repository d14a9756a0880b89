/*
 * Shows the milk collections of one animal, using the animal_id and series extras sent by
 * AnimalMilkHistoryActivity. A non-zero series limits the request to that breeding-wise history. A
 * series of 0, which is also what a missing extra gives, asks for the animal's whole history. The
 * array response replaces list and is passed to the adapter, and swipe_refresh shows as busy from
 * the request until either reply.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.AnimalMilkHistoryDetailAdapter
import com.tech.dairycattle.model.MilkCollectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences

import kotlinx.android.synthetic.main.activity_animal_milk_history_detail.*

class AnimalMilkHistoryDetailActivity : BaseActivity() {
    var context: Context = this@AnimalMilkHistoryDetailActivity
    var list: ArrayList<MilkCollectionModel> = ArrayList()
    var mAdapter: AnimalMilkHistoryDetailAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    // Set from the animal_id extra in init before the request URL is built.
    var animalID: String? = ""
    var series: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animal_milk_history_detail)

        init()
    }

    private fun init() {
        setTitleWithBAck(getString(R.string.str_animal_milk_history))
        // The adapter is created before the request so the success callback has something to
        // update.
        setAdapter()

        series = intent.getIntExtra("series", 0)
        animalID = intent.getStringExtra("animal_id")

        getMilkCollectionHistoryAPI()
    }

    private fun setAdapter() {
        // Passes null as the third argument, where the history screen passes its row-click
        // callback.
        mAdapter = AnimalMilkHistoryDetailAdapter(context, list, null)
        layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = layoutManager
    }

    private fun getMilkCollectionHistoryAPI() {
        swipe_refresh.isRefreshing = true

        // With series = 2 the URL is the breeding-wise endpoint plus
        // ?animalId=<id>&series=2&lang=<language>; with series = 0 the series parameter is dropped
        // and the whole-history endpoint is used.
        val url: String = if (series != 0)
            AppConstant.MILK_COLLECTION_HISTORY_BY_BREEDING_WISE_API + "?animalId=" + animalID + "&series=" + series + "&lang=" + AppPreferences(
                context
            ).appLanguage
        else
            AppConstant.MILK_COLLECTION_HISTORY_OF_ANIMAL_API + "?animalId=" + animalID + "&lang=" + AppPreferences(
                context
            ).appLanguage

        APIManager.getInstance(context).getJSONArrayAPI(url,
            null,
            MilkCollectionModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any?, msg: String?) {
                    swipe_refresh.isRefreshing = false

                    list = resultObj as ArrayList<MilkCollectionModel>
                    mAdapter?.updateAdapter(list)
                }

                override fun onError(error: String?) {
                    // Failure only stops the indicator, so any rows already shown stay in place.
                    swipe_refresh.isRefreshing = false
                }
            })
    }
}
