/*
 * Provides the form for adding or editing one shift's total milk collection, with animal count,
 * quantity, FAT, SNF, TS and remark. A non-empty "collection_id" extra switches the form to edit
 * mode: the existing record is fetched and shown, date and shift are locked, and Delete is
 * revealed. Save validates the form, then posts to the add or update endpoint depending on that
 * same id. Delete posts the id. Success of either save or delete sets AppConstant.IS_LOADING and
 * finishes the screen. shiftID is the shared link between the shift dialog or the loaded record
 * and the add request.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.tech.dairycattle.R
import com.tech.dairycattle.dialog.SelectionDialog
import com.tech.dairycattle.model.AnimalMilkCollectionModel
import com.tech.dairycattle.model.GeneralSettingModel
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils
import org.json.JSONArray
import org.json.JSONObject

class AddTotalMilkCollectionActivity : BaseActivity() {

    var context: Context = this
    /**
     * Stays empty until getAllShiftListAPI succeeds. The shift field's click handler uses the size
     * of this list to choose between opening the dialog and fetching again.
     */
    var shiftList: ArrayList<SelectionModel> = ArrayList()
    var selectionDialog: SelectionDialog? = null
    /**
     * Set by the shift dialog or by setData, but only the add request sends it; updates never
     * change the shift.
     */
    var shiftID : String = ""
    /**
     * Null or empty means a new record. The same test chooses the endpoint in
     * addUpdateTotalMilkCollectionAPI and gates both field click handlers.
     */
    var collectionID : String? = null
    var animalMilkCollectionModel : AnimalMilkCollectionModel? = null
    var appPreferences: AppPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_total_milk_collection)
        init()
    }

    private fun init(){
        appPreferences = AppPreferences(context)
        collectionID = intent.getStringExtra("collection_id")

        // The unit setting is stored as a JSON string and parsed into GeneralSettingModel just to
        // label the milk quantity. When nothing is stored, the label keeps its layout text.
        if (appPreferences!!.getUnits() != null) {
            val model  = Gson().fromJson<GeneralSettingModel>(appPreferences!!.getUnits(), GeneralSettingModel::class.java)
            findViewById<TextView>(R.id.txt_milk_unit).text = model?.milk_Code
        }

        // The detail fetch is asynchronous, so setData runs later, after the title and listeners
        // below are already in place.
        if (collectionID != null && !collectionID!!.equals("")) {
            getTotalMilkCollectionDetailAPI()
        }

        setTitleWithBAck(resources.getString(R.string.str_total_milk_collection))
        setListeners()
        // Runs in both modes, although in edit mode the shift field never opens the dialog.
        getAllShiftListAPI()
    }

    /**
     * Called only from the detail fetch's success callback, so animalMilkCollectionModel is
     * already set when this runs.
     */
    private fun setData() {
        findViewById<EditText>(R.id.edt_date_milk).setText(AppUtils.dateFormatForField(animalMilkCollectionModel?.collectionDate))
        findViewById<EditText>(R.id.edt_select_shift).setText(animalMilkCollectionModel?.shift)
        shiftID = animalMilkCollectionModel?.shiftId.toString()
        findViewById<EditText>(R.id.edt_total_animals).setText(animalMilkCollectionModel?.noOfAnimals)
        findViewById<EditText>(R.id.edt_milk_produced).setText(animalMilkCollectionModel?.milkProduced)
        findViewById<EditText>(R.id.edt_milk_remark).setText(animalMilkCollectionModel?.remark)
        findViewById<EditText>(R.id.edt_milk_ts).setText(animalMilkCollectionModel?.getTS())
        findViewById<EditText>(R.id.edt_milk_snf).setText(animalMilkCollectionModel?.getSNF())
        findViewById<EditText>(R.id.edt_milk_fat).setText(animalMilkCollectionModel?.getFAT())
        findViewById<EditText>(R.id.edt_milk_remark).setText(animalMilkCollectionModel?.remark ?: null)

        // An existing collection keeps its date and shift
        findViewById<EditText>(R.id.edt_date_milk).isFocusable = false
        findViewById<EditText>(R.id.edt_date_milk).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.edt_date_milk).isClickable = false

        findViewById<EditText>(R.id.edt_select_shift).isFocusable = false
        findViewById<EditText>(R.id.edt_select_shift).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.edt_select_shift).isClickable = false

        // This is the only place that makes Delete visible, so it appears only once an existing
        // record has loaded.
        findViewById<Button>(R.id.btn_delete).visibility = View.VISIBLE
    }

    private fun setListeners() {
        findViewById<EditText>(R.id.edt_date_milk).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Duplicates the focus lock set in setData: in edit mode a tap on the date does
                // nothing.
                if (collectionID.isNullOrEmpty()) {
                    AppUtils.showDatePickerDialogNew(context, findViewById<EditText>(R.id.edt_date_milk))
                }
            }
        })

        findViewById<EditText>(R.id.edt_select_shift).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (collectionID.isNullOrEmpty()) {
                    // If the shift list hasn't arrived yet, a tap only starts another fetch. The
                    // fetch's success callback doesn't open the dialog, so the user has to tap
                    // again.
                    if (shiftList.size > 0) {
                        openSelectionDialog()
                    } else {
                        getAllShiftListAPI()
                    }
                }
            }
        })

        findViewById<Button>(R.id.btn_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isValid()) {
                    addUpdateTotalMilkCollectionAPI()
                }
            }

        })

        findViewById<Button>(R.id.btn_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                deleteMilkCollectionAPI()
            }
        })
    }

    /**
     * A new dialog is built from the current shiftList on every open. Picking a shift stores both
     * its display text and its id.
     */
    private fun openSelectionDialog() {
        selectionDialog = SelectionDialog(context, getString(R.string.title_shift), shiftList, object : SelectionDialog.SelectionDialogInterface {
            override fun onItemClick(model: SelectionModel?) {
                selectionDialog?.dismiss()
                findViewById<EditText>(R.id.edt_select_shift).setText(model!!.getShift())
                shiftID = model.getShiftId()!!
            }
        })
        selectionDialog?.show()
    }

    /**
     * Checks date, then shift, then animal count, then milk quantity, and stops at the first empty
     * one with its own toast. The shift text is not trimmed. FAT, SNF, TS and remark are optional,
     * and no field is checked for being numeric.
     */
    private fun isValid(): Boolean {
        val date = findViewById<EditText>(R.id.edt_date_milk).text.toString()
        val shift = findViewById<EditText>(R.id.edt_select_shift).text.toString()
        val noOfAnimal = findViewById<EditText>(R.id.edt_total_animals).text.toString()
        val milkQty = findViewById<EditText>(R.id.edt_milk_produced).text.toString()

        if (date.trim().length == 0) {
            Toast.makeText(this, resources.getString(R.string.err_select_milk_date), Toast.LENGTH_SHORT).show()
            return false
        }
        if (shift.length == 0) {
            Toast.makeText(this, resources.getString(R.string.err_select_shift), Toast.LENGTH_SHORT).show()
            return false
        }
        if (noOfAnimal.trim().length == 0) {
            Toast.makeText(this, resources.getString(R.string.err_enter_no_of_animal), Toast.LENGTH_SHORT).show()
            return false
        }
        if (milkQty.trim().length == 0) {
            Toast.makeText(this, resources.getString(R.string.err_enter_milk_quantity), Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun getAllShiftListAPI() {
        val urlAnimal = (AppConstant.GET_SHIFT_LIST_API
                + "?lang=" + appPreferences?.getAppLanguage())

        APIManager.getInstance(context).getJSONArrayAPI(
            urlAnimal,
            null,
            SelectionModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                // Replaces the whole list. The cast assumes getJSONArrayAPI returns an ArrayList
                // of the requested SelectionModel class. Errors are ignored, leaving the list
                // empty.
                override fun onSuccess(resultObj: Any?, msg: String?) {
                    shiftList =
                        resultObj as ArrayList<SelectionModel>
                }

                override fun onError(error: String?) {}
            })
    }

    private fun getTotalMilkCollectionDetailAPI() {
        val urlAnimal = (AppConstant.GET_TOTAL_MILK_COLLECTION_DETAIL_API
                + "?collectionid=" + collectionID
                + "&lang=" + appPreferences?.getAppLanguage())

        APIManager.getInstance(context).getAPI(
            urlAnimal,
            null,
            AnimalMilkCollectionModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                // The form is filled only on success. On error the fields stay blank and editable,
                // even though collectionID is set.
                override fun onSuccess(resultObj: Any?, msg: String?) {
                    animalMilkCollectionModel = resultObj as AnimalMilkCollectionModel?
                    setData()
                }

                override fun onError(error: String?) {}
            })
    }

    /**
     * The progress bar is shown before the request is sent and hidden in both callbacks. A second
     * Save tap while a request is pending would send another request.
     */
    private fun addUpdateTotalMilkCollectionAPI() {
        var urlAnimal : String?
        val jsonObject = JSONObject()
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE

        // An update identifies the record by CollectionId and omits CollectionDate and ShiftId,
        // since both fields are locked in edit mode. An add sends the picked date, reformatted by
        // AppUtils.dateFormat, and the selected shiftID instead.
        if (collectionID != null && !collectionID!!.equals("")) {
            urlAnimal = (AppConstant.UPDATE_TOTAL_MILK_COLLECTION_API
                    + "?lang=" + appPreferences?.getAppLanguage())
            jsonObject.put("CollectionId", collectionID)
        } else {
            urlAnimal = (AppConstant.ADD_TOTAL_MILK_COLLECTION_API
                    + "?lang=" + appPreferences?.getAppLanguage())

            jsonObject.put("CollectionDate", AppUtils.dateFormat(findViewById<EditText>(R.id.edt_date_milk).text.toString()))
            jsonObject.put("ShiftId", shiftID)
        }

        // Every field is sent as raw text, so blank optional fields go out as empty strings rather
        // than being left out.
        jsonObject.put("NoOfAnimal", findViewById<EditText>(R.id.edt_total_animals).text.toString())
        jsonObject.put("MilkProduced", findViewById<EditText>(R.id.edt_milk_produced).text.toString())
        jsonObject.put("FAT", findViewById<EditText>(R.id.edt_milk_fat).text.toString())
        jsonObject.put("SNF", findViewById<EditText>(R.id.edt_milk_snf).text.toString())
        jsonObject.put("TS", findViewById<EditText>(R.id.edt_milk_ts).text.toString())
        jsonObject.put("Remark", findViewById<EditText>(R.id.edt_milk_remark).text.toString())

        APIManager.getInstance(context).postAPI(
            urlAnimal,
            jsonObject,
            null,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any?, msg: String?) {
                    Toast.makeText(this@AddTotalMilkCollectionActivity, msg, Toast.LENGTH_SHORT).show()
                    // Sets the shared IS_LOADING flag before finishing, the same as after a
                    // delete.
                    AppConstant.IS_LOADING = true
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    finish()
                }

                // Shows the error text as given, even when it is empty, unlike the delete handler
                // below.
                override fun onError(error: String?) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    Toast.makeText(this@AddTotalMilkCollectionActivity, error, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Reachable only through the Delete button, which setData reveals, so collectionID is set
     * here.
     */
    private fun deleteMilkCollectionAPI() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        val jsonObject = JSONObject()
        // The id is wrapped in a one-element array, so a collection id of 42 posts
        // {"CollectionIds":["42"]}.
        val jsonDetect = JSONArray()
        jsonDetect.put(collectionID)
        jsonObject.put("CollectionIds", jsonDetect)

        val urlAnimal = (AppConstant.DELETE_MILK_COLLECTION_API
                + "?lang=" + appPreferences?.getAppLanguage())

        APIManager.getInstance(context).postAPI(
            urlAnimal,
            jsonObject,
            null,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any?, msg: String) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    AppConstant.IS_LOADING = true
                    finish()
                }

                override fun onError(error: String) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    // An empty error message hides the bar without showing a toast.
                    if (!error.equals("", ignoreCase = true)) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

}
