/*
 * Records one vaccine for a batch of animals in a single request. On start it loads the vaccine
 * and shed lists. Animals come either from a chosen shed or from tag IDs looked up one at a time,
 * and are shown in a checkbox list. currentAnimalList always refers to the same list object as
 * shedAnimalList or scanAnimalList, so ticks made in the adapter stay on that source list when the
 * user switches modes. Saving validates the form, collects the checked animal IDs, posts them with
 * the vaccine and date, and closes the screen on success.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.MassVaccineAnimalAdapter
import com.tech.dairycattle.dialog.InfoFieldDialog
import com.tech.dairycattle.dialog.SelectionDialog
import com.tech.dairycattle.dialog.VaccineSelectionDialog
import com.tech.dairycattle.model.AnimalModel
import com.tech.dairycattle.model.GeneralSettingModel
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.model.VaccineModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils

import kotlinx.android.synthetic.main.activity_mass_vaccination.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Records one vaccination for several animals at once. Animals are picked either
 * by location shed or by entering/scanning tag IDs.
 */
class MassVaccinationActivity : BaseActivity() {

    /**
     * The activity itself, passed to toasts, dialogs, preferences and every APIManager call.
     */
    var context: Context = this
    lateinit var selectionDialog: SelectionDialog
    lateinit var vaccineSelectionDialog: VaccineSelectionDialog
    lateinit var mAdapter: MassVaccineAnimalAdapter
    lateinit var appPreferences: AppPreferences
    lateinit var generalSettingModel: GeneralSettingModel
    lateinit var animalModel: AnimalModel
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    /**
     * Replaced as a whole by getVaccineListAPI and empty until that call succeeds, which is what
     * the vaccine field's click guard checks.
     */
    var vaccineList = ArrayList<VaccineModel>()
    var locationShedList = ArrayList<SelectionModel>()
    /**
     * Animals added by tag lookup; grows one animal per successful lookup and is never cleared
     * here.
     */
    var scanAnimalList = ArrayList<AnimalModel>()
    /**
     * Replaced as a whole each time a shed's animals are loaded.
     */
    var shedAnimalList = ArrayList<AnimalModel>()
    /**
     * Assigned by reference, not copied, so a change to a model through this name also changes the
     * same model in the shed or scan list.
     */
    var currentAnimalList = ArrayList<AnimalModel>()
    /**
     * Null until a vaccine is picked; isValid checks the vaccine field text rather than this
     * value.
     */
    var vaccinationID: String? = null
    /**
     * numberOfDays of the chosen vaccine, kept so isValid can recompute the valid-till date if the
     * vaccination date changes afterwards.
     */
    var noOfDays: String? = null
    /**
     * Filled from the tag lookup and read by getAnimalDetailAPI; reset to empty when the tag
     * lookup fails.
     */
    var animalID = ""
    /**
     * Rebuilt from scratch by checkForAnimalIDS during each validation.
     */
    var selectedAnimalIDS = ArrayList<Int>()
    /**
     * Both scanner buttons use request code 199, so this flag is the only thing telling
     * onActivityResult which field receives the scanned text.
     */
    var shedScannerClick = false
    /**
     * True while shed mode is active; getAnimalDetailAPI reads it to decide whether to show
     * select-all.
     */
    var isShedAnimal = false

    /** onCreate. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mass_vaccination)
        init()
    }

    /** Init. */
    fun init() {
        // Must be assigned before mapSettings, which reads units from it.
        appPreferences = AppPreferences(context)
        mapSettings()
        getVaccineListAPI()
        setListeners()
        setTitleWithBAck(getString(R.string.title_add_mass_vaccination))
        setUpRecyclerView()
        getLocationShedListAPI()
    }

    /** Set up recycler view. */
    private fun setUpRecyclerView() {
        // The adapter starts with the list object current at this moment; any later replacement of
        // currentAnimalList reaches it only through updateAdapter.
        mAdapter = MassVaccineAnimalAdapter(context, currentAnimalList, object : MassVaccineAnimalAdapter.MassVaccineAnimalAdapterInterface {
            override fun onItemClick(position: Int) {
            }

            override fun onDeleteClick(position: Int) {
            }

            // Writes the tick straight onto the model, so checkForAnimalIDS later sees it without
            // the adapter being asked.
            override fun onChecked(position: Int, isChecked: Boolean) {
                val animalModel: AnimalModel = currentAnimalList[position]
                animalModel.isChecked = isChecked
            }

        })
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(context)
    }

