/*
 * Lets the user pick a location shed, loads the animals kept in it, check some or all of them, and
 * move the checked animals to a new location with one POST. On creation the shed list is fetched
 * in the background. Choosing a shed replaces the animal list and clears the checked ids. The
 * checkbox callbacks keep animalIds in step with the list, and it is sent when the add-location
 * dialog is saved; the screen closes once the move succeeds. Separately, a scanned barcode fills
 * the tag field and looks up that animal's id into animalID.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.MassVaccineAnimalAdapter
import com.tech.dairycattle.adapter.SelectionAdapter
import com.tech.dairycattle.dialog.AddLocationShedDialog
import com.tech.dairycattle.dialog.SelectionDialog
import com.tech.dairycattle.model.AnimalModel
import com.tech.dairycattle.model.GenerateReportModel
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils
import kotlinx.android.synthetic.main.activity_add_mass_location_shed.*
import org.json.JSONArray
import org.json.JSONObject

class AddMassLocationShedActivity : BaseActivity() {

    var context: Context = this@AddMassLocationShedActivity
    var mSelectionList = ArrayList<SelectionModel>()
    val list: ArrayList<GenerateReportModel> = ArrayList()
    lateinit var selectionAdapter: SelectionAdapter
    lateinit var mAdapter: MassVaccineAnimalAdapter
    /**
     * Holds the id returned by the tag lookup; it is reset to empty before each new scan lookup
     * and on lookup error.
     */
    var animalID = ""
    /**
     * Replaced as a whole by the shed-list response and passed to SelectionDialog as its choices.
     */
    var locationShedList = ArrayList<SelectionModel>()

    lateinit var selectionDialog: SelectionDialog
    lateinit var addLocationShedDialog: AddLocationShedDialog
    /**
     * Animals of the currently chosen shed; each load assigns a new list, so mAdapter must be
     * given it again through updateAdapter.
     */
    var shedAnimalList = ArrayList<AnimalModel>()

    /**
     * Ids of the checked animals and the exact payload sent by MoveMassAnimalAPI; each id comes
     * from animalId.toInt(), which throws if the string is not numeric.
     */
    var animalIds = ArrayList<Int>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_mass_location_shed)

        init()
    }

    /**
     * The adapter is built before the listeners, so mAdapter is set before any select-all change
     * can use it; the shed fetch is started last.
     */
    fun init() {
        setTitleWithBAck(getString(R.string.title_add_mass_location))

        setUpRecyclerView()
        setListeners()
        getLocationShedListAPI()
    }

    private fun setListeners() {
        edt_shed_mass.setOnClickListener {
            // locationShedList is filled asynchronously by getLocationShedListAPI. It stays empty
            // until that call succeeds, and also if it fails, so tapping shows this message.
            if (locationShedList.size > 0) {
                openLocationSelectionDialog()
            } else {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.err_no_shed_in_master),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        btn_add_location.setOnClickListener {
            // Continues only when at least one animal is checked, since the move request sends
            // only these ids.
            if (animalIds != null && animalIds.size > 0) {
                openAddLocation()
            } else {
                AppUtils.showAlertMessage(
                    context,
                    getString(R.string.hint_select_atleast)
                )
            }
        }

        // Sets every animal's flag to the new state and syncs animalIds, skipping ids already
        // present; e.g. with ids 3 and 7 and 3 already checked, checking all adds only 7, giving
        // [3, 7].
        chk_select_all_loc.setOnCheckedChangeListener { compoundButton, b ->
            for (animalModel in shedAnimalList) {
                animalModel.isChecked = b

                if (animalModel.isChecked) {
                    if (!animalIds.contains(animalModel.animalId.toInt())) {
                        animalIds.add(
                            (animalModel.animalId.toInt())
                        )
                    }
                } else {
                    // Removes by value, not by index, because the argument is an Int element of a
                    // MutableList<Int>.
                    animalIds.remove(
                        (animalModel.animalId.toInt())
                    )
                }
            }
            mAdapter.updateAdapter(shedAnimalList)
        }

    }

    private fun setUpRecyclerView() {
        mAdapter = MassVaccineAnimalAdapter(context, shedAnimalList, object :
            MassVaccineAnimalAdapter.MassVaccineAnimalAdapterInterface {
            override fun onItemClick(position: Int) {
            }

            // Adds the id without a contains check, while remove drops only one occurrence of that
            // value.
            override fun onChecked(position: Int, isChecked: Boolean) {
                shedAnimalList.get(position).isChecked = isChecked
                if (isChecked) {
                    animalIds.add(
                        (shedAnimalList[position].animalId.toInt())
                    )
                } else {
                    animalIds.remove(
                        (shedAnimalList[position].animalId.toInt())
                    )
                }
            }

            override fun onDeleteClick(position: Int) {
            }
        })
        recycler_view_animals.layoutManager = LinearLayoutManager(context)
        recycler_view_animals.adapter = mAdapter
    }

    /**
     * A new dialog is built on every tap, and a null location from onSave sends nothing.
     */
    private fun openAddLocation() {
        addLocationShedDialog = AddLocationShedDialog(context, object :
            AddLocationShedDialog.AddLocationShedDialogInterface {
            override fun onSave(location: String?) {

                location?.let {
                    MoveMassAnimalAPI(it)
                }
            }
        })
        addLocationShedDialog.show()
    }

    private fun openLocationSelectionDialog() {
        selectionDialog = SelectionDialog(context, getString(R.string.title_select_location),
            locationShedList, object : SelectionDialog.SelectionDialogInterface {
                override fun onItemClick(model: SelectionModel) {

                    selectionDialog.dismiss()

                    edt_shed_mass.setText(model.locationName)
                    // The shed's name, not an id, selects which animals are loaded.
                    getAnimalListByLocation(model.locationName)
                }
            })
        selectionDialog.show()
    }

    /**
     * Sends the tag field text and the app language as query parameters, appended without
     * encoding; only the returned animalId is kept.
     */
    fun getAnimalByTAGId() {
        progress.visibility = View.VISIBLE

        var api = AppConstant.GET_ANIMAL_DETAIL_API
        api += "?TagId=" + edt_tag_id.text.toString()
        api += "&lang=" + AppPreferences(context).appLanguage

        APIManager.getInstance(context).getAPI(
            api,
            null,
            AnimalModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any, msg: String) {
                    progress.visibility = View.GONE

                    val result = resultObj as AnimalModel
                    animalID = result.animalId
                }

                override fun onError(error: String) {
                    progress.visibility = View.GONE

                    animalID = ""
                    // An empty error message shows no toast.
                    if (!error.equals("", true)) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun getAnimalListByLocation(locationName: String) {
        progress.visibility = View.VISIBLE
        // The shed name is appended directly to the constant, with no separator or encoding added
        // here.
        var Api = AppConstant.GET_ANIMAL_LIST_BY_SHED_API + locationName
        APIManager.getInstance(context).getJSONArrayAPI(Api,
            null,
            AnimalModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any?, msg: String) {
                    // Clearing animalIds here keeps ids checked in the previous shed out of the
                    // next move request.
                    shedAnimalList = resultObj as ArrayList<AnimalModel>
                    animalIds.clear()

                    // With no animals the list and the select-all box are hidden, so nothing can
                    // be checked.
                    if (shedAnimalList.size > 0) {
                        recycler_view_animals.visibility = View.VISIBLE
                        chk_select_all_loc.visibility = View.VISIBLE
                    } else {
                        recycler_view_animals.visibility = View.GONE
                        chk_select_all_loc.visibility = View.GONE
                    }
                    mAdapter.updateAdapter(shedAnimalList)

                    progress.visibility = View.GONE
                }

                override fun onError(error: String) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()

                    progress.visibility = View.GONE
                }
            })
    }


    /**
     * Builds a body such as {"AnimalIds":[3,7],"NewLocation":"Shed B"} from the checked ids and
     * the entered location, and passes the language in the query string.
     */
    private fun MoveMassAnimalAPI(locationName: String) {
        progress.visibility = View.VISIBLE
        var API = AppConstant.MOVE_MASS_ANIMAL_TO_LOCATION_API

        API = API + "?lang=" + AppPreferences.getInstance(context).appLanguage

        val array = JSONArray(animalIds)
        val jsonObject = JSONObject()
        jsonObject.put("AnimalIds", array)
        jsonObject.put("NewLocation", locationName)

        APIManager.getInstance(context).postAPI(
            API,
            jsonObject,
            null,
            context,
            object : APIManager.APIManagerInterface {
                override fun onSuccess(resultObj: Any?, msg: String) {
                    // The activity finishes right after showing the server message, so the
                    // progress view is left visible.
                    progress.visibility = View.VISIBLE

                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                    finish()
                }

                override fun onError(error: String) {
                    progress.visibility = View.GONE
                    if (!error.equals("", true)) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun getLocationShedListAPI() {
        var api = AppConstant.GET_LOCATION_SHED_LIST_API
        api = api + "?lang=" + AppPreferences(context).appLanguage
        APIManager.getInstance(context).getJSONArrayAPI(
            api,
            null,
            SelectionModel::class.java,
            context,
            object : APIManager.APIManagerInterface {
                // On error the earlier list is kept, which is empty until a call succeeds.
                override fun onSuccess(resultObj: Any, msg: String) {
                    locationShedList = resultObj as ArrayList<SelectionModel>
                }

                override fun onError(error: String) {
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only request code 199 with a non-null "barcode_result" extra; any other result
        // is ignored.
        if (requestCode == 199 && data != null && data.getStringExtra("barcode_result") != null) {
            val result = data.getStringExtra("barcode_result")

            try {
                if (result != null) {
                    // animalID is cleared before the new lookup so the previous animal's id is not
                    // kept while the request is pending.
                    animalID = ""
                    edt_tag_id.setText(result)
                    getAnimalByTAGId()
                } else {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.err_invalid_barcode),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // Any exception while filling the field or starting the lookup shows the same
                // invalid-barcode message.
                Toast.makeText(
                    context,
                    resources.getString(R.string.err_invalid_barcode),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

}
