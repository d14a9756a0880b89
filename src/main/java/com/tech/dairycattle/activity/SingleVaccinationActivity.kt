/*
 * Records one vaccination for one animal. On creation it starts loading the vaccine list in the
 * background. The user then picks a vaccine in a dialog, sets dates with pickers, and types or
 * scans a tag ID that is looked up to find the animal. The vaccine list, vaccinationID, noOfDays,
 * animalID and lookedUpTagId are filled in by dialog and network callbacks, and later read by
 * isValid and addSingleVaccination. The order is: select a vaccine, look up the tag, then save. A
 * successful save posts JSON to the server and closes the screen.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.tech.dairycattle.R
import com.tech.dairycattle.dialog.InfoFieldDialog
import com.tech.dairycattle.dialog.VaccineSelectionDialog
import com.tech.dairycattle.model.AnimalModel
import com.tech.dairycattle.model.VaccineModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils

import kotlinx.android.synthetic.main.activity_single_vaccination.*

import org.json.JSONObject

class SingleVaccinationActivity : BaseActivity() {
    var context: Context = this
    lateinit var vaccineSelectionDialog: VaccineSelectionDialog
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    lateinit var animalModel: AnimalModel
    /**
     * Set only when the chosen vaccine has a nonzero numberOfDays, and passed to
     * AppUtils.getExpiryDate each time the valid-till date is recomputed.
     */
    var noOfDays: String? = null
    /**
     * Taken from the selected VaccineModel and sent as VaccineID in the save request.
     */
    var vaccinationID: String? = null
    /**
     * Starts empty and is replaced when the vaccine list request succeeds, so a dialog opened
     * before that response shows no vaccines.
     */
    var vaccineList = ArrayList<VaccineModel>()
    /**
     * Stays empty until a tag lookup succeeds, and is emptied again when a lookup fails, which
     * makes isValid refuse to save.
     */
    var animalID: String = ""
    /**
     * Holds the exact tag text that produced animalID, so a save can be refused if the tag field
     * was edited after the lookup.
     */
    private var lookedUpTagId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_vaccination)
        init()
    }

    /**
     * The vaccine list request is started before the listeners are attached, so the request is in
     * flight by the time the user can open the selection dialog.
     */
    fun init() {
        setTitleWithBAck(getString(R.string.title_add_vaccination))
        loadVaccineList()
        setListeners()
    }

    private fun setListeners() {

        // The date pickers write the chosen date straight into these text fields, which later feed
        // the expiry calculation and the request.
        edt_vaccination_date.setOnClickListener {
            AppUtils.showDatePickerDialogNew(context, edt_vaccination_date)
        }

        edt_vaccine_valid_date1.setOnClickListener {
            AppUtils.showDatePickerDialogNew(context, edt_vaccine_valid_date1)
        }

        edt_select_vaccine.setOnClickListener {
            openSelectionDialog()
        }
        rl_scanner.setOnClickListener {
            // 199 is the request code for the barcode scanner result
            startActivityForResult(
                    Intent(context, ScannerActivity::class.java),
                    199)
        }
        // A manual lookup of the typed tag; a blank or whitespace-only entry shows the tag error
        // instead of calling the server.
        btn_add_scanid.setOnClickListener {
            if (edt_tag_id.text.toString().trim().isEmpty()) {
                Toast.makeText(
                        context,
                        context.resources.getString(R.string.err_scanner_tag_id),
                        Toast.LENGTH_SHORT
                ).show()
            } else {
                getAnimalByTAGId()
            }
        }
        btn_save.setOnClickListener {
            if (isValid()) {
                addSingleVaccination()
            }
        }

        txt_unit.setOnClickListener {
            openInfoDialog(resources.getString(R.string.info_given_every))
        }

        txt_info_valid_till_single.setOnClickListener {
            openInfoDialog(resources.getString(R.string.info_vaccination_valid_till))
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns false.
     * Example: tag "A12" is looked up, then the user changes the field to "A13" and presses save.
     * animalID is not empty, but "A12" differs from "A13", so the save is refused with the tag
     * error.
     */
    private fun isValid(): Boolean {
        // The valid-till date is recomputed first so that it matches a vaccination date chosen
        // after the vaccine was picked.
        setValidVaccineDate(noOfDays)
        if (edt_vaccination_date.text.toString().isEmpty()) {
            Toast.makeText(
                    context,
                    context.resources.getString(R.string.err_vaccine_date),
                    Toast.LENGTH_SHORT
            ).show()
            return false
        } else if (edt_select_vaccine.text.toString().isEmpty()) {
            Toast.makeText(
                    context,
                    context.resources.getString(R.string.err_select_vaccine),
                    Toast.LENGTH_SHORT
            ).show()
            return false
        } else if (edt_tag_id.text.toString().trim().isEmpty()) {
            Toast.makeText(
                    context,
                    context.resources.getString(R.string.err_scanner_tag_id),
                    Toast.LENGTH_SHORT
            ).show()
            return false
        } else if (animalID == null || animalID.equals("", true) || lookedUpTagId != edt_tag_id.text.toString()) {
            Toast.makeText(
                    context,
                    context.resources.getString(R.string.err_scanner_tag_id),
                    Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }

    /**
     * Writes the result of AppUtils.getExpiryDate for the current vaccination date and the given
     * day count into the valid-till field.
     */
    private fun setValidVaccineDate(noOfDays: String?) {

        edt_vaccine_valid_date1.setText(
                AppUtils.getExpiryDate(
                        edt_vaccination_date.text.toString(),
                        noOfDays
                )
        )
    }

    private fun openSelectionDialog() {
        vaccineSelectionDialog =
                VaccineSelectionDialog(
                        context,
                        getString(R.string.title_select_vaccine),
                        vaccineList,
                        object :
                                VaccineSelectionDialog.VaccineSelectionDialogInterface {
                            // Copies the chosen vaccine's id, name, interval and remarks into the
                            // form. The unit code D, M or Y, matched ignoring case, picks the
                            // label; any other code leaves the previous label in place.
                            override fun onItemClick(model: VaccineModel) {
                                vaccineSelectionDialog.dismiss()
                                vaccinationID = model.vaccineId
                                edt_select_vaccine.setText(model.vaccineName)
                                edt_no_of_days.setText(model.givenEvery)
                                edt_remark.setText(model.remarks)
                                if (model.unit.equals("D", true)) {
                                    txt_unit.text = getString(R.string.str_days)
                                } else if (model.unit.equals("M", true)) {
                                    txt_unit.text = getString(R.string.str_months)
                                } else if (model.unit.equals("Y", true)) {
                                    txt_unit.text = getString(R.string.str_year)
                                }

                                // A null, "0" or "0.0" day count marks a one-time vaccine, so the
                                // valid-till row is hidden. Otherwise, for example with "30",
                                // noOfDays becomes "30", the expiry date is filled in, and the
                                // label reads "(30 " plus the days string plus ")".
                                if (model.numberOfDays == null || model.numberOfDays.equals(
                                                "0",
                                                true
                                        ) || model.numberOfDays.equals(
                                                "0.0",
                                                true
                                        )
                                ) {
                                    ll_vaccine_valid_till.visibility = View.GONE
                                    txt_days.text =
                                            "(" + getString(R.string.str_given_one_time) + ")"

                                } else {
                                    noOfDays = model.numberOfDays
                                    setValidVaccineDate(model.numberOfDays)
                                    txt_days.text =
                                            "(" + model.numberOfDays + " " + getString(R.string.str_days) + ")"
                                    ll_vaccine_valid_till.visibility = View.VISIBLE
                                }
                            }
                        })
        vaccineSelectionDialog.show()
    }

    /**
     * Shows the looked-up animal's tag, breed, status and gender. The status text is compared
     * ignoring case with the localized active, dead and sold strings to pick its color; any other
     * status gets the same color as active, and a null status keeps the current color.
     */
    private fun setAnimalData() {
        if (animalModel != null) {
            rl_animal_detail.visibility = View.VISIBLE
            txt_tag_id.text =
                    context.resources.getString(R.string.str_tag_ID) + ": " + animalModel.tagId
            txt_breed.text = animalModel.breedType
            txt_status.text = animalModel.status
            txt_gender.text = animalModel.gender
            if (animalModel.status != null) {
                if (animalModel.status.equals(
                                context.resources.getString(R.string.status_active),
                                true
                        )
                ) {
                    txt_status.setTextColor(context.resources.getColor(R.color.colorTheme4))
                } else if (animalModel.status.equals(
                                context.resources.getString(R.string.status_dead),
                                true
                        )
                ) {
                    txt_status.setTextColor(context.resources.getColor(R.color.colorRed))
                } else if (animalModel.status.equals(
                                context.resources.getString(R.string.status_sold),
                                true
                        )
                ) {
                    txt_status.setTextColor(context.resources.getColor(R.color.colorTheme3))
                } else {
                    txt_status.setTextColor(context.resources.getColor(R.color.colorTheme4))
                }
            }
        } else {
            rl_animal_detail.visibility = View.GONE
        }
    }

    private fun openInfoDialog(msg: String) {
        InfoFieldDialog(context, msg).show()
    }

    /**
     * Builds the save request from the looked-up animal, the selected vaccine, the vaccination
     * date converted by AppUtils.dateFormatForAPI2 and the remarks. The computed valid-till date
     * and interval are not sent.
     */
    private fun addSingleVaccination() {
        progress.visibility = View.VISIBLE
        val reqFormObj = JSONObject()
        reqFormObj.put(
                "AnimalId",
                animalID
        )
        reqFormObj.put(
                "VaccineID",
                vaccinationID
        )
        reqFormObj.put(
                "VaccineDate",
                AppUtils.dateFormatForAPI2(
                        edt_vaccination_date.text.toString()
                )
        )
        reqFormObj.put(
                "remarks",
                edt_remark.text.toString()
        )

        APIManager.getInstance(context).postAPI(
                AppConstant.ADD_SINGLE_VACCINATION__API,
                reqFormObj,null,
                context,
                object :
                        APIManager.APIManagerInterface {
                    // On success the server's message is shown and the screen closes; on error it
                    // stays open with the form intact, so the user can retry.
                    override fun onSuccess(resultObj: Any?, msg: String) {
                        progress.visibility = View.GONE
                        Toast.makeText(
                                context,
                                msg,
                                Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }

                    override fun onError(error: String) {
                        progress.visibility = View.GONE
                        // An empty error string suppresses the toast, leaving only the hidden
                        // progress indicator.
                        if (!error.equals("", true))
                            Toast.makeText(
                                    context,
                                    error,
                                    Toast.LENGTH_SHORT
                            ).show()
                    }
                })
    }

    /**
     * Requests the vaccines in the language stored in AppPreferences. Errors are ignored, so
     * vaccineList keeps its previous, possibly empty, contents.
     */
    private fun loadVaccineList() {
        val url =
                AppConstant.GET_ALL_VACCINE_LIST_API + "?lang=" + AppPreferences(context).appLanguage
        APIManager.getInstance(
                context
        ).getJSONArrayAPI(
                url, null,VaccineModel::class.java,context,
                object : APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any, msg: String) {
                        vaccineList = resultObj as ArrayList<VaccineModel>
                    }

                    override fun onError(error: String) {
                    }
                })
    }

    private fun getAnimalByTAGId() {
        progress.visibility = View.VISIBLE
        // The tag is captured before the request, so lookedUpTagId records the tag actually
        // queried even if the field changes while the response is pending.
        val requestedTagId = edt_tag_id.text.toString()

        val url =
                AppConstant.GET_ANIMAL_DETAIL_API + "?TagId=" + requestedTagId + "&lang=" + AppPreferences(
            context
            ).appLanguage
        APIManager.getInstance(
                context
        ).getAPI(
                url,null, AnimalModel::class.java,context,
                object :
                        APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any?, msg: String) {
                        progress.visibility = View.GONE
                        // The response is cast to AnimalModel, and its animalId becomes the id
                        // sent when saving.
                        animalModel = resultObj as AnimalModel
                        if (animalModel != null) {
                            animalID = animalModel.animalId
                            lookedUpTagId = requestedTagId
                        }
                        setAnimalData()
                    }

                    override fun onError(error: String) {
                        // Clearing animalID here stops an animal from an earlier successful lookup
                        // from being saved against a tag that failed.
                        animalID = ""
                        rl_animal_detail.visibility = View.GONE
                        progress.visibility = View.GONE

                        if (!error.equals("", true))
                            Toast.makeText(
                                    context,
                                    error,
                                    Toast.LENGTH_SHORT
                            ).show()
                    }
                })
    }

    /**
     * Only request code 199 with a non-null "barcode_result" extra is handled. The scanned value
     * fills the tag field and is looked up at once, so no separate press of the lookup button is
     * needed. Other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 199 && data != null && data.getStringExtra("barcode_result") != null) {
            val id = data.getStringExtra("barcode_result")
            try {
                if (id != null) {
                    edt_tag_id.setText(id)
                    getAnimalByTAGId()
                } else {
                    Toast.makeText(
                            context,
                            resources.getString(R.string.err_invalid_barcode),
                            Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                        context,
                        resources.getString(R.string.err_invalid_barcode),
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
