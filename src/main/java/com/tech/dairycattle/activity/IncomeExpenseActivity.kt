/*
 * Shows income and expense records in three pager tabs (all, income, expense) and keeps them
 * filtered by a date range and a set of expense categories. init picks the first date range as the
 * default, builds the tabs, wires the click listeners and starts loading categories. Both filter
 * dialogs write into shared fields (dateRangeFilterModel, categoryNames, categoryIDS) and then
 * call setRefreshingData. That method updates the date label and pushes the same filter to all
 * three fragments, each with a different filter constant. setData is public so the totals header
 * can be filled from outside this class.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.ViewPagerAdapter
import com.tech.dairycattle.dialog.DateRangeFilterDialog
import com.tech.dairycattle.dialog.MultiSelectionDialog
import com.tech.dairycattle.fragment.IncomeExpenseFragment
import com.tech.dairycattle.model.DateRangeFilterModel
import com.tech.dairycattle.model.IncomeExpenseModel
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils
import com.tech.dairycattle.utils.DataSet

import org.json.JSONArray

class IncomeExpenseActivity : AppCompatActivity() {

    /**
     * This activity itself, used for intents, dialogs, preferences and the API call.
     */
    var context: Context = this
    private var mAdapter: ViewPagerAdapter? = null
    /**
     * Options offered by the date dialog; dateRangeFilterModel is the one currently applied, and
     * while it is null no refresh reaches the fragments.
     */
    private var dateRangeFilterList: ArrayList<DateRangeFilterModel>? = null
    private var dateRangeFilterModel: DateRangeFilterModel? = null
    private var dateRangeFilterDialog: DateRangeFilterDialog? = null

    /**
     * Created up front so the same instances go to the pager adapter and receive every
     * setRefreshData call; after recreation they give way to the fragments the pager restored.
     */
    private var allFragment =  IncomeExpenseFragment()
    private var incomeFragment =  IncomeExpenseFragment()
    private var expenseFragment =  IncomeExpenseFragment()

    private var categoriesFilterDialog: MultiSelectionDialog? = null
    /**
     * Parallel arrays built by isValidClick, where index i of categoryNames and categoryIDS
     * describes the same checked category. Both stay empty until the user submits a selection,
     * which means no category filter is passed.
     */
    private var categoryNames = JSONArray()
    private var categoryIDS = JSONArray()
    /**
     * Filled by getCategoryListAPI; isValidClick reads isChecked from these same models after the
     * dialog is submitted.
     */
    var categoryList = ArrayList<SelectionModel>()
    /**
     * Set when the user asks for the category filter before the list has arrived, so the next
     * successful load opens the dialog.
     */
    var isCategoryClick = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_income_expense)
        init()
    }

    private fun init() {

        // The first entry becomes the default filter; with an empty list the model stays null and
        // setRefreshingData does nothing.
        dateRangeFilterList = DataSet.getDateRangeFilterList(context)

        if (dateRangeFilterList?.size!! > 0)
            dateRangeFilterModel = dateRangeFilterList?.get(0)

        // Must run after the default is chosen, because setTabWithPager ends with
        // setRefreshingData and the fragments get their first filter there.
        setTabWithPager()
        setListeners()
        getCategoryListAPI()
    }

    private fun setListeners() {
        findViewById<FloatingActionButton>(R.id.flt_btn_add).setOnClickListener {
            startActivity(
                Intent(context, AddIncomeExpenseActivity::class.java)
            )
        }

        findViewById<TextView>(R.id.txt_add_category).setOnClickListener {
            startActivity(
                Intent(context, ExpenseCategoryListActivity::class.java)
            )
        }

        findViewById<RelativeLayout>(R.id.rl_date_filter).setOnClickListener {
            openFilterDialog()
        }

        // If categories are loaded, open the dialog; otherwise remember the tap and fetch again,
        // and onSuccess then opens the dialog or shows a toast.
        findViewById<TextView>(R.id.txt_search_categories).setOnClickListener {
            if (categoryList.size > 0) {
                openFilterCategoriesDialog()
            } else {
                isCategoryClick = true
                getCategoryListAPI()
            }
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    private fun openFilterCategoriesDialog() {
        categoriesFilterDialog =
            MultiSelectionDialog(
                context,
                getString(R.string.hint_select_category),
                categoryList,
                object : MultiSelectionDialog.MultiSelectionDialogInterface {
                    override fun onSubmitClicked() {
                        isValidClick()
                        if (categoriesFilterDialog != null)
                            categoriesFilterDialog?.dismiss()
                    }
                })

        if (categoriesFilterDialog != null)
            categoriesFilterDialog?.show()
    }

    private fun isValidClick(): Boolean {
        // Rebuilt from scratch on each submit so unchecked categories drop out. For example,
        // checking 2 of 5 categories yields two entries in each array and the label "2 " followed
        // by the selected-count text.
        categoryNames = JSONArray()
        categoryIDS = JSONArray()

        for (model in categoryList) {
            if (model.isChecked) {
                categoryNames.put(model.categoryName)
                categoryIDS.put(model.categoryId)
            }
        }

        // Both branches refresh, so clearing every checkbox removes the category filter from the
        // fragments and restores the hint text.
        if (categoryNames.length() > 0) {
            findViewById<TextView>(R.id.txt_search_categories).setText(
                categoryNames.length().toString() + " " + getString(R.string.err_category_selected)
            )
            setRefreshingData()
            return true
        } else {
            findViewById<TextView>(R.id.txt_search_categories).setText(
                getString(R.string.hint_search_by_category)
            )
            setRefreshingData()
            return false
        }
    }

    private fun openFilterDialog() {
        dateRangeFilterDialog =
            DateRangeFilterDialog(context, dateRangeFilterList,
                object : DateRangeFilterDialog.DateRangeFilterDialogInterface {
                    // The chosen model replaces the current one before refreshing; a null model
                    // leaves the label and fragments unchanged because setRefreshingData returns
                    // at once.
                    override fun onSubmitClicked(model: DateRangeFilterModel?) {
                        if (dateRangeFilterDialog != null)
                            dateRangeFilterDialog?.dismiss()

                        dateRangeFilterModel = model
                        setRefreshingData()
                    }
                })

        if (dateRangeFilterDialog != null)
            dateRangeFilterDialog?.show()
    }

    private fun setRefreshingData() {

        if (dateRangeFilterModel == null)
            return

        // Custom ranges show both dates, formatted by dateFormatForUI2 and joined by " To ";
        // preset ranges show their title instead.
        if (dateRangeFilterModel?.isDateRequired!!) {
            findViewById<TextView>(R.id.txt_days).setText(
                AppUtils.dateFormatForUI2(
                    dateRangeFilterModel?.startDate
                ) + " To " + AppUtils.dateFormatForUI2(dateRangeFilterModel?.endDate)
            )
        } else {
            findViewById<TextView>(R.id.txt_days).setText(
                dateRangeFilterModel?.title
            )
        }

        // Each tab gets identical category and date filters; only the last argument tells the
        // fragment which kind of entries to show.
        allFragment?.setRefreshData(
            categoryNames,
            categoryIDS,
            dateRangeFilterModel,
            AppConstant.ALL_INCOME_EXPENSE_FILTER
        )

        incomeFragment?.setRefreshData(
            categoryNames,
            categoryIDS,
            dateRangeFilterModel,
            AppConstant.INCOME_FILTER
        )

        expenseFragment?.setRefreshData(
            categoryNames,
            categoryIDS,
            dateRangeFilterModel,
            AppConstant.EXPENSE_FILTER
        )
    }

    /**
     * Fills the three totals in the header from the given model; a null model gives null text,
     * which TextView shows as empty.
     */
    fun setData(incomeExpenseModel: IncomeExpenseModel?) {
        findViewById<TextView>(R.id.txt_total_income).setText(incomeExpenseModel?.totalIncome)
        findViewById<TextView>(R.id.txt_total_expense).setText(incomeExpenseModel?.totalExpense)
        findViewById<TextView>(R.id.txt_net_balance).setText(incomeExpenseModel?.netAmount)
    }

    private fun setTabWithPager() {
        // The tab strip is taken as the TabLayout's first child, a LinearLayout, so a divider can
        // be drawn between the tabs: a gray 1x1 drawable with 15 px of dividerPadding.
        val linearLayout = findViewById<TabLayout>(R.id.tabLayout).getChildAt(0) as LinearLayout
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val dividerDrawable = GradientDrawable()
        dividerDrawable.setColor(Color.GRAY)
        dividerDrawable.setSize(1, 1)
        linearLayout.dividerPadding = 15
        linearLayout.dividerDrawable = dividerDrawable

        // Positions 0, 1 and 2 must match the order of addFragment below, so each field ends up
        // holding the fragment the pager actually shows and refreshes reach it.
        allFragment = restoredFragment(0, allFragment)
        incomeFragment = restoredFragment(1, incomeFragment)
        expenseFragment = restoredFragment(2, expenseFragment)

        mAdapter = ViewPagerAdapter(supportFragmentManager)
        mAdapter?.addFragment(allFragment, getString(R.string.tab_all))
        mAdapter?.addFragment(incomeFragment, getString(R.string.tab_income))
        mAdapter?.addFragment(expenseFragment, getString(R.string.tab_expense))

        findViewById<ViewPager>(R.id.view_pager).setAdapter(mAdapter)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.view_pager))

        // Sends the default filter to the three fragments once the pager holds them.
        setRefreshingData()

    }

    private fun restoredFragment(position: Int, fallback: IncomeExpenseFragment): IncomeExpenseFragment =
        ViewPagerAdapter.restoredItem(supportFragmentManager, R.id.view_pager, position, fallback)

    private fun getCategoryListAPI() {
        // The lang query parameter carries the language stored in AppPreferences, so category
        // names come back in that language.
        val url = AppConstant.GET_EXPENSE_CATEGORY_LIST_API + "?lang=" +
                AppPreferences(context).appLanguage

        APIManager.getInstance(context).getJSONArrayAPI(url, null,
            SelectionModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any, msg: String) {
                    // The result replaces categoryList outright, while categoryNames and
                    // categoryIDS are left as last submitted.
                    categoryList = resultObj as ArrayList<SelectionModel>

                    // The user tapped the category filter before the list was loaded
                    if (isCategoryClick) {
                        isCategoryClick = false
                        if (categoryList.size > 0) {
                            openFilterCategoriesDialog()
                        } else {
                            Toast.makeText(
                                context,
                                context.resources.getString(R.string.err_no_category_available),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun onError(error: String) {
                }
            })
    }
}
