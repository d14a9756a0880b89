/*
 * Looks up an animal by a tag ID that is either typed in or returned by ScannerActivity, then
 * lists that animal's milk history with breeding details. The lookups are chained: the tag lookup
 * yields animalID, a second lookup by that ID reads the gender, and only a female animal leads to
 * the history request. The history request's array result replaces list and is passed to the
 * adapter. Tapping a row opens AnimalMilkHistoryDetailActivity with animalID and that row's
 * series. The animal-type selector is filled once from a JSON list kept in AppPreferences, and the
 * user changes the type through SelectionDialog.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.AnimalMilkHistoryAdapter
import com.tech.dairycattle.dialog.SelectionDialog
import com.tech.dairycattle.model.AnimalMilkHistoryModel
import com.tech.dairycattle.model.AnimalModel
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences

import kotlinx.android.synthetic.main.activity_animal_milk_history.*

import java.io.Serializable

class AnimalMilkHistoryActivity : AppCompatActivity() {
    /**
     * Holds this activity so the listeners and API callbacks below can use it as their Context.
     */
    var context: Context = this@AnimalMilkHistoryActivity
    lateinit var appPreferences: AppPreferences
    lateinit var selectionDialog: SelectionDialog
    /**
     * Filled from AppPreferences in setInitialData; it stays empty when nothing is stored, and
     * then the type selector does not open.
     */
    var animalTypeList: ArrayList<SelectionModel> = ArrayList()
    /**
     * Stays null until setInitialData or a pick in the dialog copies the ID from the chosen
     * SelectionModel.
     */
    var animalTypeID: String? = null
    /**
     * Empty until a tag lookup succeeds; it is reset to empty on a lookup error or a new scan, and
     * it is read by the later requests and by the row-click intent.
     */
    var animalID: String = ""
    /**
     * Replaced as a whole by each successful history response, and the new list reaches the
     * adapter through updateAdapter.
     */
    var list: ArrayList<AnimalMilkHistoryModel> = ArrayList()
    var mAdapter: AnimalMilkHistoryAdapter? = null
    var layoutManager: LinearLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animal_milk_history)

        init()
    }

    /**
     * Order matters here: appPreferences must exist before setInitialData reads it, and the
     * adapter must be attached before listeners can start requests that update it.
     */
    private fun init() {
        appPreferences = AppPreferences(context)
        setInitialData()
        setAdapter()
        setListener()
    }

    private fun setAdapter() {
        mAdapter = AnimalMilkHistoryAdapter(context, list, object :
            AnimalMilkHistoryAdapter.AnimalMilkHistoryAdapterInterface {
            // The row's series travels as a Serializable extra; the detail screen reads it with
            // getIntExtra, which gives 0 when the extra is absent or is not an int.
            override fun onItemClick(position: Int, milkHistoryModel: AnimalMilkHistoryModel?) {
                startActivity(
                    Intent(context, AnimalMilkHistoryDetailActivity::class.java).putExtra(
                        "animal_id", animalID
                    ).putExtra("series", milkHistoryModel?.series as Serializable?)
                )
            }
        })
        layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = layoutManager
    }

    private fun setListener() {
        img_back.setOnClickListener {
            finish()
        }

        rl_animal_type.setOnClickListener {
            // With an empty list there is nothing to choose, so the tap is ignored.
            if (animalTypeList.size > 0) {
                openSelectionDialog(
                    resources.getString(R.string.select_animal_type),
                    animalTypeList
                )
            }
        }

        btn_add_scanid.setOnClickListener {
            // Trimming every char at or below ' ' removes spaces and control characters, so a tag
            // made only of whitespace counts as empty.
            if (edt_tag_id.text.toString().trim { it <= ' ' }.isEmpty()) {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.err_scanner_tag_id),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                getAnimalByTAGId()
            }
        }

        rl_scanner.setOnClickListener {
            // 199 is the request code that onActivityResult checks to recognise the scanner's
            // reply.
            startActivityForResult(Intent(context, ScannerActivity::class.java), 199)
        }
    }

    private fun openSelectionDialog(title: String, selectionList: ArrayList<SelectionModel>) {
        selectionDialog = SelectionDialog(context,
            title,
            selectionList,
            object : SelectionDialog.SelectionDialogInterface {
                override fun onItemClick(model: SelectionModel) {
                    txt_animal_type.text = model.animalType
                    animalTypeID = model.animalTypeId
                    // The selection is stored before the dialog closes, so the label and
                    // animalTypeID already match the pick.
                    selectionDialog.dismiss()
                }
            })

        selectionDialog.show()
    }

    private fun setInitialData() {
        val gson = Gson()
        val type = object : TypeToken<ArrayList<SelectionModel?>?>() {}.type

        // Without a stored JSON string, the list keeps its empty initial value.
        if (appPreferences.allowedAnimalTypeList != null && type != null) animalTypeList =
            gson.fromJson(appPreferences.allowedAnimalTypeList, type)

        if (animalTypeList != null) {
            // With several types, the first one whose name equals R.string.txt_goat (ignoring
            // case) is preselected, otherwise index 0. For [Cow, Buffalo, Goat] the loop calls
            // setFirst(0) twice, then setFirst(2) and stops, so Goat is shown.
            if (animalTypeList.size > 1) {
                for (i in 0 until animalTypeList.size) {
                    if (animalTypeList[i].animalType.equals(context.resources.getString(R.string.txt_goat), true)) {
                        setFirst(i)
                        break
                    } else
                        setFirst(0)
                }
            } else if (animalTypeList.isNotEmpty())
                setFirst(0)
        }

        // Falls back to the first entry for any path above that left the ID unset.
        if (animalTypeID == null && animalTypeList.isNotEmpty())
            animalTypeID = animalTypeList[0].animalTypeId
    }

    /**
     * Sets the label and the ID together so the screen and animalTypeID stay in step.
     */
    private fun setFirst(position: Int) {
        txt_animal_type.text = animalTypeList[position].animalType
        animalTypeID = animalTypeList[position].animalTypeId
    }

    /**
     * First of the chained requests: it turns the typed tag into an animal ID and then hands off
     * to getAnimalDetailAPI.
     */
    private fun getAnimalByTAGId() {
        progress.visibility = View.VISIBLE
        val url = AppConstant.GET_ANIMAL_DETAIL_API + "?TagId=" + edt_tag_id.text.toString() + "&lang=" + appPreferences.appLanguage

        APIManager.getInstance(context).getAPI(url,
            null,
            AnimalModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any, msg: String) {
                    // The progress view covers only this tag lookup; the follow-up requests run
                    // without it.
                    progress.visibility = View.GONE

                    val animal = resultObj as AnimalModel
                    animalID = animal.animalId
                    getAnimalDetailAPI()
                }

                override fun onError(error: String) {
                    // Clears the ID so later requests and row taps do not use the animal from an
                    // earlier lookup.
                    animalID = ""

                    progress.visibility = View.GONE
                    // An empty error string produces no toast.
                    if (!error.equals("", true))
                        Toast.makeText(
                            context,
                            error,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                }
            })
    }

    /**
     * Second request: it fetches the same animal by ID so its gender can be checked before any
     * history is loaded.
     */
    private fun getAnimalDetailAPI() {
        val url =
            AppConstant.GET_ANIMAL_DETAIL_API + "?AnimalId=" + animalID + "&lang=" + appPreferences.appLanguage

        APIManager.getInstance(context).getAPI(url,
            null,
            AnimalModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any, msg: String) {
                    val animal = resultObj as AnimalModel

                    // History is loaded only for female animals. For any other gender, a toast is
                    // shown and the current list is hidden.
                    if (animal.gender.equals(getString(R.string.str_female), true))
                        getMilkCollectionHistoryWithBreedingDetail()
                    else {
                        recycler_view.visibility = View.GONE
                        Toast.makeText(
                            this@AnimalMilkHistoryActivity,
                            getString(R.string.err_check_animal),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onError(error: String) {

                }
            })
    }

    private fun getMilkCollectionHistoryWithBreedingDetail() {
        // Third request: it asks for animalID's history, and getJSONArrayAPI returns it as a list
        // of AnimalMilkHistoryModel.
        val url = AppConstant.MILK_COLLECTION_HISTORY_WITH_BREEDING_DETAIL_API + "?animalId=" + animalID + "&lang=" + appPreferences.appLanguage

        APIManager.getInstance(context).getJSONArrayAPI(url,
            null,
            AnimalMilkHistoryModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any, msg: String) {
                    // The response replaces the field first, so the adapter and later row taps
                    // both use the same new list.
                    list = resultObj as ArrayList<AnimalMilkHistoryModel>

                    mAdapter?.updateAdapter(list)
                    recycler_view.visibility = View.VISIBLE
                }

                override fun onError(error: String) {
                    // Hides the list on failure so rows from an earlier animal are not left on
                    // screen.
                    recycler_view.visibility = View.GONE

                    if (!error.equals("", true))
                        Toast.makeText(
                            context,
                            error,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the scanner's reply with code 199 is handled; a cancelled scan with no data or no
        // barcode_result extra is ignored.
        if (requestCode == 199) {
            if (data != null) {
                if (data.getStringExtra("barcode_result") != null) {
                    val barCode: String? = data.getStringExtra("barcode_result")

                    try {
                        if (barCode != null) {
                            // Clears the previous animal, then reuses the typed-tag path so a
                            // scanned tag and a typed tag go through the same lookup chain.
                            animalID = ""

                            edt_tag_id.setText(barCode)
                            getAnimalByTAGId()
                        } else
                            Toast.makeText(
                                context,
                                resources.getString(R.string.err_invalid_barcode),
                                Toast.LENGTH_SHORT
                            ).show()
                    } catch (e: Exception) {
                        // Any exception while applying the scanned code is reported as an invalid
                        // barcode.
                        Toast.makeText(
                            context,
                            resources.getString(R.string.err_invalid_barcode),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}
