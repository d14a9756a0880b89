/*
 * Lets the user pick an animal by tag ID, typed or scanned, see its current shed, and post a new
 * location for it. Tapping the scanner starts ScannerActivity with request code 199, and
 * onActivityResult puts the barcode into the tag field and runs the tag lookup. A successful
 * lookup sets animalID and lookedUpTagId, then a second request by animal ID fills in the existing
 * shed. Submit posts only when a lookup succeeded for the exact tag text now in the field and a
 * new location is entered; the screen closes on success.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.tech.dairycattle.R
import com.tech.dairycattle.dialog.InfoFieldDialog
import com.tech.dairycattle.model.AnimalModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.toast
import kotlinx.android.synthetic.main.activity_add_location_shed.*
import org.json.JSONObject

class AddLocationShedActivity : BaseActivity() {

    var context: Context = this
    var animalID: String = ""
    /**
     * Tag text that produced the current animalID, so submit can reject a tag that was edited
     * after the lookup.
     */
    private var lookedUpTagId: String = ""

    lateinit var appPreferences: AppPreferences
    lateinit var animalModel: AnimalModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_location_shed)
        init()
    }

    fun init() {
        appPreferences = AppPreferences(context)
        setTitleWithBAck(resources.getString(R.string.title_location_shed))
        setListeners()
    }

    private fun setListeners() {
        rl_scanner.setOnClickListener {
            startActivityForResult(Intent(context, ScannerActivity::class.java), 199)
        }
        btn_add_scanid.setOnClickListener {
            if (edt_tag_id.text.toString().trim().isEmpty()) context.toast(getString(R.string.err_scanner_tag_id))
            else getAnimalByTAGId()
        }
        btn_submit.setOnClickListener {
            if (edt_tag_id.text.toString().trim().isEmpty()) context.toast(getString(R.string.err_scanner_tag_id))
            else {
                // Blocks submit when no lookup has succeeded, or when the field changed since the
                // lookup; e.g. looking up "A12" and then typing "A13" fails the comparison until
                // "A13" is looked up.
                if (animalID.isNullOrEmpty() || lookedUpTagId != edt_tag_id.text.toString())
                    Toast.makeText(context, resources.getString(R.string.err_no_tag_id), Toast.LENGTH_SHORT).show()
                else if (isValid()) moveToLocationAPI()
            }
        }
        fl_existing_info.setOnClickListener { openInfoDialog(resources.getString(R.string.info_existing_location_shed)) }
        fl_new_info.setOnClickListener { openInfoDialog(resources.getString(R.string.info_addnew_location_shed)) }
    }

    fun isValid(): Boolean {
        return when {
            // Trimming makes a location of only spaces count as empty.
            edt_new_location.text.trim().isEmpty() -> {
                context.toast(getString(R.string.err_new_location))
                false
            }
            else -> true
        }
    }

    private fun openInfoDialog(msgTxt: String) {
        InfoFieldDialog(context, msgTxt).show()
    }

    fun getAnimalByTAGId() {
        progress.visibility = View.VISIBLE
        // Captured once so lookedUpTagId records the text that was sent, not whatever the field
        // holds when the reply arrives.
        val tagId = edt_tag_id.text.toString()
        var animalAPI = AppConstant.GET_ANIMAL_DETAIL_API + "?TagId=" +
                tagId + "&lang=" +
                AppPreferences(context).appLanguage
        APIManager.getInstance(context).getAPI(animalAPI, null,  AnimalModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                progress.visibility = View.GONE
                var model: AnimalModel = resultObj as AnimalModel
                animalID = model.animalId!!
                // Stored only on success; onError clears animalID instead, which keeps submit
                // blocked after a failed lookup.
                lookedUpTagId = tagId
                // The detail request needs the animalID set just above, so it runs only after this
                // lookup returns.
                getAnimalDetailAPI()
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
                // Clearing the ID rejects a submit tied to an earlier animal; an empty error text
                // shows no toast.
                animalID =""
                if (!error.equals("", ignoreCase = true)) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun getAnimalDetailAPI() {
        // Same endpoint as the tag lookup, queried by AnimalId instead of TagId.
        var getDetailAPI = AppConstant.GET_ANIMAL_DETAIL_API + "?AnimalId=" + animalID + "&lang=" +
                AppPreferences(context).appLanguage
        APIManager.getInstance(context).getAPI(getDetailAPI, null,  AnimalModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                animalModel = resultObj as AnimalModel
                if (animalModel != null) {
                    edt_existing_location.setText(animalModel.shed)
                }
            }

            // Failures are ignored, so the existing-location field keeps its earlier text.
            override fun onError(error: String) {
            }

        })
    }

    private fun moveToLocationAPI() {
        val moveToLocationAPI = AppConstant.MOVE_ANIMAL_TO_LOCATION_API + "?lang=" + appPreferences.appLanguage
        val objectJson = JSONObject()
        objectJson.put("AnimalId", animalID)
        // Sent untrimmed, although isValid checked the trimmed text.
        objectJson.put("NewLocation", edt_new_location.text.toString())
        APIManager.getInstance(context).postAPI(moveToLocationAPI, objectJson, null, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                // Closes only on success; on error the screen stays open so the user can retry.
                finish()
            }

            override fun onError(error: String) {
                Toast.makeText(context, error, Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 199 is the request code used when starting the scanner in setListeners.
        if (requestCode == 199 && data != null) // for scanner
        {
            if (data.getStringExtra("barcode_result") != null) {
                val scannerResult = data.getStringExtra("barcode_result")
                try {
                    if (scannerResult != null) {
                        // Cleared before the new lookup so submit stays blocked while the request
                        // runs or if it fails.
                        animalID=""
                        edt_tag_id.setText(scannerResult)
                        getAnimalByTAGId()
                    } else
                        Toast.makeText(context, resources.getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show()
                }catch (ex:Exception){
                    Toast.makeText(context, resources.getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show()

                }

            }
        }
    }

}
