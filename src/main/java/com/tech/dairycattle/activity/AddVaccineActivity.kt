/*
 * Shows a form for adding, editing or deleting one vaccine schedule entry through the server API.
 * init reads the "vaccine_id" extra to pick the mode; in edit mode it fetches the entry, and the
 * callback fills the form through setData. A spinner listener and a text watcher share one counter
 * and keep txt_days showing the period converted to days. Saving runs isValid first, which also
 * assigns unit, and only then calls addVaccine or updateVaccine, which read it. Every successful
 * request sets AppConstant.IS_LOADING and finishes the activity.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.tech.dairycattle.R
import com.tech.dairycattle.model.VaccineModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences

import kotlinx.android.synthetic.main.activity_add_vaccine.*

import org.json.JSONObject

class AddVaccineActivity : BaseActivity() {

    /**
     * The activity itself, used for toasts, the dialog, preferences and APIManager calls.
     */
    var context: Context = this
    /**
     * Null when the extra is absent; its value picks the mode and is sent with the update, delete
     * and detail requests.
     */
    var vaccineID: String? = null
    lateinit var appPreferences: AppPreferences
    /**
     * Assigned only inside isValid, so reading it before a successful isValid throws
     * UninitializedPropertyAccessException; it holds "D", "M" or "Y".
     */
    lateinit var unit: String
    /**
     * Stays null until the detail response arrives; while non-null, the spinner listener's month
     * conversion subtracts one day.
     */
    var vaccineModel: VaccineModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_vaccine)
        init()
    }

    fun init() {
        vaccineID = intent.getStringExtra("vaccine_id")
        appPreferences = AppPreferences(context)

        // Compared ignoring case; a null ID or "0" shows the add screen with delete hidden.
        if (vaccineID != null && !vaccineID.equals("0", true)) {
            setTitleWithBAck(getString(R.string.title_edit_vaccine))
            btn_delete.visibility = View.VISIBLE
            // The request is asynchronous, so setSpinner and setListeners run before the form is
            // filled.
            getVaccineDetailAPI()
        } else {
            setTitleWithBAck(getString(R.string.title_add_vaccine))
            btn_delete.visibility = View.GONE
        }
        setSpinner()
        setListeners()
    }

    private fun setData() {
        if (vaccineModel != null) {
            edt_vaccine_name.text = Editable.Factory.getInstance().newEditable(vaccineModel!!.vaccineName)
            edt_no_of_days.text = Editable.Factory.getInstance().newEditable(vaccineModel!!.givenEvery)
            edt_remark.text = Editable.Factory.getInstance().newEditable(vaccineModel!!.remarks)
            // Setting edt_no_of_days above already fired the text watcher with the current spinner
            // unit; this line replaces that text with the server's day count.
            if (vaccineModel!!.numberOfDays != null) {
                txt_days.text = "(" + vaccineModel!!.numberOfDays + " " + getString(R.string.str_days) + ")"
            }

            // Codes match those written by isValid; any other code leaves the spinner where it is,
            // and moving it to months or years makes its listener recompute txt_days.
            if (vaccineModel!!.unit.equals("D", true)) {
                spinner.setSelection(0)
            } else if (vaccineModel!!.unit.equals("M", true)) {
                spinner.setSelection(1)
            } else if (vaccineModel!!.unit.equals("Y", true)) {
                spinner.setSelection(2)
            }
        }
    }

    private fun setSpinner() {
        // The order must match the indexes 0, 1 and 2 that setData selects for D, M and Y.
        val period = arrayOf(
            resources.getString(R.string.str_days),
            resources.getString(R.string.str_months),
            resources.getString(R.string.str_year)
        )
        // Shared by the spinner listener and the text watcher below; it is only used to build the
        // txt_days text.
        var noOfDays = 0.toLong()

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, period)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {
                // An empty field clears the day label instead of converting.
                if (edt_no_of_days.text.toString().isNotEmpty()) {
                    if (period[position].toString().equals(getString(R.string.str_days), true)) {
                        // toLong throws NumberFormatException if the text is not a whole number
                        // that fits in a Long.
                        noOfDays = edt_no_of_days.text.toString().toLong()
                        txt_days.text = "(" + noOfDays + " " + getString(R.string.str_days) + ")"
                    } else if (period[position].equals(getString(R.string.str_months), true)) {
                        // 30 days per month plus half a day per month
                        noOfDays = edt_no_of_days.text.toString().toLong() * 30
                        // Integer division drops odd halves: 3 months gives 90 + 3 / 2 = 91, and 5
                        // months gives 150 + 2 = 152.
                        noOfDays += (noOfDays / 30) / 2

                        if (vaccineModel != null) {
                            // Only this listener subtracts the day, so with a loaded vaccine 3
                            // months shows 90 here but 91 from the text watcher.
                            noOfDays -= 1
                        }
                        txt_days.text = "(" + noOfDays + " " + getString(R.string.str_days) + ")"
                    } else if (period[position].equals(getString(R.string.str_year), true)) {
                        // A flat 365 per year: 2 years shows 730 days.
                        noOfDays = edt_no_of_days.text.toString().toLong() * 365
                        txt_days.text = "(" + noOfDays + " " + getString(R.string.str_days) + ")"
                    }
                } else {
                    txt_days.text = ""
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

        edt_no_of_days.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // Runs after every change, including the programmatic text set in setData;
                // clearing the field clears the label.
                if (s.toString().isNotEmpty()) {
                    // The unit is read from the spinner's displayed string, so these comparisons
                    // depend on the same resource strings that built the adapter.
                    if (spinner.selectedItem.toString().equals(getString(R.string.str_days), true)) {
                        noOfDays = s.toString().toLong()
                        // Shows the typed text itself, which equals noOfDays for the days unit.
                        txt_days.text = "(" + s + " " + getString(R.string.str_days) + ")"
                    } else if (spinner.selectedItem.toString().equals(getString(R.string.str_months), true)) {
                        // 30 days per month plus half a day per month
                        noOfDays = s.toString().toLong() * 30
                        noOfDays += (noOfDays / 30) / 2
                        txt_days.text = "(" + noOfDays + " " + getString(R.string.str_days) + ")"
                    } else if (spinner.selectedItem.toString().equals(getString(R.string.str_year), true)) {
                        noOfDays = s.toString().toLong() * 365
                        txt_days.text = "(" + noOfDays + " " + getString(R.string.str_days) + ")"
                    }
                } else {
                    txt_days.text = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun setListeners() {
        btn_save.setOnClickListener {
            if (isValid()) {
                // Add only when there is no ID or it is empty; any other ID goes to updateVaccine.
                if (vaccineID == null || vaccineID.equals("", true)) {
                    addVaccine()
                } else {
                    updateVaccine()
                }
            }
        }
        btn_delete.setOnClickListener {
            // Deletion happens only if the user confirms with the positive button.
            confirmationDialog(getString(R.string.msg_delete_vaccine))
        }
    }

    private fun confirmationDialog(message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.btn_yes) { dialog, which ->
            dialog.dismiss()
            deleteVaccine()
        }

        builder.setNegativeButton(R.string.btn_no) { dialog, which ->
            dialog.dismiss()
        }
        // Back and outside touches cannot dismiss the dialog, so the user must answer Yes or No.
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Checks trimmed name and period, showing the first error as a toast; on success it also sets
     * unit, which the save requests need.
     */
    private fun isValid(): Boolean {
        if (edt_vaccine_name.text.toString().trim().isEmpty()) {
            Toast.makeText(context, context.resources.getString(R.string.err_vaccine_name), Toast.LENGTH_SHORT).show()
            return false
        } else if (edt_no_of_days.text.toString().trim().isEmpty()) {
            Toast.makeText(context, context.resources.getString(R.string.err_no_of_days), Toast.LENGTH_SHORT).show()
            return false
        } else {
            // If the selected text matches none of the three strings, unit is left unassigned.
            if (spinner.selectedItem.toString().equals(getString(R.string.str_days), true)) {
                unit = "D"
            } else if (spinner.selectedItem.toString().equals(getString(R.string.str_months), true)) {
                unit = "M"
            } else if (spinner.selectedItem.toString().equals(getString(R.string.str_year), true)) {
                unit = "Y"
            }
        }
        return true
    }

    private fun addVaccine() {
        // Stays visible until one of the callbacks hides it.
        progress_bar.visibility = View.VISIBLE
        val json = JSONObject()
        json.put("VaccineName", edt_vaccine_name.text.toString())
        // Sends the raw count in the chosen unit, untrimmed, not the converted day total shown in
        // txt_days.
        json.put("GivenEvery", edt_no_of_days.text.toString())
        json.put("Unit", unit)
        json.put("Remarks", edt_remark.text.toString())

        APIManager.getInstance(context).postAPI(
            AppConstant.ADD_VACCINE_API,
            json, null, context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any?, msg: String) {
                    progress_bar.visibility = View.GONE
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    // Sets the shared AppConstant.IS_LOADING flag before closing the screen.
                    AppConstant.IS_LOADING = true
                    finish()
                }

                override fun onError(error: String) {
                    progress_bar.visibility = View.GONE
                    // An empty error string hides the progress bar without a toast; the form stays
                    // open either way.
                    if (!error.equals("", true)) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun updateVaccine() {
        progress_bar.visibility = View.VISIBLE
        val json = JSONObject()
        // Same body as addVaccine plus the ID, sent with putAPI instead of postAPI.
        json.put("VaccineID", vaccineID)
        json.put("VaccineName", edt_vaccine_name.text.toString())
        json.put("GivenEvery", edt_no_of_days.text.toString())
        json.put("Unit", unit)
        json.put("Remarks", edt_remark.text.toString())

        APIManager.getInstance(context).putAPI(
            AppConstant.UPDATE_VACCINE_API,
            json, null, context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any?, msg: String) {
                    progress_bar.visibility = View.GONE
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    AppConstant.IS_LOADING = true
                    finish()
                }

                override fun onError(error: String) {
                    progress_bar.visibility = View.GONE
                    if (!error.equals("", true)) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun deleteVaccine() {
        progress_bar.visibility = View.VISIBLE

        APIManager.getInstance(context).deleteAPI(
            AppConstant.DELETE_VACCINE_API + "?vaccineid=" + vaccineID, null, null, context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any?, msg: String) {
                    progress_bar.visibility = View.GONE
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    AppConstant.IS_LOADING = true
                    finish()
                }

                override fun onError(error: String) {
                    progress_bar.visibility = View.GONE
                    if (!error.equals("", true)) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun getVaccineDetailAPI() {
        progress_bar.visibility = View.VISIBLE
        APIManager.getInstance(context).getAPI(
            AppConstant.GET_VACCINE_DETAIL_API + vaccineID + "&lang=" + AppPreferences(context).getAppLanguage(), null,
            VaccineModel::class.java, context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any, msg: String) {
                    // The cast relies on APIManager parsing the response into the VaccineModel
                    // class passed above; any other type throws ClassCastException.
                    vaccineModel = resultObj as VaccineModel
                    setData()
                    progress_bar.visibility = View.GONE
                }

                // On failure the form stays empty with no message, while edit mode and the delete
                // button remain.
                override fun onError(error: String) {
                    progress_bar.visibility = View.GONE
                }
            })
    }
}
