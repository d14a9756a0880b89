/*
 * Loads expense categories from the server into a pull-to-refresh list and lets the user add, edit
 * and delete them. init wires the adapter, scroll and refresh listeners, then starts the first
 * fetch. Adding or editing goes through AddCategoryDialog, whose success callback reloads the
 * list. Deleting first asks for confirmation in an AlertDialog, then calls the delete API, which
 * also reloads on success. The swipe_refresh spinner is the shared loading indicator: each request
 * turns it on, and its callbacks turn it off.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.ExpenseCategoryAdapter
import com.tech.dairycattle.dialog.AddCategoryDialog
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import kotlinx.android.synthetic.main.activity_expense_category_list.*

class ExpenseCategoryListActivity : BaseActivity() {
    // The activity itself, passed to the adapter, dialogs, API manager and preferences.
    var context: Context = this@ExpenseCategoryListActivity
    // Replaced by a new list on each successful fetch, which is then handed to the adapter through
    // updateAdapter.
    var list: ArrayList<SelectionModel> = ArrayList()
    var mAdapter: ExpenseCategoryAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    // Holds the dialog that is open now, so its own callbacks can dismiss it.
    var categoryDialog: AddCategoryDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expense_category_list)
        init()
    }

    private fun init() {
        setTitleWithBAck(getString(R.string.title_categories))
        // The adapter must exist before the fetch starts, because the fetch callback passes its
        // results through mAdapter?. and a null adapter would drop them.
        setAdapter()
        getCategoryList()
        setListeners()
    }

    private fun setListeners() {
        flt_btn_add.setOnClickListener {
            // Passing null opens the dialog empty, for a new category.
            openCategoryDialog(null)
        }
    }

    private fun setAdapter() {
        mAdapter = ExpenseCategoryAdapter(
            context,
            list,
            object : ExpenseCategoryAdapter.ExpenseCategoryAdapterInterface {
                override fun onItemClick(position: Int, selectionModel: SelectionModel?) {
                    // Tapping a row opens the same dialog filled with that row's model, for
                    // editing.
                    openCategoryDialog(selectionModel)
                }

                override fun onEditClick(position: Int, selectionModel: SelectionModel?) {

                }

                override fun onDeleteClick(position: Int, selectionModel: SelectionModel?) {
                    var msg = getString(R.string.msg_delete_category)
                    // The row is deleted only after the user confirms.
                    confirmationDialog(msg, selectionModel)
                }

            })
        // Hide the add button while scrolling down, show it again when scrolling up
        recycle_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && flt_btn_add.getVisibility() === View.VISIBLE) {
                    flt_btn_add.setVisibility(View.GONE);
                } else if (dy < 0 && flt_btn_add.getVisibility() !== View.VISIBLE) {
                    flt_btn_add.setVisibility(View.VISIBLE);
                }
            }
        })

        layoutManager = LinearLayoutManager(context)
        recycle_view.adapter = mAdapter
        recycle_view.layoutManager = layoutManager

        // Pulling down reruns the same fetch as at startup.
        swipe_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getCategoryList()
            }
        })
    }

    private fun openCategoryDialog(selectionModel: SelectionModel?) {
        categoryDialog = AddCategoryDialog(context, selectionModel, object :
            AddCategoryDialog.AddCategoryDialogInterface {
            // After a save, closes the dialog and reloads so the list shows the change.
            override fun onAddedSuccess() {
                if (categoryDialog != null)
                    categoryDialog!!.dismiss()
                getCategoryList()
            }

            override fun onDeleteClick(model: SelectionModel?) {
                var msg = getString(R.string.msg_delete_category)
                // The confirmation is a separate AlertDialog, so it stays on screen after the edit
                // dialog is dismissed.
                confirmationDialog(msg, selectionModel)
                if (categoryDialog != null)
                    categoryDialog!!.dismiss()
            }

        })
        categoryDialog?.show()
    }

    private fun confirmationDialog(string: String, selectionModel: SelectionModel?) {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
        alertDialog.setMessage(string)
        alertDialog.setPositiveButton(R.string.btn_yes,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Only Yes starts the delete. No just closes the dialog.
                deleteCategoryAPI(selectionModel)
            })
        alertDialog.setNegativeButton(R.string.btn_no,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
        // Tapping outside or pressing back does not close it, so the user must choose Yes or No.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    private fun deleteCategoryAPI(selectionModel: SelectionModel?) {
        // If the delete succeeds, the spinner stays on until the reload's callback turns it off.
        swipe_refresh.isRefreshing = true
        // For example, a model with categoryId 7 gives CATEGORY_API + "?categoryid=7".
        var url = AppConstant.CATEGORY_API + "?categoryid=" + selectionModel?.categoryId


        APIManager.getInstance(context).deleteAPI(
            url,
            null,
            null,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any, msg: String) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    getCategoryList()
                }

                override fun onError(error: String) {
                    swipe_refresh.isRefreshing = false
                    // An empty error text only stops the spinner and shows no toast.
                    if (!error.equals("", true))
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }

            })
    }


    private fun getCategoryList() {
        swipe_refresh.isRefreshing = true
        // Adds the saved app language as the lang query parameter.
        val url = AppConstant.GET_EXPENSE_CATEGORY_LIST_API + "?lang=" + AppPreferences(context).getAppLanguage()
        APIManager.getInstance(context)
            .getJSONArrayAPI(
                url,
                null,
                SelectionModel::class.java,
                context,
                object : APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any, msg: String) {
                        // Relies on getJSONArrayAPI returning an ArrayList of the class passed in,
                        // here SelectionModel.
                        list = resultObj as ArrayList<SelectionModel>
                        mAdapter?.updateAdapter(list)
                        // An empty result hides the list and shows the no-data text.
                        if (list.size > 0) {
                            recycle_view.visibility = View.VISIBLE
                            txt_no_data.visibility = View.GONE
                        } else {
                            recycle_view.visibility = View.GONE
                            txt_no_data.visibility = View.VISIBLE
                        }

                        swipe_refresh.isRefreshing = false
                    }

                    override fun onError(error: String) {
                        // Any failure also shows the no-data text, even if a list was shown
                        // before.
                        swipe_refresh.isRefreshing = false
                        recycle_view.visibility = View.GONE
                        txt_no_data.visibility = View.VISIBLE
                    }

                })
    }
}
