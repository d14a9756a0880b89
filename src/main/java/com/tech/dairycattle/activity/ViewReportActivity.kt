/*
 * Lists the animal records for one animal type and gender fetched from the server. init wires up
 * the RecyclerView and pull-to-refresh, reads the "animal_type_id" and "gender" extras, and then
 * makes the first request. Every swipe repeats that same request. getAnimalRecordAsPerGenderAPI
 * shows the refresh spinner. Its callbacks hide the spinner, hand the new list to the adapter and
 * switch between the list and the empty-state text.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.ViewReportAdapter
import com.tech.dairycattle.model.ViewReportModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.toast

class ViewReportActivity : BaseActivity() {
    var context: Context = this@ViewReportActivity
    lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: ViewReportAdapter
    lateinit var swipe_refresh: SwipeRefreshLayout
    var reportList = ArrayList<ViewReportModel>()
    var animalTypeId: String = ""
    var gender: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_report)
        init()
    }

    private fun init() {
        setTitleWithBAck(getString(R.string.str_view_report))
        mRecyclerView = findViewById(R.id.recycler_view)
        swipe_refresh = findViewById(R.id.swipe_refresh)
        // swipe_refresh must be assigned before this call, because setAdapter attaches the refresh
        // listener to it. Both lateinit views must be set before any callback reaches them.
        setAdapter()

        // The extras are read before the first request because the URL is built from them.
        animalTypeId = intent.getStringExtra("animal_type_id")
        gender = intent.getStringExtra("gender")

        getAnimalRecordAsPerGenderAPI()
    }

    private fun setAdapter() {
        mAdapter = ViewReportAdapter(context, reportList)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)

        swipe_refresh.setOnRefreshListener {
            getAnimalRecordAsPerGenderAPI()
        }
    }

    private fun getAnimalRecordAsPerGenderAPI() {
        swipe_refresh.isRefreshing = true
        // The type id is appended directly after the constant, and gender follows as its own query
        // parameter. For example, id "3" and gender "female" give the constant +
        // "3&gender=female".
        val url =
            AppConstant.GET_ANIMAL_RECORD_AS_PER_GENDER_API + animalTypeId + "&gender=" + gender
        APIManager.getInstance(context)
            .getJSONArrayAPI(url, null, ViewReportModel::class.java,
                context, object : APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any, msg: String) {
                        swipe_refresh.isRefreshing = false
                        // The result is cast to ArrayList without a check. reportList now points
                        // to a new list rather than the one the adapter was built with, so the
                        // adapter has to be handed it below.
                        reportList = resultObj as ArrayList<ViewReportModel>

                        if (reportList.size > 0) {
                            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.txt_no_data).visibility = View.GONE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
                            findViewById<TextView>(R.id.txt_no_data).visibility = View.VISIBLE
                        }

                        // The adapter is updated after the visibility switch, so the rows redraw
                        // whatever the list size is.
                        mAdapter.updateAdapter(reportList)
                    }

                    override fun onError(error: String) {
                        swipe_refresh.isRefreshing = false
                        // On error only the empty-state text is shown. The RecyclerView's
                        // visibility stays as the last success left it.
                        findViewById<TextView>(R.id.txt_no_data).visibility = View.VISIBLE
                        context.toast("" + error)
                    }
                })
    }
}