    /** Set listeners. */
    private fun setListeners() {
        edt_vaccination_date.setOnClickListener {
            AppUtils.showDatePickerDialogNew(context, edt_vaccination_date)
        }
        edt_vaccine_valid_date1.setOnClickListener {
            AppUtils.showDatePickerDialogNew(context, edt_vaccine_valid_date1)
        }
        // The vaccine list is filled by getVaccineListAPI. Until that call succeeds, the list is
        // empty and only the toast appears.
        edt_select_vaccine.setOnClickListener {
            // The vaccine list is filled by getVaccineListAPI. Until that call succeeds, the list
            // is empty and only the toast appears.
            if (vaccineList.size > 0) {
                openSelectionDialog()
            } else {
                Toast.makeText(context, context.resources.getString(R.string.err_no_vaccine_in_master), Toast.LENGTH_SHORT).show()
            }
        }
        edt_shed_mass.setOnClickListener {
            // locationShedList stays empty until getLocationShedListAPI succeeds.
            if (locationShedList.size > 0) {
                openLocationSelectionDialog()
            } else {
                Toast.makeText(context, context.resources.getString(R.string.err_no_shed_in_master), Toast.LENGTH_SHORT).show()
            }
        }
        // The flag is set before launching so the result goes into the tag field.
        rl_scanner1.setOnClickListener {
            shedScannerClick = false
            val i = Intent(context, ScannerActivity::class.java)
            startActivityForResult(i, 199)
        }
        rl_shed_scanner.setOnClickListener {
            shedScannerClick = true

            val i = Intent(context, ScannerActivity::class.java)
            startActivityForResult(i, 199)
        }
        // A blank or whitespace-only tag shows an error toast instead of starting a lookup.
        btn_add_scanid.setOnClickListener {
            if (edt_tag_id_mass.text.toString().trim().isEmpty()) {
                Toast.makeText(context, context.resources.getString(R.string.err_scanner_tag_id), Toast.LENGTH_SHORT).show()
            } else {
                getAnimalByTAGId()
            }
        }
        // The two mode checkboxes act like radio buttons: checking one unchecks the other.
        // Unchecking the active box does nothing, because the listener acts only when the box ends
        // up checked.
        chk_location_shed.setOnClickListener {
            if (chk_location_shed.isChecked) {
                isShedAnimal = true
                chk_scan_tag.isChecked = false
                ll_scan.visibility = View.GONE
                ll_shed.visibility = View.VISIBLE
                currentAnimalList = shedAnimalList
                // Select-all and the list are shown only when the shed has animals.
                if (currentAnimalList.size > 0) {
                    recycler_view.visibility = View.VISIBLE
                    chk_select_all.visibility = View.VISIBLE
                } else {
                    recycler_view.visibility = View.GONE
                    chk_select_all.visibility = View.GONE
                }
                mAdapter.updateAdapter(currentAnimalList)
            }
        }
        chk_scan_tag.setOnClickListener {
            if (chk_scan_tag.isChecked) {
                isShedAnimal = false
                chk_location_shed.isChecked = false
                ll_scan.visibility = View.VISIBLE
                ll_shed.visibility = View.GONE
                // Select-all stays hidden in tag mode whether or not animals have been scanned.
                chk_select_all.visibility = View.GONE
                recycler_view.visibility = View.VISIBLE
                currentAnimalList = scanAnimalList
                if (currentAnimalList.size > 0) {
                    recycler_view.visibility = View.VISIBLE
                } else {
                    recycler_view.visibility = View.GONE
                }
                mAdapter.updateAdapter(currentAnimalList)
            }
        }
        btn_save.setOnClickListener {
            if (isValid()) {
                addMassVaccination()
            }
        }
        // Sets every animal in the current list to the new state, then redraws. Animals in the
        // other mode's list are untouched.
        chk_select_all.setOnCheckedChangeListener { _, p1 ->
            for (model in currentAnimalList) {
                model.isChecked = p1
            }
            mAdapter.updateAdapter(currentAnimalList)
        }

        txt_unit.setOnClickListener {
            val msg = resources.getString(R.string.info_given_every)
            openInfoDialog(msg)
        }

        txt_info_valid_till.setOnClickListener {
            val msg = resources.getString(R.string.info_vaccination_valid_till)
            openInfoDialog(msg)
        }
        fl_info_locationshed.setOnClickListener {
            val msg = resources.getString(R.string.info_scanenter_location_shed)
            openInfoDialog(msg)
        }
        fl_info_scanenter.setOnClickListener {
            val msg = resources.getString(R.string.info_scanenter_tagid)
            openInfoDialog(msg)
        }
    }

