/*
 * Shows a paged, filterable list of milk collection records for one of three collection types
 * picked by the launching intent, with farm totals, multi-select deletion and links to the
 * matching add and edit screens. onCreate calls init, which reads preferences and the milk unit,
 * then runs setInitialData, setAdapter and setListeners in that order; setAdapter also starts the
 * first load. Every list load goes through getMilkCollectionListAPI, which posts the page number
 * and the current date filter, and its success handler appends rows and decides whether more pages
 * exist. resetAPI clears the selection, the adapter and the paging state before loading page one,
 * and refresh, filter change, deletion and resume all use it. The ids of checked rows live in
 * collectionIDS, and their count switches the toolbar between the screen title and a selected
 * count.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.AnimalMilkHistoryDetailAdapter
import com.tech.dairycattle.dialog.DateRangeFilterDialog
import com.tech.dairycattle.dialog.SelectionDialog
import com.tech.dairycattle.model.DateRangeFilterModel
import com.tech.dairycattle.model.GeneralSettingModel
import com.tech.dairycattle.model.MilkCollectionModel
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils
import com.tech.dairycattle.utils.DataSet
import com.tech.dairycattle.utils.PaginationScrollListener

import kotlinx.android.synthetic.main.activity_milk_collectin_history.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MilkCollectionHistoryActivity : BaseActivity() {
    private var dateRangeFilterDialog: DateRangeFilterDialog? = null
    var context: Context = this
    lateinit var appPreferences: AppPreferences
    var strTitle: String = ""
    var strMilkUnit: String = "Ltr"
    var layoutManager: LinearLayoutManager? = null
    /**
     * isPageLoading, isPageLast and currentPage are shared with the PaginationScrollListener set
     * up in setAdapter, which reads the first two to decide whether scrolling may request another
     * page.
     */
    var isPageLoading: Boolean = false
    var isPageLast: Boolean = false
    private val PAGE_START: Int = 1
    var currentPage: Int = PAGE_START
    var mAdapter: AnimalMilkHistoryDetailAdapter? = null
    /**
     * Reassigned in onSuccess to the rows of the page just received, so after any load it holds
     * only the latest page, while the adapter keeps all loaded rows.
     */
    var list: java.util.ArrayList<MilkCollectionModel> = ArrayList()
    var animalID: String = ""
    var animalTypeList: ArrayList<SelectionModel> = ArrayList()
    var animalTypeID: String? = null
    lateinit var selectionDialog: SelectionDialog
    private var dateRangeFilterModel: DateRangeFilterModel? = null
    private var dateRangeFilterList: ArrayList<DateRangeFilterModel>? = null
    /**
     * Set from the "CollectionType" extra: 1, 2 and 3 choose the list URL and the individual, bulk
     * or total add/edit screen; the default 0 matches none of these branches.
     */
    var iCollectionType: Int = 0
    /**
     * Ids of the checked rows; deleteMilkCollectionAPI sends them and toggleToolbar uses their
     * count.
     */
    var collectionIDS: ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milk_collectin_history)
        init()
    }

    private fun init() {
        appPreferences = AppPreferences(context)
        dateRangeFilterList = DataSet.getDateRangeFilterList(context)
        // The first filter in the list is the default; with an empty list dateRangeFilterModel
        // stays null and loadNextPage sends no request.
        if (dateRangeFilterList!!.size > 0) {
            dateRangeFilterModel = dateRangeFilterList!![0]
        }
        // The "Title" extra must be present, since the !! throws when it is missing; the title is
        // kept so toggleToolbar can restore it.
        strTitle = intent.getStringExtra("Title")!!
        iCollectionType = intent.getIntExtra("CollectionType", 0)
        txt_collection_toolbar.text = strTitle
        // Units are stored as GeneralSettingModel JSON; its milk_Code replaces the default unit,
        // so with no stored units the labels end in " (Ltr)".
        if (appPreferences.units != null) {
            val gson: Gson = Gson()
            val model: GeneralSettingModel =
                gson.fromJson(appPreferences.units, GeneralSettingModel::class.java)
            strMilkUnit = model.milk_Code
        }
        txt_milk_farm_total_lbl.text =
            resources.getString(R.string.str_total_farm_milk) + " (" + strMilkUnit + ")"
        txt_milk_avg_lbl.text =
            resources.getString(R.string.str_total_avg_milk) + " (" + strMilkUnit + ")"
        txt_milk_animal_avg_lbl.text =
            resources.getString(R.string.str_total_avg_milk_animal) + " (" + strMilkUnit + ")"
        // setAdapter sends the first request, so it has to run after the default filter and the
        // unit labels are set.
        setInitialData()
        setAdapter()
        setListeners()

    }

    private fun setListeners() {
        img_back.setOnClickListener {
            // While the toolbar shows a selected count, back clears the selection and reloads
            // instead of closing the screen; the mode is detected from the toolbar text.
            if (txt_collection_toolbar.text.toString().contains(resources.getString(R.string.str_selected))) {
                resetAPI()
            } else {
                finish()
            }
        }
        img_delete.setOnClickListener {
            confirmationDialog()
        }
        rl_animal_type.setOnClickListener {
            // The animal type dialog only opens when at least one allowed type was loaded.
            if (animalTypeList.size > 0) openSelectionDialog(
                resources.getString(R.string.select_animal_type),
                animalTypeList
            )
        }

        // Opens an empty add screen for the current collection type; unlike row clicks, no
        // collection_id or CollectionType extra is sent.
        flt_btn_add.setOnClickListener {
            if (iCollectionType == 1) {
                startActivity(Intent(context, AddIndividualMilkCollectionActivity::class.java))
            } else if (iCollectionType == 2) {
                startActivity(Intent(context, AddBulkMilkCollectionActivity::class.java))
            } else if (iCollectionType == 3) {
                startActivity(Intent(context, AddTotalMilkCollectionActivity::class.java))
            }
        }
        rl_date_filter.setOnClickListener {
            openFilterDialog()
        }
    }


    private fun setAdapter() {
        mAdapter = AnimalMilkHistoryDetailAdapter(
            context,
            list,
            object: AnimalMilkHistoryDetailAdapter.AnimalMilkHistoryDetailAdapterInterface {
                // A row click opens the add screen for the same type with the row's collection_id,
                // so that screen edits the existing record.
                override fun onItemClick(position: Int, milkCollectionModel: MilkCollectionModel?) {
                    if (iCollectionType == 1) {
                        startActivity(
                            Intent(context, AddIndividualMilkCollectionActivity::class.java)
                                .putExtra(
                                    "collection_id",
                                    milkCollectionModel?.collectionId
                                )
                                .putExtra(
                                    "CollectionType", 1
                                )
                        )
                    } else if (iCollectionType == 2) {
                        startActivity(
                            Intent(context, AddBulkMilkCollectionActivity::class.java)
                                .putExtra(
                                    "collection_id",
                                    milkCollectionModel?.collectionId
                                )
                                .putExtra(
                                    "CollectionType", 2
                                )
                        )
                    } else if (iCollectionType == 3) {
                        startActivity(
                            Intent(context, AddTotalMilkCollectionActivity::class.java)
                                .putExtra(
                                    "collection_id",
                                    milkCollectionModel?.collectionId
                                )
                                .putExtra(
                                    "CollectionType", 3
                                )
                        )
                    }
                }

                override fun onCheckedClick(
                    position: Int,
                    isChecked: Boolean,
                    milkCollectionModel: MilkCollectionModel?
                ) {
                    // Checking an already selected item deselects it
                    if (isChecked) {
                        // The id is read from the adapter's row at position, not from the
                        // milkCollectionModel argument, and the row's checked flag is kept in step
                        // with collectionIDS.
                        if (!collectionIDS.contains(mAdapter?.list?.get(position)?.collectionId)) {
                            mAdapter?.list?.get(position)?.setChecked(true)
                            collectionIDS.add(mAdapter?.list?.get(position)?.collectionId!!)
                        } else {
                            mAdapter?.list?.get(position)?.setChecked(false)
                            collectionIDS.remove(mAdapter?.list?.get(position)?.collectionId)
                        }
                    } else {
                        mAdapter?.list?.get(position)?.setChecked(false)
                        collectionIDS.remove(mAdapter?.list?.get(position)?.collectionId)
                    }

                    // For example, checking two rows shows "2" plus the selected text and reveals
                    // the delete icon; unchecking both restores strTitle and hides it.
                    toggleToolbar(collectionIDS.size)

                }
            })
        layoutManager =
            LinearLayoutManager(context)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = layoutManager
        recycler_view.addOnScrollListener(object :
            PaginationScrollListener(layoutManager!!) {
            // isPageLoading and currentPage change at once so the listener won't fire again during
            // the one-second delay; if the request fails, onError rolls currentPage back.
            override fun loadMoreItems() {
                isPageLoading = true
                currentPage = currentPage + 1
                Handler().postDelayed({
                    loadNextPage()
                }, 1000)
            }

            override fun isLastPage(): Boolean {
                return isPageLast
            }

            override fun isLoading(): Boolean {
                return isPageLoading
            }

            override fun getTotalPageCount(): Int {
                return 99
            }

        })
        // Pull to refresh reloads from page one; the spinner is shown right away because the first
        // page is requested below.
        swipe_refresh.setOnRefreshListener { resetAPI() }
        if (swipe_refresh != null) {
            swipe_refresh.isRefreshing = true
        }

        loadNextPage()

    }

    private fun openSelectionDialog(title: String, selectionList: ArrayList<SelectionModel>) {
        selectionDialog =
            SelectionDialog(context, title, selectionList,
                object : SelectionDialog.SelectionDialogInterface {
                    override fun onItemClick(model: SelectionModel) {
                        txt_animal_type.text = model.animalType
                        animalTypeID = model.animalTypeId
                        selectionDialog.dismiss()

                    }
                })
        selectionDialog.show()
    }

    private fun setInitialData() {
        val gson: Gson = Gson()
        val type: java.lang.reflect.Type =
            object : TypeToken<java.util.ArrayList<SelectionModel?>?>() {}.type
        // The allowed animal types are stored as a JSON list of SelectionModel and parsed with a
        // TypeToken so Gson keeps the element type.
        if (appPreferences.allowedAnimalTypeList != null && type != null) {
            animalTypeList = gson.fromJson<java.util.ArrayList<SelectionModel>>(
                appPreferences.allowedAnimalTypeList,
                type
            ) as ArrayList<SelectionModel>
        }
        if (animalTypeList != null) {
            // With several types, goat is preselected if found; each earlier non-matching entry
            // calls setFirst(0) first. For [Cow, Goat], setFirst(0) runs, then setFirst(1) and the
            // loop stops, leaving Goat selected.
            if (animalTypeList.size > 1) {
                for (i in 0 until animalTypeList.size) {
                    if (animalTypeList[i].animalType.equals(
                            context.resources.getString(R.string.txt_goat),
                            true
                        )
                    ) {
                        setFirst(i)
                        break
                    } else {
                        setFirst(0)
                    }
                }
            } else if (animalTypeList.size > 0) {
                setFirst(0)
            }

        }
        // Fallback to the first type when the loop above set no id.
        if (animalTypeID == null && animalTypeList.size > 0) {
            animalTypeID = animalTypeList!![0].animalTypeId
        }

    }

    /**
     * Keeps the shown animal type name and animalTypeID for the same entry.
     */
    private fun setFirst(position: Int) {
        txt_animal_type.text = animalTypeList[position].animalType
        animalTypeID = animalTypeList[position].animalTypeId
    }


    private fun openFilterDialog() {
        dateRangeFilterDialog =
            DateRangeFilterDialog(context, dateRangeFilterList,
                object : DateRangeFilterDialog.DateRangeFilterDialogInterface {
                    // The chosen filter replaces the current one; filters that need dates show
                    // "start To end" in UI format, others show their title, and then the list
                    // reloads from page one.
                    override fun onSubmitClicked(model: DateRangeFilterModel) {
                        if (dateRangeFilterDialog != null) {
                            dateRangeFilterDialog!!.dismiss()
                        }
                        dateRangeFilterModel = model

                        if (dateRangeFilterModel != null) {
                            if (dateRangeFilterModel?.isDateRequired()!!) {
                                txt_days.text =
                                    AppUtils.dateFormatForUI2(dateRangeFilterModel?.startDate) + " To " + AppUtils.dateFormatForUI2(
                                        dateRangeFilterModel?.endDate
                                    )
                            } else {
                                txt_days.text = dateRangeFilterModel?.title
                            }
                        }
                        resetAPI()
                    }
                })
        if (dateRangeFilterDialog != null) dateRangeFilterDialog!!.show()

    }

    /**
     * Resetting currentPage to PAGE_START makes onSuccess clear rows instead of appending, and
     * clearing isPageLast lets scrolling load more pages again.
     */
    public fun resetAPI() {
        collectionIDS.clear()
        toggleToolbar(collectionIDS.size)
        swipe_refresh.isRefreshing = true
        mAdapter?.clear()
        currentPage = PAGE_START
        isPageLast = false
        getMilkCollectionListAPI()
    }

    /**
     * getMilkCollectionListAPI dereferences the filter with !!, so no request is made without one.
     */
    public fun loadNextPage() {
        if (dateRangeFilterModel != null) {

            getMilkCollectionListAPI()
        }
    }

    private fun toggleToolbar(size: Int) {
        if (size > 0) {
            txt_collection_toolbar.text =
                size.toString() + " " + resources.getString(R.string.str_selected)
            img_delete.visibility = View.VISIBLE
        } else {
            txt_collection_toolbar.text = strTitle
            img_delete.visibility = View.GONE
        }
    }

    /**
     * The dialog can't be cancelled by tapping outside; only Yes, which deletes, or No closes it.
     */
    private fun confirmationDialog() {
        val builder2: AlertDialog.Builder = AlertDialog.Builder(context)
        builder2.setMessage(context.getString(R.string.str_delete_milk_collection))
        builder2.setPositiveButton(
            R.string.btn_yes
        ) { di, i ->
            di.dismiss()
            deleteMilkCollectionAPI()
        }
        builder2.setNegativeButton(
            R.string.btn_no
        ) { dialog, which -> dialog.dismiss() }
        builder2.setCancelable(false)
        builder2.show()
    }


    /**
     * The list URL depends on iCollectionType and carries the app language as the lang query
     * parameter.
     */
    private fun getMilkCollectionListAPI() {
        if (currentPage == PAGE_START) if (swipe_refresh != null) swipe_refresh.isRefreshing =
            true
        var strURL = ""
        if (iCollectionType == 1) {
            strURL =
                AppConstant.GET_INDIVIDUAL_MILK_COLLECTION_LIST_API + "?lang=" + appPreferences.appLanguage

        } else if (iCollectionType == 2) {
            strURL =
                AppConstant.GET_BULK_MILK_COLLECTION_LIST_API + "?lang=" + appPreferences.appLanguage
        } else if (iCollectionType == 3) {
            strURL =
                AppConstant.GET_TOTAL_MILK_COLLECTION_LIST_API + "?lang=" + appPreferences.appLanguage
        }


        var requestObj: JSONObject? = JSONObject()

        // The request carries the page number and every filter field (type, days, end and start
        // date); a JSONException is only printed, and the request is still sent.
        try {
            requestObj!!.put("page_no", currentPage)
            requestObj.put("DateType", dateRangeFilterModel!!.dateType)
            requestObj.put("Days", dateRangeFilterModel!!.getDays())
            requestObj.put("ToDate", dateRangeFilterModel!!.getEndDate())
            requestObj.put("FromDate", dateRangeFilterModel!!.getStartDate())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        APIManager.getInstance(context)
            .postAPI(strURL, requestObj, MilkCollectionModel::class.java, context,
                object : APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any, msg: String) {
                        val milkCollectionModel: MilkCollectionModel =
                            resultObj as MilkCollectionModel
                        // Page one replaces what is shown, so a refresh never shows old rows under
                        // new ones.
                        if (currentPage == PAGE_START) {
                            mAdapter?.clear()
                            list.clear()
                        }
                        // The summary totals are refreshed on every page, not only the first.
                        setData(milkCollectionModel)
                        swipe_refresh.isRefreshing = false
                        // The loading footer is removed before rows are added and added back at
                        // the end only when more pages may follow, so at most one footer shows.
                        mAdapter?.removeLoadingFooter()
                        isPageLoading = false
                        list = milkCollectionModel.milkCollections as ArrayList<MilkCollectionModel>
                        // A page with fewer rows than AppConstant.PAGE_LIMIT marks the end, and
                        // scrolling stops asking for more.
                        if (list.size < AppConstant.PAGE_LIMIT) {
                            isPageLast = true
                        }
                        if (list.size > 0) mAdapter?.addAll(list)
                        // Visibility uses the adapter's total rows, so an empty later page doesn't
                        // hide rows already loaded.
                        if (mAdapter!!.list!!.size > 0) {
                            recycler_view.visibility = View.VISIBLE
                            txt_no_record.visibility = View.GONE
                        } else {
                            recycler_view.visibility = View.GONE
                            txt_no_record.visibility = View.VISIBLE
                        }
                        if (!isPageLast) {
                            mAdapter?.addLoadingFooter()
                        }

                    }

                    // The spinner stops and a failed later page is rolled back so scrolling asks for it again;
                    // rows already shown are kept.
                    override fun onError(error: String) {
                        Log.e("TAG", error)
                        swipe_refresh.isRefreshing = false
                        if (isPageLoading && currentPage > PAGE_START) currentPage = currentPage - 1
                        isPageLoading = false

                    }
                })
    }

    /**
     * All selected ids are sent together as the CollectionIds array; on success resetAPI clears
     * the selection and reloads, and on error the selection stays so the user can retry.
     */
    private fun deleteMilkCollectionAPI() {
        swipe_refresh.isRefreshing = true
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        for (s: String in collectionIDS) {
            jsonArray.put(s)
        }
        jsonObject.put("CollectionIds", jsonArray)
        APIManager.getInstance(context)
            .postAPI(AppConstant.DELETE_MILK_COLLECTION_API, jsonObject, null, context,
                object : APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any, msg: String) {
                        swipe_refresh.isRefreshing = false
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        resetAPI()
                    }

                    override fun onError(error: String) {
                        swipe_refresh.isRefreshing = false
                        // An empty error text gives no toast; only the spinner stops.
                        if (!error.equals("", true)) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    /**
     * The summary object must be present when the model is not null, since noOfRecords is read
     * through !!. For 12 records the header reads the total text, " 12 ", then the entries text;
     * for zero it shows the no-entries text.
     */
    private fun setData(milkCollectionModel: MilkCollectionModel?) {
        if (milkCollectionModel != null) {
            txt_milk_farm_total.text =
                milkCollectionModel.summary?.totalMilkProduced
            txt_milk_avg.text = milkCollectionModel.summary?.avgMilkPerDay
            txt_milk_animal_avg.text =
                milkCollectionModel.summary?.avgMilkPerAnimal
            if (milkCollectionModel.summary!!.noOfRecords > 0) {
                txt_total_reocrd.text = resources.getString(R.string.str_total_header) + " " +
                        milkCollectionModel.summary!!.noOfRecords + " " + resources.getString(
                    R.string.str_entries_header
                )
            } else {
                txt_total_reocrd.text = resources.getString(R.string.str_no_entries_header)
            }
        }
    }

    /**
     * Coming back to this screen reloads from page one while AppConstant.IS_LOADING is set; the
     * flag is not cleared here, so every later resume reloads too.
     */
    override fun onResume() {
        super.onResume()
        if (AppConstant.IS_LOADING) {
            resetAPI()
        }
    }
}
