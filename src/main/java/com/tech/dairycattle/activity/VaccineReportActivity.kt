/*
 * Shows a paged vaccination report for one animal type, optionally narrowed to one vaccine, and
 * opens a detail list when a row's overdue, next-week or next-month count is tapped. Start-up
 * reads the allowed animal types and the vaccine list as JSON from AppPreferences, picks a default
 * type, builds the adapter and scroll listener, and then requests page one. Every request goes
 * through getVaccineReportListAPI, which builds its URL from animalTypeID, vaccinationID and
 * currentPage. Its reply either replaces the shown rows when on page one or appends them. The
 * fields currentPage, isPageLast and isLoadingPage are shared by the scroll listener, resetAPI and
 * the reply handler. Changing the type or the vaccine goes through resetAPI, so paging restarts at
 * page one.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.VaccineReportAdapter
import com.tech.dairycattle.dialog.SelectionDialog
import com.tech.dairycattle.dialog.VaccineSelectionDialog
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.model.VaccineModel
import com.tech.dairycattle.model.VaccineReportModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.PaginationScrollListener

class VaccineReportActivity : AppCompatActivity() {

    lateinit var selectionDialog: SelectionDialog
    lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: VaccineReportAdapter
    private lateinit var layoutManager: LinearLayoutManager
    var context: Context = this
    /**
     * Read by the scroll listener through isLoading. It is set in loadMoreItems and cleared only
     * in onSuccess.
     */
    var isLoadingPage = false
    /**
     * Set once a reply holds fewer than 10 rows and read through isLastPage. It also keeps the
     * loading footer from being re-added. Only resetAPI clears it.
     */
    var isPageLast = false
    private val PAGE_START: Int = 1
    var animalTypeID: String? = null
    /**
     * Null or empty means no vaccine filter, and the request then leaves out the vaccineid pair.
     */
    var vaccinationID: String? = null
    var animalTypeList: ArrayList<SelectionModel> = ArrayList()
    var vaccineList: ArrayList<VaccineModel> = ArrayList()
    lateinit var vaccineSelectionDialog: VaccineSelectionDialog
    var vaccineReportList: ArrayList<VaccineReportModel> = ArrayList()
    lateinit var appPreferences: AppPreferences
    lateinit var imgBack: ImageView

    /**
     * Sent as pageno. It starts at PAGE_START, is raised by loadMoreItems and is set back by
     * resetAPI. onSuccess treats PAGE_START as a fresh list.
     */
    var currentPage = PAGE_START

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vaccine_report)

        init()
    }

    private fun init() {
        mRecyclerView = findViewById(R.id.recycle_view)
        imgBack = findViewById(R.id.img_back)

        appPreferences = AppPreferences(context)

        setInitialData()
        setAdapter()
        setListener()

        getVaccineReportListAPI()
    }

    private fun setInitialData() {
        val mGson = Gson()
        // The TypeToken subclasses keep the generic element type, so Gson builds SelectionModel
        // and VaccineModel items rather than plain maps.
        val animalTypeListType = object : TypeToken<ArrayList<SelectionModel>>() {

        }.type
        val vaccineListType = object : TypeToken<ArrayList<VaccineModel>>() {

        }.type

        // Both lists are stored as JSON strings. When one is absent its list stays empty, and the
        // matching dialog in setListener then never opens.
        if (appPreferences.vaccineList != null && vaccineListType != null) {
            vaccineList = mGson.fromJson(appPreferences.vaccineList, vaccineListType)
        }
        if (appPreferences.allowedAnimalTypeList != null && animalTypeListType != null) {
            animalTypeList =
                mGson.fromJson(appPreferences.allowedAnimalTypeList, animalTypeListType)
        }

        animalTypeList.apply {
            // The loop stops at the first goat entry. If there is none, every pass selects entry
            // 0, so the first allowed type is shown. With no allowed type stored, nothing is
            // selected.
            if (animalTypeList.size > 1) {
                // Default to goat when it is among the allowed types
                for (i in animalTypeList.indices) {
                    // The match ignores case and compares against the app's own goat string
                    // resource.
                    val isGoat = animalTypeList[i].animalType.equals(
                        context.resources.getString(R.string.txt_goat), true
                    )
                    val position: Int = if (isGoat) {
                        i
                    } else {
                        0
                    }
                    setFirst(position)
                    if (isGoat) break
                }
            } else if (animalTypeList.size == 1) {
                setFirst(0)
            }
            if (animalTypeID == null && animalTypeList.size > 0) {
                animalTypeID = animalTypeList[0].animalTypeId
            }
        }
    }

    /**
     * Keeps the label and animalTypeID in step, because requests read the ID and the detail screen
     * reads the label.
     */
    private fun setFirst(position: Int) {
        findViewById<TextView>(R.id.txt_animal_type).text = animalTypeList[position].animalType
        animalTypeID = animalTypeList[position].animalTypeId
    }

    private fun setListener() {
        imgBack.setOnClickListener { finish() }

        findViewById<RelativeLayout>(R.id.rl_animal_type).setOnClickListener {
            if (animalTypeList.size > 0) {
                openSelectionDialog(resources.getString(R.string.select_animal_type), animalTypeList)
            }
        }

        // The search field acts as a picker: a tap opens the vaccine dialog. It does nothing while
        // no vaccine list was stored.
        findViewById<EditText>(R.id.edt_search).setOnClickListener {
            if (vaccineList.size > 0) {
                openVaccineSelectionDialog()
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            resetAPI()
        }
    }

    private fun setAdapter() {
        mAdapter = VaccineReportAdapter(
            context,
            vaccineReportList,
            object : VaccineReportAdapter.VaccineReportAdapterInterface {
                // The three handlers build the same intent and differ only in search_by: O here, W
                // for next week, M for next month. The type name is taken from the label, which
                // setFirst and the type dialog keep matching animalTypeID.
                override fun onOverdueClick(reportModel: VaccineReportModel?) {
                    if (reportModel != null) {
                        startActivity(
                            Intent(context, VaccineReportListActivity::class.java)
                                .putExtra("animal_type_id", animalTypeID)
                                .putExtra(
                                    "animal_type_name",
                                    findViewById<TextView>(R.id.txt_animal_type).text.toString()
                                )
                                .putExtra("vaccine_id", reportModel.vaccineId)
                                .putExtra("search_by", "O")
                        )
                    }
                }

                override fun onNextWeekClick(reportModel: VaccineReportModel?) {
                    if (reportModel != null) {
                        startActivity(
                            Intent(context, VaccineReportListActivity::class.java)
                                .putExtra("animal_type_id", animalTypeID)
                                .putExtra(
                                    "animal_type_name",
                                    findViewById<TextView>(R.id.txt_animal_type).text.toString()
                                )
                                .putExtra("vaccine_id", reportModel.vaccineId)
                                .putExtra("search_by", "W")
                        )
                    }
                }

                override fun onNextMonthClick(reportModel: VaccineReportModel?) {
                    if (reportModel != null) {
                        startActivity(
                            Intent(context, VaccineReportListActivity::class.java)
                                .putExtra("animal_type_id", animalTypeID)
                                .putExtra(
                                    "animal_type_name",
                                    findViewById<TextView>(R.id.txt_animal_type).text.toString()
                                )
                                .putExtra("vaccine_id", reportModel.vaccineId)
                                .putExtra("search_by", "M")
                        )
                    }
                }
            })
        layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycle_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycle_view).adapter = mAdapter

        findViewById<RecyclerView>(R.id.recycle_view).addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return isPageLast
            }

            override fun isLoading(): Boolean {
                return isLoadingPage
            }

            // The page is raised before the delayed call, so loadNextPage requests the new number.
            // For example, after page 1 the next request sends pageno=2 one second later.
            override fun loadMoreItems() {
                isLoadingPage = true
                currentPage++

                Handler().postDelayed({
                    loadNextPage()
                }, 1000)
            }

            override fun getTotalPageCount(): Int {
                return 99
            }
        })

        // setListener runs after setAdapter and registers its own refresh listener on the same
        // view, which replaces this one. Both listeners reset the page through resetAPI.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            resetAPI()
        }

        // Shows the spinner and requests page one from inside init. init then calls
        // getVaccineReportListAPI again with currentPage still 1, and each page-one reply clears
        // the list before adding.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
        loadNextPage()
    }

    /**
     * Shown rows, the page number and the last-page flag are all reset before the request. The URL
     * then carries pageno=1, and onSuccess treats the reply as a fresh list.
     */
    fun resetAPI() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
        mAdapter.clear()
        currentPage = PAGE_START
        isPageLast = false
        getVaccineReportListAPI()
    }

    /**
     * Called by the scroll listener after its delay and once by setAdapter.
     */
    internal fun loadNextPage() {
        getVaccineReportListAPI()
    }

    private fun openSelectionDialog(title: String, selectionList: ArrayList<SelectionModel>) {
        selectionDialog =
            SelectionDialog(context, title, selectionList, object : SelectionDialog.SelectionDialogInterface {
                override fun onItemClick(model: SelectionModel) {
                    findViewById<TextView>(R.id.txt_animal_type).text = model.animalType
                    // A new type reloads from the first page.
                    animalTypeID = model.animalTypeId
                    resetAPI()
                    selectionDialog.dismiss()
                }
            })
        selectionDialog.show()
    }

    private fun openVaccineSelectionDialog() {
        // The handler dismisses the dialog first, then stores the vaccine ID and shows its name.
        // resetAPI reloads so that the next URL includes vaccineid.
        vaccineSelectionDialog = VaccineSelectionDialog(context, getString(R.string.title_select_vaccine), vaccineList, object : VaccineSelectionDialog.VaccineSelectionDialogInterface{
            override fun onItemClick(model: VaccineModel?) {
                vaccineSelectionDialog.dismiss()

                vaccinationID = model!!.vaccineId
                findViewById<EditText>(R.id.edt_search).setText(model.vaccineName)

                resetAPI()
            }
        })
        vaccineSelectionDialog.show()
    }

    private fun getVaccineReportListAPI() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true

        // For example, animalTypeID 3 with no vaccine on page 2 gives ?animalTypeId=3&pageno=2.
        // With vaccine 5, the pair vaccineid=5 sits before pageno.
        var url = if (vaccinationID == null || vaccinationID!!.equals("", true)) {
            AppConstant.GET_VACCINATION_REPORT_API + "?animalTypeId=$animalTypeID&pageno=$currentPage"
        } else {
            AppConstant.GET_VACCINATION_REPORT_API + "?animalTypeId=$animalTypeID&vaccineid=$vaccinationID&pageno=$currentPage"
        }

        APIManager.getInstance(context).getJSONArrayAPI(
            url,
            null,
            VaccineReportModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any?, msg: String) {
                    // On page one the reply replaces everything shown; later pages only append.
                    if (currentPage == PAGE_START) {
                        mAdapter.clear()

                        vaccineReportList.clear()
                    }

                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                    // The footer is removed before appending so it never sits between rows. The
                    // last line of this reply re-adds it at the end only while more pages may follow.
                    mAdapter.removeLoadingFooter()
                    isLoadingPage = false;

                    // The result is cast to a list of VaccineReportModel, the class passed to
                    // getJSONArrayAPI above.
                    vaccineReportList = resultObj as ArrayList<VaccineReportModel>

                    // Fewer than 10 rows is taken as the last page. A reply of exactly 10 rows
                    // keeps paging open, so the next page may come back short or empty before
                    // paging stops.
                    if (vaccineReportList.size < 10) {
                        isPageLast = true
                    }

                    if (vaccineReportList.size > 0) {
                        mAdapter.addAll(vaccineReportList)
                    }

                    // Visibility follows the adapter's whole list, not this reply, so an empty
                    // later page leaves the earlier rows visible.
                    if (mAdapter.list.size > 0) {
                        findViewById<RecyclerView>(R.id.recycle_view).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.txt_no_data).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.recycle_view).visibility = View.GONE
                        findViewById<TextView>(R.id.txt_no_data).visibility = View.VISIBLE
                    }

                    if (!isPageLast) mAdapter.addLoadingFooter()
                }

                // Any failure hides the list, including rows from earlier pages, and shows the
                // no-data text.
                override fun onError(error: String) {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                    findViewById<RecyclerView>(R.id.recycle_view).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_no_data).visibility = View.VISIBLE
                }
            })
    }
}
