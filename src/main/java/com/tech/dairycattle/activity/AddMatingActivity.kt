/*
 * Looks up an animal by a typed or scanned tag, then lists and manages that animal's mating
 * records if it is female. A tag lookup calls getAnimalByTAGId. That call feeds
 * getAnimalDetailAPI, which feeds getMatingListAPI, which ends in setData. The calls share
 * animalID, animalModel, mList and matingStringList. animalModel is assigned only when the detail
 * call succeeds, so the add button, the mating dialog and setData depend on that call having
 * finished first. Adding, editing and deleting through the dialogs always re-runs part of this
 * chain to refresh the screen.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.SequenceAdapter
import com.tech.dairycattle.dialog.InfoFieldDialog
import com.tech.dairycattle.dialog.SaveMatingDialog
import com.tech.dairycattle.model.AnimalModel
import com.tech.dairycattle.model.MatingModel
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils
import com.tech.dairycattle.utils.toast
import kotlinx.android.synthetic.main.activity_add_mating.*

class AddMatingActivity : BaseActivity() {

    // The activity itself, passed as the Context to the adapter, the dialogs, the preferences and
    // the API manager.
    var context: Context = this@AddMatingActivity
    // Mating records last fetched for animalID. Adapter positions index straight into this list,
    // because the labels are built from it in the same order.
    var mList: ArrayList<MatingModel> = ArrayList()
    // Labels shown in the recycler, counting down from mList.size. With 5 records the labels are
    // the ordinals 5, 4, 3 and so on, each followed by the mating label.
    var matingStringList: ArrayList<String> = ArrayList()
    lateinit var mAdapter: SequenceAdapter
    // Empty when no animal is selected. It is cleared before a new scan, on a failed tag lookup
    // and when the animal is not female.
    var animalID: String = ""
    lateinit var animalModel: AnimalModel
    // Recomputed on every add click. It is true if any loaded record still has a null
    // matingStatus.
    var isMatingNull: Boolean = false
    // Tracks whether the mating details panel is currently shown, despite the name.
    var isMatingHidden: Boolean = false
    var isPregnant: Boolean = false
    lateinit var saveMatingDialog: SaveMatingDialog



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_mating)
        init()
    }


    // The adapter is created here with an empty list, so the later API callbacks can call
    // updateAdapter on an existing instance.
    fun init() {
        setTitleWithBAck(resources.getString(R.string.title_add_mating))
        setListeners()
        setMatingAdapter()
    }

    private fun setMatingAdapter() {
        // A row click opens the edit dialog for that index in mList. A delete click first asks for
        // confirmation.
        mAdapter = SequenceAdapter(context, matingStringList, 1, object : SequenceAdapter.SequenceAdapterInterface {
            override fun onItemClick(position: Int) {
                openMatingDialog(position)
            }

            override fun onDeleteClick(position: Int) {
                confirmationDialog(position, resources.getString(R.string.msg_delete_mating))
            }
        })
        recycler_view_mating.layoutManager = LinearLayoutManager(context)
        recycler_view_mating.adapter = mAdapter
    }


    private fun setListeners() {

        img_tag_scanner.setOnClickListener {
            // 199 is the request code checked in onActivityResult for the scanned tag
            startActivityForResult(Intent(context, ScannerActivity::class.java), 199)
        }

        btn_add_scanid.setOnClickListener {
            // Only whitespace counts as empty here. The lookup itself sends the untrimmed text.
            if (edt_tag_id.text.toString().trim().isEmpty())
                context.toast(getString(R.string.err_scanner_tag_id))
            else {
                getAnimalByTAGId()
            }
        }

        btn_add_mating.setOnClickListener {

            // A new mating can be added only when every record has a status and the animal is not
            // pregnant. The pregnancy message takes precedence over the missing-status message.
            isMatingNull = false
            for (i in 0..mList.size - 1) {
                if (mList[i].matingStatus == null) {
                    isMatingNull = true
                }
            }
            if (!isMatingNull && !animalModel.getIsPregnant()) {
                openMatingDialog(-1)
            } else if (animalModel.getIsPregnant()) {
                AppUtils.showAlertMessage(context, getString(R.string.err_is_pregnant))
            } else {
                AppUtils.showAlertMessage(context, getString(R.string.err_update_mating_status))
            }
        }

        // Rebuilds the label list from all records, not just the first three, and hides this link
        // once everything is shown.
        txt_see_all_mating.setOnClickListener {
            matingStringList.clear()
            for (i in 0..mList.size - 1) {
                matingStringList.add(AppUtils.ordinalNo(mList.size - i, " " + resources.getString(R.string.lbl_mating)))
            }
            mAdapter.updateAdapter(matingStringList, 1)
            txt_see_all_mating.visibility = View.GONE
        }

        txt_label_mating_record.setOnClickListener {
            val strInfo = resources.getString(R.string.info_mating)
            openInfoDialog(strInfo)
        }

        // Each tap flips the state. Hiding sets the arrow rotation to 180, showing sets it to 360.
        rl_toggle_img_mating.setOnClickListener {
            if (isMatingHidden) {
                isMatingHidden = false
                img_mating.rotation = 180.0f
                rl_hide_mating_details.visibility = View.GONE
            } else {
                isMatingHidden = true
                img_mating.rotation = 360.0f
                rl_hide_mating_details.visibility = View.VISIBLE
            }
        }


    }

    // Runs after each successful mating-list load. The due-date block appears only for a female
    // that is pregnant and has a due date; in every other case it is hidden.
    private fun setData() {
        if (animalModel != null) {
            cv_mating.visibility = View.VISIBLE
        } else {
            cv_mating.visibility = View.GONE
        }
        if (animalModel.gender.equals(getString(R.string.str_female), true)) {
            isPregnant = animalModel.isPregnant
            if (animalModel.pregnantDueDate != null) {
                if (animalModel.isPregnant) {
                    ll_overdue.visibility = View.VISIBLE
                    txt_due_date.text =
                        resources.getString(R.string.lbl_due_date) + " " + AppUtils.dateFormatForField(
                            animalModel.pregnantDueDate
                        )
                    // When AppUtils.compareDates returns false, monthsBetweenDates supplies the
                    // period text. Otherwise that text is hidden.
                    if (AppUtils.compareDates(animalModel)) {
                        txt_due_calculated_period.visibility = View.GONE
                    } else {
                        txt_due_calculated_period.visibility = View.VISIBLE
                        txt_due_calculated_period.text =
                            AppUtils.monthsBetweenDates(context, animalModel)
                    }
                    if (animalModel.isOverdue) {
                        txt_overdue.visibility = View.VISIBLE
                    } else {
                        txt_overdue.visibility = View.GONE
                    }


                } else {
                    ll_overdue.visibility = View.GONE
                }
            } else {
                ll_overdue.visibility = View.GONE
            }
        } else {
            ll_overdue.visibility = View.GONE
        }
    }

    // A position of -1 opens the dialog with a null record, which means a new mating. Any other
    // position edits mList at that index.
    private fun openMatingDialog(position: Int) {
        var model: MatingModel? = null
        if (position >= 0) {
            model = mList[position]
        }
        saveMatingDialog = SaveMatingDialog(context, model, animalModel, object : SaveMatingDialog.SaveMatingDialogInterface {
            // After a save, the whole animal is reloaded, not just the list, so the pregnancy and
            // due-date fields also refresh. After a delete from inside the dialog, only the list
            // is reloaded.
            override fun onAddedSuccess() {
                saveMatingDialog.dismiss()
                getAnimalDetailAPI()
            }

            override fun onDeleteSuccess() {
                getMatingListAPI()
            }

        })
        saveMatingDialog.setCancelable(true)
        saveMatingDialog.show()
    }


    private fun confirmationDialog(position: Int, message: String) {
        // The dialog is not cancelable, so the user must answer. Yes deletes the record at the
        // row's position in mList.
        val alert = AlertDialog.Builder(context)
        alert.setMessage(message)
        alert.setPositiveButton(R.string.btn_yes) { first, _ ->
            first.dismiss()
            deleteMatingAPI(position)
        }
        alert.setNegativeButton(R.string.btn_no) { first, _ ->
            first.dismiss()
        }
        alert.setCancelable(false)
        alert.show()
    }

    private fun openInfoDialog(value: String) {
        val dialog = InfoFieldDialog(context, value)
        dialog.show()
    }


    fun getAnimalByTAGId() {
        progress.visibility = View.VISIBLE
        // The tag and the app language go into the query string as they are.
        val url = AppConstant.GET_ANIMAL_DETAIL_API + "?TagId=" + edt_tag_id.text.toString() + "&lang=" + AppPreferences(context).getAppLanguage()
        APIManager.getInstance(context).getAPI(url, null, AnimalModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                progress.visibility = View.GONE
                val animalModel = resultObj as AnimalModel
                // The tag lookup is used only to learn the animal id. The full details are then
                // fetched by id in getAnimalDetailAPI, which also assigns the animalModel field.
                // The local val here shadows that field.
                animalID = animalModel.animalId
                // The mating dialog dates the expected delivery by this animal type's gestation
                // period, read from the cached allowed types.
                val types: ArrayList<SelectionModel>? = Gson().fromJson(AppPreferences(context).allowedAnimalTypeList,
                        object : TypeToken<ArrayList<SelectionModel>>() {}.type)
                // Picks the first cached type whose id matches ignoring case and has a gestation
                // period. If none matches, GASTATION_PERIOD keeps its earlier value.
                types?.firstOrNull { it.animalTypeId.equals(animalModel.animalTypeId, true) && it.gastation_Period != null }
                        ?.let { AppConstant.GASTATION_PERIOD = it.gastation_Period.toInt() }
                getAnimalDetailAPI()
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
                // A failed lookup drops the selection and hides the mating and due-date views. An
                // empty error message shows no toast.
                animalID = ""
                cv_mating.visibility = View.GONE
                ll_overdue.visibility = View.GONE
                if (!error.equals("", true)) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


    private fun getAnimalDetailAPI() {
        val url = AppConstant.GET_ANIMAL_DETAIL_API + "?AnimalId=" + animalID + "&lang=" + AppPreferences(context).getAppLanguage()
        APIManager.getInstance(context).getAPI(url, null, AnimalModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                // The returned model replaces the previous animal, even when the new animal turns
                // out not to be female.
                animalModel = resultObj as AnimalModel
                // Only a female loads the mating list. For any other gender the alert appears, and
                // the cards are hidden so the previous animal's list cannot be used.
                if (animalModel.gender.equals(getString(R.string.str_female), true)) {
                    getMatingListAPI()
                } else {
                    animalID = ""
                    cv_mating.visibility = View.GONE
                    ll_overdue.visibility = View.GONE
                    AppUtils.showAlertMessage(context, getString(R.string.err_female_tag_id))
                }
            }

            override fun onError(error: String) {

            }
        })
    }

    private fun getMatingListAPI() {
        // Unlike the other requests, this URL carries no language parameter.
        val url: String = AppConstant.GET_MATING_LIST_API + "?AnimalId=" + animalID
        APIManager.getInstance(context).getJSONArrayAPI(url, null, MatingModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                matingStringList.clear()
                // The returned list replaces mList, so later clicks and deletes index the fresh
                // data.
                mList = resultObj as ArrayList<MatingModel>
                if (mList.size > 0) {
                    recycler_view_mating.visibility = View.VISIBLE
                    txt_no_mating_record.visibility = View.GONE
                    // With more than three records, only the newest three labels are shown and the
                    // see-all link appears. For example, 5 records give the ordinals 5, 4 and 3.
                    // With three or fewer records, every label is shown.
                    if (mList.size > 3) {
                        for (i in 0..2) {
                            matingStringList.add(AppUtils.ordinalNo(mList.size - i, " " + resources.getString(R.string.lbl_mating)))
                        }
                        txt_see_all_mating.visibility = View.VISIBLE
                    } else {
                        for (i in 0..mList.size - 1) {
                            matingStringList.add(AppUtils.ordinalNo(mList.size - i, " " + resources.getString(R.string.lbl_mating)))
                        }
                        txt_see_all_mating.visibility = View.GONE
                    }
                } else {
                    recycler_view_mating.visibility = View.GONE
                    txt_see_all_mating.visibility = View.GONE
                    txt_no_mating_record.visibility = View.VISIBLE
                }
                mAdapter.updateAdapter(matingStringList, 1)
                // The due-date block is refreshed only after the list has loaded.
                setData()
            }

            override fun onError(error: String) {
                // The earlier labels stay in the adapter. Only the no-record text is shown, and
                // the error text is toasted.
                txt_no_mating_record.visibility = View.VISIBLE
                context.toast("" + error)
            }
        })
    }

    private fun deleteMatingAPI(position: Int) {
        // The position indexes the mList that the rows were built from, so the row must still
        // match the list shown. Each list reload rebuilds both together.
        val strURL = AppConstant.MANAGE_MATING_API + "?MatingId=" + mList[position].matingId + "&lang=" + AppPreferences(context).getAppLanguage()
        APIManager.getInstance(context).deleteAPI(strURL, null, null, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                // On success, the server message is shown and the list is reloaded so the ordinal
                // labels renumber.
                context.toast(msg)
                getMatingListAPI()
            }

            override fun onError(error: String) {

            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the scanner result, request code 199, when it carries a barcode_result
        // extra. Any other result is ignored.
        if (requestCode == 199 && data != null) {
            if (data.getStringExtra("barcode_result") != null) {
                val barcodeResult = data.getStringExtra("barcode_result")
                try {
                    if (barcodeResult != null) {
                        // The old id is cleared before the new tag is written into the field and
                        // looked up, just as a manual lookup would do.
                        animalID = ""
                        edt_tag_id.setText(barcodeResult)
                        getAnimalByTAGId()
                    } else {
                        Toast.makeText(context, resources.getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show()
                    }
                } catch (ex: Exception) {
                    Toast.makeText(context, resources.getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