    /** Is valid. */
    private fun isValid(): Boolean {
        // Validation has side effects: it first rewrites the valid-till field from the current
        // date and noOfDays, then rebuilds selectedAnimalIDS. Only after that does it check, in
        // order, date, vaccine and at least one ticked animal; the first failure shows its toast
        // and returns false.
        setValidVaccineDate(noOfDays)
        checkForAnimalIDS()
        if (edt_vaccination_date.text.toString().isEmpty()) {
            Toast.makeText(context, context.resources.getString(R.string.err_vaccine_date), Toast.LENGTH_SHORT).show()
            return false
        } else if (edt_select_vaccine.text.toString().isEmpty()) {
            Toast.makeText(context, context.resources.getString(R.string.err_select_vaccine), Toast.LENGTH_SHORT).show()
            return false
        } else if (selectedAnimalIDS.size == 0) {
            Toast.makeText(context, context.resources.getString(R.string.err_least_select_one_animal), Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /** Shows the location/scan choice only when sheds exist. */
    private fun setInitialData() {
        // Called once the shed list arrives, so the mode choice stays hidden when no sheds exist.
        if (locationShedList.size > 0) {
            ll_location_check.visibility = View.VISIBLE
        } else {
            ll_location_check.visibility = View.GONE
        }
    }

    /** Map settings. */
    private fun mapSettings() {
        // Units are stored as a JSON string. When it is null, generalSettingModel stays
        // uninitialized, which is why getAnimalDetailAPI checks isInitialized before using it.
        if (appPreferences.units != null) {
            val gson = Gson()
            generalSettingModel = gson.fromJson(appPreferences.units, GeneralSettingModel::class.java)
        }
    }

    /** Set valid vaccine date. */
    private fun setValidVaccineDate(days: String?) {
        // The result overwrites the valid-till field, replacing any date the user picked there by
        // hand.
        val validDate = AppUtils.getExpiryDate(edt_vaccination_date.text.toString(), days)
        edt_vaccine_valid_date1.setText(validDate)
    }

    /**
     * Selects shed, then loads the animals for that shed ([getAnimalListByLocation]).
     */
    private fun openLocationSelectionDialog() {
        // Picking a shed both fills the shed field and loads that shed's animals. A scanned shed
        // value only fills the field and loads nothing.
        selectionDialog = SelectionDialog(context, getString(R.string.title_select_location), locationShedList, object : SelectionDialog.SelectionDialogInterface {
            override fun onItemClick(model: SelectionModel) {
                selectionDialog.dismiss()
                edt_shed_mass.setText(model.locationName)
                getAnimalListByLocation(model.locationName)
            }
        })
        selectionDialog.show()
    }

    /** Open info dialog. */
    private fun openInfoDialog(`val`: String) {
        InfoFieldDialog(context, `val`).show()
    }

    /**
     * Selects vaccine row (name, [numberOfDays], [unit], etc.) and fills the form;
     * the vaccine ID is kept in [vaccinationID] for saving.
     */
    private fun openSelectionDialog() {
        vaccineSelectionDialog = VaccineSelectionDialog(context, getString(R.string.title_select_vaccine), vaccineList, object : VaccineSelectionDialog.VaccineSelectionDialogInterface {
            override fun onItemClick(model: VaccineModel) {
                vaccineSelectionDialog.dismiss()

                // vaccinationID is what gets posted; the field text only feeds validation.
                vaccinationID = model.vaccineId
                edt_select_vaccine.setText(model.vaccineName)
                edt_no_of_days.setText(model.givenEvery)
                edt_remark.setText(model.remarks)
                // For example, numberOfDays "30" shows as "(30 " followed by the localized days
                // word and ")".
                txt_days.text = "(" + model.numberOfDays + " " + getString(R.string.str_days) + ")"
                // Unit codes D, M and Y are matched ignoring case; any other code leaves txt_unit
                // with its previous text.
                if (model.unit.equals("D", true)) {
                    txt_unit.text = getString(R.string.str_days)
                } else if (model.unit.equals("M", true)) {
                    txt_unit.text = getString(R.string.str_months)
                } else if (model.unit.equals("Y", true)) {
                    txt_unit.text = getString(R.string.str_year)
                }

                // Stored so isValid can recompute the valid-till date later, then applied at once
                // to the current vaccination date.
                noOfDays = model.numberOfDays
                setValidVaccineDate(noOfDays)
            }
        })
        vaccineSelectionDialog.show()
    }

    /** Collects the IDs of the checked animals. */
    private fun checkForAnimalIDS() {
        // A fresh list each time, so animals unticked since the last attempt are not sent. Each
        // animalId string is parsed with toInt.
        selectedAnimalIDS = ArrayList()
        for (model in currentAnimalList) {
            if (model.isChecked) {
                selectedAnimalIDS.add(model.animalId.toInt())
            }
        }
    }

    /**
     * Posts the mass vaccination (AnimalIds, VaccineID, VaccineDate, remarks).
     */
    private fun addMassVaccination() {
        progress.visibility = View.VISIBLE
        // The body looks like
        // {"AnimalIds":[12,15],"VaccineID":"...","VaccineDate":"...","remarks":"..."}, with the
        // date converted by AppUtils.dateFormatForAPI2.
        val jsonObj = JSONObject()
        val animalIDS = JSONArray()
        for (item in selectedAnimalIDS) {
            animalIDS.put(item)
        }
        jsonObj.put("AnimalIds", animalIDS)
        jsonObj.put("VaccineID", vaccinationID)
        jsonObj.put("VaccineDate", AppUtils.dateFormatForAPI2(edt_vaccination_date.text.toString()))
        jsonObj.put("remarks", edt_remark.text.toString())

        APIManager.getInstance(context).postAPI(AppConstant.ADD_MASS_VACCINATION_API, jsonObj, null, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any?, msg: String) {
                progress.visibility = View.GONE
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                // On success the server message is shown and the screen closes.
                finish()
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
                if (!error.equals("", true))
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /** Get location shed list. */
    private fun getLocationShedListAPI() {
        progress.visibility = View.VISIBLE
        // The app language is added as a query parameter so names come back localized.
        val strURL = AppConstant.GET_LOCATION_SHED_LIST_API + "?lang=" + AppPreferences(context).appLanguage

        APIManager.getInstance(context).getJSONArrayAPI(strURL, null, SelectionModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                // The list is replaced by the decoded result, then setInitialData shows or hides
                // the mode choice.
                locationShedList = resultObj as ArrayList<SelectionModel>
                setInitialData()
                progress.visibility = View.GONE
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
            }

        })
    }

    /** Get animal list by location reference API. */
    private fun getAnimalListByLocation(locationName: String) {
        progress.visibility = View.VISIBLE
        // The shed name is appended to the URL exactly as it is stored.
        val strURL = AppConstant.GET_ANIMAL_LIST_BY_SHED_API + locationName

        APIManager.getInstance(context).getJSONArrayAPI(strURL, null, AnimalModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any?, msg: String) {
                shedAnimalList = resultObj as ArrayList<AnimalModel>
                // Makes the shed list current even if tag mode was showing, so the screen then
                // lists the shed's animals.
                currentAnimalList = shedAnimalList
                if (currentAnimalList.size > 0) {
                    recycler_view.visibility = View.VISIBLE
                    chk_select_all.visibility = View.VISIBLE
                } else {
                    recycler_view.visibility = View.GONE
                    chk_select_all.visibility = View.GONE
                }
                mAdapter.updateAdapter(currentAnimalList)

                progress.visibility = View.GONE
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
            }

        })
    }

    /** Vaccine dropdown source API. */
    private fun getVaccineListAPI() {
        progress.visibility = View.VISIBLE
        val strURL = AppConstant.GET_ALL_VACCINE_LIST_API + "?lang=" + AppPreferences(context).appLanguage
        APIManager.getInstance(context).getJSONArrayAPI(strURL, null, VaccineModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                // Replacing the list is what unlocks the vaccine dialog.
                vaccineList = resultObj as ArrayList<VaccineModel>
                progress.visibility = View.GONE
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
            }

        })
    }

    /** Get animal by t a g id. */
    private fun getAnimalByTAGId() {
        // The tag lookup is the first of two steps. Its result supplies only animalId, which
        // getAnimalDetailAPI uses for a second request that returns the full record shown in the
        // list.
        progress.visibility = View.VISIBLE
        val strUrl = AppConstant.GET_ANIMAL_DETAIL_API + "?TagId=" + "${edt_tag_id_mass.text}" + "&lang=" + AppPreferences(context).appLanguage
        APIManager.getInstance(context).getAPI(strUrl, null, AnimalModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any?, msg: String) {
                progress.visibility = View.GONE
                animalModel = resultObj as AnimalModel

                if (animalModel != null) {
                    animalID = animalModel.animalId
                    getAnimalDetailAPI()
                }
            }

            override fun onError(error: String) {
                // Cleared so a failed lookup leaves no earlier animal ID behind.
                animalID = ""
                progress.visibility = View.GONE
                if (!error.equals("", true)) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /** Get animal detail reference API. */
    private fun getAnimalDetailAPI() {
        val strUrl = AppConstant.GET_ANIMAL_DETAIL_API + "?AnimalId=" + animalID + "&lang=" + AppPreferences(context).appLanguage
        APIManager.getInstance(context).getAPI(strUrl, null, AnimalModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                animalModel = resultObj as AnimalModel

                // The weight code is added to birthWeight only when settings were parsed in
                // mapSettings.
                if (animalModel.birthWeight != null && ::generalSettingModel.isInitialized) {
                    animalModel.birthWeight = animalModel.birthWeight + generalSettingModel.weight_Code
                }

                if (animalModel != null) {
                    // A scanned animal starts ticked, so it is included on save without a manual
                    // tick.
                    animalModel.isChecked = true
                    // Duplicates are detected by tag, ignoring case. Scanning "A12" and then "a12"
                    // keeps a single entry, and the first record stays.
                    if (scanAnimalList.size > 0) {
                        var isAdded = false
                        for (model in scanAnimalList) {
                            if (model.tagId.equals(animalModel.tagId, true)) {
                                isAdded = true
                                break
                            }
                        }
                        if (!isAdded) {
                            scanAnimalList.add(animalModel)
                        }
                    } else {
                        scanAnimalList.add(animalModel)
                    }
                    // The scan list becomes current whatever mode is shown, so the list then
                    // displays scanned animals.
                    currentAnimalList = scanAnimalList
                    if (currentAnimalList.size > 0) {
                        recycler_view.visibility = View.VISIBLE
                        // Select-all is shown here only when shed mode is active.
                        if (isShedAnimal) {
                            chk_select_all.visibility = View.VISIBLE
                        }
                    } else {
                        recycler_view.visibility = View.GONE
                        chk_select_all.visibility = View.GONE
                    }
                    mAdapter.updateAdapter(currentAnimalList)
                }
            }

            // A failure of the second request changes nothing on screen.
            override fun onError(error: String) {
            }
        })
    }

    /**
     * Puts the tag returned by [ScannerActivity] into the shed or tag ID field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with request code 199 come from either scanner button. Results without data or
        // without a "barcode_result" extra are ignored silently.
        if (requestCode == 199 && data != null) {
            if (data.getStringExtra("barcode_result") != null) {
                val result: String? = data.getStringExtra("barcode_result")
                try {
                    if (result != null) {
                        if (shedScannerClick) {
                            edt_shed_mass.setText(result)
                        } else {
                            edt_tag_id_mass.setText(result)
                        }
                    } else {
                        Toast.makeText(context, resources.getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(context, resources.getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
