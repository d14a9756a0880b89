/*
 * Creates a new bulk milk collection, or edits an existing one when the "collection_id" extra is
 * present. For a new collection the user picks a date and a shift. They then add female animals by
 * tag, typed or scanned, or by location, and tap the quantity field to open a dialog whose result
 * is posted to the add or update endpoint. list backs the grid, and initialList keeps the full set
 * while a tag search narrows list. In edit mode, alreadyUpdatedList keeps the animals the server
 * returned, and saving sends only the animal ids added or removed against it. Removing a saved
 * animal calls the server and then reloads the whole collection.
 */
package com.tech.dairycattle.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.BulkMilkCollectionListAdapter
import com.tech.dairycattle.dialog.AddBulkMilkQuantityDialog
import com.tech.dairycattle.dialog.SelectionDialog
import com.tech.dairycattle.model.AnimalMilkCollectionModel
import com.tech.dairycattle.model.AnimalModel
import com.tech.dairycattle.model.GeneralSettingModel
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils

import kotlinx.android.synthetic.main.activity_add_bulk_milk_collection.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AddBulkMilkCollectionActivity : BaseActivity() {

    /**
     * The activity itself, used as the context for dialogs, toasts, preferences and every
     * APIManager call.
     */
    var context: Context = this@AddBulkMilkCollectionActivity
    var appPreferences: AppPreferences? = null

    var selectionDialog: SelectionDialog? = null
    var addBulkMilkQuantityDialog: AddBulkMilkQuantityDialog? = null
    var adapter: BulkMilkCollectionListAdapter? = null
    var animalMilkCollectionModel: AnimalMilkCollectionModel? = null
    /**
     * Null or empty means a new collection. Any other value puts the screen in edit mode: the date
     * and shift are locked, saving goes to the update endpoint, and removing a saved animal is
     * done on the server.
     */
    var collectionID: String? = null
    var shiftList: ArrayList<SelectionModel> = ArrayList()
    /**
     * Set from the shift dialog or from a loaded collection. It is sent as ShiftId only when a new
     * collection is created.
     */
    var shiftID: String = ""
    /**
     * Backs the adapter and is what gets saved. After a tag search it may hold only the matched
     * animal; in edit mode the animals the search hides are not removed from the collection.
     */
    var list: ArrayList<AnimalMilkCollectionModel> = ArrayList()
    /**
     * The animals the server returned for the collection, used as the baseline when working out
     * which ids were added or removed. It is filled only in setData and emptied on every reload,
     * so it stays empty for a new collection.
     */
    var alreadyUpdatedList: ArrayList<AnimalMilkCollectionModel> = ArrayList()
    /**
     * The full list before a tag search narrows it. It is restored into list when the search text
     * is cleared and before every search, and resynced after every add.
     */
    var initialList: ArrayList<AnimalMilkCollectionModel> = ArrayList()
    /**
     * Holds at most one animal, the first tag match found by checkSortingBeforeAdding. It is
     * replaced on each search.
     */
    var sortedList: ArrayList<AnimalMilkCollectionModel> = ArrayList()

    /**
     * The layout must be set before init, because init reaches the views through the synthetic
     * properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bulk_milk_collection)
        init()
    }

    /**
     * Preferences are created first, because the units, the language and every URL built later
     * read from them.
     */
    private fun init() {
        appPreferences = AppPreferences(context)

        collectionID = intent.getStringExtra("collection_id")

        // The units preference is stored as JSON; its milk_Code becomes the unit label shown next
        // to the quantity.
        if (appPreferences!!.units != null) {
            val gsm =
                Gson().fromJson(appPreferences!!.units, GeneralSettingModel::class.java)
            txt_milk_produced_unit.text =
                gsm?.milk_Code
        }

        // Only an existing collection is fetched; a new one starts with empty lists.
        if (collectionID != null && collectionID != "") {
            getBulkMilkCollectionDetailAPI()
        }

        setTitleWithBAck(resources.getString(R.string.str_bulk_milk_collection))

        setUpRecyclerView()

        setListeners()

        // The shift list is requested on every open, so the shift picker usually has data by the
        // time it is tapped.
        getAllShiftListAPI()

    }

    /**
     * The adapter is given the same list instance that the rest of the activity edits, and each
     * change is followed by updateAdapter. The grid shows two animals per row.
     */
    private fun setUpRecyclerView() {
        adapter = BulkMilkCollectionListAdapter(context, list,
            object : BulkMilkCollectionListAdapter.BulkMilkCollectionListAdapterInterface {
                override fun onCancelClick(position: Int, animalModel: AnimalMilkCollectionModel?) {
                    confirmationDeleteAlert(position, animalModel!!)
                }
            })

        recycler_view.adapter = adapter
        recycler_view.layoutManager = GridLayoutManager(context, 2)
    }

    /**
     * Fills the form from the loaded collection and shows the scan and list cards, as choosing a
     * shift would. initialList is made the model's own animals list, not a copy, while list and
     * alreadyUpdatedList each get the same elements.
     */
    private fun setData() {
        edt_date_milk.setText(
            AppUtils.dateFormatForField(
                animalMilkCollectionModel?.collectionDate
            )
        )
        edt_select_shift.setText(animalMilkCollectionModel?.shift)

        txt_selected_shift.text = animalMilkCollectionModel?.shift
        txt_milk_quantity.text = animalMilkCollectionModel?.milkProduced

        shiftID = animalMilkCollectionModel?.shiftId.toString()

        crd_milk_collection_scan.visibility = View.VISIBLE
        crd_milk_collection_list.visibility = View.VISIBLE

        initialList = animalMilkCollectionModel?.animals!!
        alreadyUpdatedList.addAll(initialList)
        list.addAll(initialList)
        adapter?.updateAdapter(list)

        checkEmptyList()

    }

    /**
     * Shows a Yes/No alert that cannot be dismissed by tapping outside. The model is removed from
     * both lists by equality, so it also goes when list is narrowed by a search.
     */
    private fun confirmationDeleteAlert(position: Int, model: AnimalMilkCollectionModel) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.msg_delete_animal))
        builder.setPositiveButton(R.string.btn_yes) { dialogInterface: DialogInterface, i: Int ->
            // Animals added locally or to an unsaved collection only need removing from the list
            if (model.isLocalAdd || collectionID == null || collectionID!!.equals("", true)) {
                list.remove(model)
                initialList.remove(model)
                adapter!!.updateAdapter(list)
                checkEmptyList()
            } else {
                deleteAnimalFromBulkCollectionAPI(model)
            }
            dialogInterface.dismiss()
        }
        builder.setNegativeButton(R.string.btn_no) { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
        }
        builder.setCancelable(false)
        builder.show()
    }

    private fun setListeners() {
        // Date and shift can be changed only while the collection is new.
        edt_date_milk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (collectionID == null || collectionID!!.equals("", true)) {
                    AppUtils.showDatePickerDialogNew(context, edt_date_milk)
                }
            }
        })

        edt_select_shift.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (collectionID == null || collectionID!!.equals("", true)) {
                    // If the shift list is still empty, a tap only fetches it again, and the user
                    // must tap once more to see the picker.
                    if (shiftList.size > 0) {
                        openSelectionDialog()
                    } else {
                        getAllShiftListAPI()
                    }
                }
            }
        })

        btn_add_scanid.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // A new search or add starts again from the full list, so a narrowed list never
                // becomes initialList. Location mode appends every female animal at the entered
                // location. Tag mode searches the current list first.
                list.clear()
                list.addAll(initialList)
                adapter!!.updateAdapter(list)
                if (chk_location_shed.isChecked) {
                    getAnimalListFromLocation()
                } else {
                    checkSortingBeforeAdding()
                }

            }
        })

        // 199 is matched again in onActivityResult; the scanner returns its text in the
        // "barcode_result" extra.
        rl_scanner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(
                    Intent(context, ScannerActivity::class.java),
                    199
                )
            }
        })

        txt_milk_quantity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Nothing opens until a date, a shift and at least one animal in list are present.
                if (isValid()) {
                    openMilkQuantityDialog()
                }
            }
        })

        // Checking either mode only changes the hint and shows the scan row. Unchecking does
        // nothing here; the mode is read from chk_location_shed when adding.
        chk_scan_tag.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    edt_tag_id.hint = getString(R.string.hint_scan_tag)
                    rl_scan.visibility = View.VISIBLE
                }
            }

        })

        chk_location_shed.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    edt_tag_id.hint = getString(R.string.hint_scan_enter_location_shed)
                    rl_scan.visibility = View.VISIBLE
                }
            }

        })

        edt_tag_id.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Clearing the search restores the full list
                if (s.isEmpty()) {
                    list.clear()
                    list.addAll(initialList)
                    adapter!!.updateAdapter(list)
                    checkEmptyList()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
    }

    /**
     * Searches list, just reset to initialList by the add button, for a case-insensitive tag
     * match. Example: with tags A1 and B2, entering "a1" narrows list to A1 and makes no request,
     * while entering "C3" finds no match and asks the server for that tag.
     */
    private fun checkSortingBeforeAdding() {
        var isAdded = false
        sortedList = ArrayList()
        for (anim: AnimalMilkCollectionModel in list) {
            if (anim.tagId.equals(edt_tag_id.text.toString(), true)) {
                isAdded = true
                sortedList.add(anim)
                break
            }
        }
        if (isAdded) {
            list.clear()
            list.addAll(sortedList)
            adapter!!.updateAdapter(list)
            checkEmptyList()
        } else {
            getAnimalByTAGId()
        }
    }

    /**
     * Passes the loaded collection, which is null for a new one, and the unit label shown. A save
     * first runs isValid again, shows the returned quantity and then posts the collection.
     */
    private fun openMilkQuantityDialog() {
        addBulkMilkQuantityDialog = AddBulkMilkQuantityDialog(
            context,
            animalMilkCollectionModel,
            txt_milk_produced_unit.text.toString(),
            object : AddBulkMilkQuantityDialog.AddBulkMilkQuantityDialogInterface {
                override fun onAddedSuccess(currentModel: AnimalMilkCollectionModel?) {
                    if (isValid()) {
                        txt_milk_quantity.text = currentModel?.milkProduced
                        addUpdateTotalMilkCollectionAPI(currentModel)
                    }
                }

                override fun onDeleteSuccess() {
                    // Removing the quantity from the dialog asks before deleting the whole
                    // collection.
                    confirmationDialog(getString(R.string.str_delete_bulk_collection))
                }
            })
        addBulkMilkQuantityDialog?.show()
    }

    /**
     * Yes deletes the whole collection on the server; No only closes the alert.
     */
    private fun confirmationDialog(msg: String) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(msg)
        builder.setPositiveButton(R.string.btn_yes) { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
            deleteMilkCollectionAPI()
        }
        builder.setNegativeButton(R.string.btn_no) { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Choosing a shift stores its id and shows the scan and list cards, which is what lets animals
     * be added to a new collection.
     */
    private fun openSelectionDialog() {
        selectionDialog =
            SelectionDialog(context, getString(R.string.title_shift), shiftList,
                object : SelectionDialog.SelectionDialogInterface {
                    override fun onItemClick(mSampleModel: SelectionModel) {
                        selectionDialog?.dismiss()

                        edt_select_shift.setText(mSampleModel.shift)
                        txt_selected_shift.text = mSampleModel.shift
                        shiftID = mSampleModel.shiftId

                        crd_milk_collection_scan.visibility = View.VISIBLE
                        crd_milk_collection_list.visibility = View.VISIBLE
                    }
                })
        selectionDialog?.show()
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The animal count is taken
     * from list, so after a tag search only the matched animals count.
     */
    private fun isValid(): Boolean {
        val strDate = edt_date_milk.text.toString()
        if (strDate.trim().isEmpty()) {
            Toast.makeText(this, resources.getString(R.string.err_select_milk_date), Toast.LENGTH_SHORT)
                .show()
            return false
        } else if (edt_select_shift.text.toString().isEmpty()) {
            Toast.makeText(this, resources.getString(R.string.err_select_shift), Toast.LENGTH_SHORT)
                .show()
            return false
        } else if (list.size == 0) {
            Toast.makeText(this, getString(R.string.err_at_least_one_animal), Toast.LENGTH_SHORT)
                .show()
            return false
        }
        return true
    }

    /**
     * Errors are ignored and shiftList stays as it was. On success the parsed array replaces it.
     */
    private fun getAllShiftListAPI() {
        val url = AppConstant.GET_SHIFT_LIST_API
            .plus("?lang=")
            .plus(appPreferences?.appLanguage)

        APIManager.getInstance(context)
            .getJSONArrayAPI(
                url,
                null,
                SelectionModel::class.java,
                context,
                object : APIManager.APIManagerInterface {

                    override fun onError(error: String?) {
                    }

                    override fun onSuccess(resultObj: Any?, msg: String?) {
                        shiftList = resultObj as ArrayList<SelectionModel>
                    }
                }
            )
    }

    /**
     * Loads one collection by id. It runs when the screen opens in edit mode and again after each
     * animal is removed on the server.
     */
    private fun getBulkMilkCollectionDetailAPI() {
        val url = AppConstant.GET_BULK_MILK_COLLECTION_DETAIL_API
            .plus("?collectionid=")
            .plus(collectionID)
            .plus("&lang=")
            .plus(appPreferences?.appLanguage)

        APIManager.getInstance(context)
            .getAPI(
                url,
                null,
                AnimalMilkCollectionModel::class.java,
                context,
                object : APIManager.APIManagerInterface {

                    override fun onError(error: String?) {
                    }

                    override fun onSuccess(resultObj: Any?, msg: String?) {
                        // Local adds are collected from both lists before they are cleared;
                        // distinct keeps an animal that appears in both only once.
                        val localAdds = (list + initialList).filter { it.isLocalAdd }.distinct()
                        animalMilkCollectionModel = resultObj as AnimalMilkCollectionModel?
                        list.clear()
                        initialList.clear()
                        sortedList.clear()
                        alreadyUpdatedList.clear()

                        setData()

                        // Animals added locally and not yet saved are kept after the reload.
                        for (local in localAdds) {
                            if (list.none { it.animalId == local.animalId }) {
                                list.add(local)
                            }
                        }
                        // Because setData made initialList the model's own animals list, clearing
                        // and refilling it here changes that list as well, leaving both equal to
                        // list.
                        initialList.clear()
                        initialList.addAll(list)
                        adapter?.updateAdapter(list)
                        checkEmptyList()
                    }
                }
            )
    }

    /**
     * In edit mode only the changes are sent. A baseline animal is removed when it is in neither
     * list nor initialList. An animal in list is added when it is missing from the baseline.
     * Example: baseline {1,2,3} and list {1,2,4} give RemoveAnimalIds [3] and AnimalIds [4]. A new
     * collection sends every id in list with the date and shift.
     */
    private fun addUpdateTotalMilkCollectionAPI(currentMilkCollectionModel: AnimalMilkCollectionModel?) {
        val obj = JSONObject()
        var url = ""
        progress_bar.visibility = View.VISIBLE
        // Animal ids are compared with equals, so the match is exact and case-sensitive.
        if (!(collectionID == null || collectionID == "")) {
            // Only the animals added and removed since the collection was loaded are sent
            val animalArray = JSONArray()
            val removeAnimalArray = JSONArray()

            for (alreadyUpdateModel in alreadyUpdatedList) {
                var isContained = false

                for (current in list + initialList) {
                    if (current.animalId.equals(alreadyUpdateModel.animalId)) {
                        isContained = true
                        break
                    }
                }

                if (!isContained)
                    removeAnimalArray.put(alreadyUpdateModel.animalId)
            }

            for (current in list) {
                var isContained = false

                for (alreadyUpdateModel in alreadyUpdatedList) {
                    if (alreadyUpdateModel.animalId.equals(current.animalId)) {
                        isContained = true
                        break
                    }
                }

                if (!isContained)
                    animalArray.put(current.animalId)
            }

            url = AppConstant.UPDATE_BULK_MILK_COLLECTION_API
                .plus("?lang=")
                .plus(appPreferences?.appLanguage)

            obj.put("CollectionId", collectionID)
            obj.put("AnimalIds", animalArray)
            obj.put("RemoveAnimalIds", removeAnimalArray)

        } else {
            url = AppConstant.ADD_BULK_MILK_COLLECTION_API
                .plus("?lang=")
                .plus(appPreferences?.appLanguage)

            val animalArray = JSONArray()
            for (animalModel in list)
                animalArray.put(animalModel.animalId)

            // The field text is converted by AppUtils.dateFormat before it is sent.
            obj.put(
                "CollectionDate",
                AppUtils.dateFormat(edt_date_milk.text.toString())
            )
            obj.put("ShiftId", shiftID)
            obj.put("AnimalIds", animalArray)
        }
        // The quantity and quality values come from the model the dialog returned, and both
        // branches send them.
        obj.put("MilkProduced", currentMilkCollectionModel?.milkProduced)
        obj.put("FAT", currentMilkCollectionModel?.getFAT())
        obj.put("SNF", currentMilkCollectionModel?.getSNF())
        obj.put("TS", currentMilkCollectionModel?.getTS())
        obj.put("Remark", currentMilkCollectionModel?.remark)

        APIManager.getInstance(context)
            .postAPI(
                url,
                obj,
                null,
                context,
                object : APIManager.APIManagerInterface {
                    // On success the shared IS_LOADING flag is raised and the screen closes. On
                    // error it stays open with its lists unchanged.
                    override fun onSuccess(resultObj: Any?, msg: String?) {
                        Toast.makeText(this@AddBulkMilkCollectionActivity, msg, Toast.LENGTH_SHORT).show()
                        AppConstant.IS_LOADING = true
                        progress_bar.visibility = View.GONE
                        finish()
                    }

                    override fun onError(error: String?) {
                        progress_bar.visibility = View.GONE
                        Toast.makeText(this@AddBulkMilkCollectionActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            )
    }

    /**
     * Sends the single collectionID inside a CollectionIds array. Only the delete action in the
     * quantity dialog reaches this, through confirmationDialog.
     */
    private fun deleteMilkCollectionAPI() {
        progress_bar.visibility = View.VISIBLE

        val obj = JSONObject()
        val array = JSONArray()
        array.put(collectionID)
        obj.put("CollectionIds", array)

        APIManager.getInstance(context)
            .postAPI(
                AppConstant.DELETE_MILK_COLLECTION_API,
                obj,
                null,
                context,
                object : APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any?, msg: String) {
                        progress_bar.visibility = View.GONE
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        AppConstant.IS_LOADING = true
                        finish()
                    }

                    override fun onError(error: String) {
                        progress_bar.visibility = View.GONE
                        if (error != "")
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    }
                }
            )
    }

    private fun deleteAnimalFromBulkCollectionAPI(model: AnimalMilkCollectionModel) {
        progress_bar.visibility = View.VISIBLE
        // On success the whole collection is reloaded, which rebuilds list, initialList and the
        // baseline from the server, keeping animals added locally.
        val url = AppConstant.DELETE_ANIMAL_FROM_INDIVIDUAL_MILK_COLLECTION_API
            .plus("?lang=")
            .plus(appPreferences?.appLanguage)

        // If building the body fails, the trace is printed and the request is still sent with
        // whatever fields were set.
        val obj = JSONObject()
        try {
            obj.put("CollectionId", collectionID)
            obj.put("AnimalId", model.animalId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        APIManager.getInstance(context)
            .postAPI(
                url,
                obj,
                AnimalMilkCollectionModel::class.java,
                context,
                object : APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any?, msg: String) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                        AppConstant.IS_LOADING = true
                        // The reload rebuilds the lists from the server, so the removed animal is
                        // not deleted locally here.
                        getBulkMilkCollectionDetailAPI()
                        progress_bar.visibility = View.GONE
                    }

                    override fun onError(error: String) {
                        // An empty error string shows no toast; the lists are left unchanged.
                        if (error != "")
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                        progress_bar.visibility = View.GONE
                    }

                }
            )
    }


    /**
     * Shows the empty message and hides the grid and total card when list is empty, otherwise the
     * reverse. The count in the header always reflects list, which may be narrowed.
     */
    private fun checkEmptyList() {
        if (list.size == 0) {
            txt_no_data.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
            crd_milk_collection_total_qnt.visibility = View.GONE
        } else {
            txt_no_data.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
            crd_milk_collection_total_qnt.visibility = View.VISIBLE
        }

        // Counts below ten are shown with a leading zero
        var totalCnt: String = ""
        // Example: 7 animals show "(07)", and 12 show "(12)".
        if (list.size < 10)
            totalCnt = "0" + list.size
        else
            totalCnt = "" + list.size

        txt_selected_animal.text = resources.getString(R.string.str_selected_animal) + " (${totalCnt})"
    }

    /**
     * The lookup takes two requests: this one resolves the typed tag to an animal id, and
     * getAnimalDetailAPI fetches that animal as a collection entry. The add button is hidden while
     * this request runs and shown again on either outcome.
     */
    private fun getAnimalByTAGId() {
        progress.visibility = View.VISIBLE
        btn_add_scanid.visibility = View.GONE

        val url = AppConstant.GET_ANIMAL_DETAIL_API
            .plus("?TagId=")
            .plus(edt_tag_id.text.toString())
            .plus("&lang=")
            .plus(appPreferences?.appLanguage)

        APIManager.getInstance(context)
            .getAPI(
                url,
                null,
                AnimalModel::class.java,
                context,
                object : APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any, msg: String) {
                        progress.visibility = View.GONE
                        btn_add_scanid.visibility = View.VISIBLE
                        val model = resultObj as AnimalModel
                        // Only animalId is used from the first response.
                        getAnimalDetailAPI(model.animalId)
                    }

                    // Any failure, including an unknown tag, shows the same tag error.
                    override fun onError(error: String) {
                        progress.visibility = View.GONE
                        btn_add_scanid.visibility = View.VISIBLE
                        Toast.makeText(
                            this@AddBulkMilkCollectionActivity,
                            getString(R.string.err_check_tag_id),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )
    }

    /**
     * Errors are ignored. Gender is compared, ignoring case, with the localized female string. A
     * tag already in list is not added twice, but initialList is still synced and the count
     * refreshed. A new animal is flagged isLocalAdd, so it survives a reload and is removed only
     * locally.
     */
    private fun getAnimalDetailAPI(animalId: String?) {
        val url = AppConstant.GET_ANIMAL_DETAIL_API
            .plus("?AnimalId=")
            .plus(animalId)
            .plus("&lang=")
            .plus(appPreferences?.appLanguage)

        APIManager.getInstance(context)
            .getAPI(
                url,
                null,
                AnimalMilkCollectionModel::class.java,
                context,
                object : APIManager.APIManagerInterface {

                    override fun onError(error: String) {
                    }

                    override fun onSuccess(resultObj: Any, msg: String) {
                        val animalMilkCollectionModel = resultObj as AnimalMilkCollectionModel

                        // Only female animals can be added to a milk collection
                        if (animalMilkCollectionModel.gender.equals(getString(R.string.str_female), true)) {
                            var isAdded = false

                            for (anim: AnimalMilkCollectionModel in list) {
                                if (anim.tagId.equals(animalMilkCollectionModel.tagId, true)) {
                                    isAdded = true
                                    break
                                }
                            }

                            if (!isAdded) {
                                animalMilkCollectionModel.isLocalAdd = true
                                list.add(animalMilkCollectionModel)
                            }

                            initialList.clear()
                            initialList.addAll(list)
                            adapter!!.updateAdapter(list)
                            checkEmptyList()

                        } else {
                            Toast.makeText(
                                this@AddBulkMilkCollectionActivity,
                                getString(R.string.err_check_animal),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            )
    }

    /**
     * Asks for every female animal at the entered location name and appends the ones not already
     * in list. Tags are compared exactly here, unlike the case-insensitive tag search. Example:
     * list {A1} and a response {A1, B2} add only B2.
     */
    private fun getAnimalListFromLocation() {
        progress.visibility = View.VISIBLE
        btn_add_scanid.visibility = View.GONE

        val url = AppConstant.GET_ANIMAL_LIST_FROM_LOCATION_API
            .plus("?locationname=")
            .plus(edt_tag_id.text.toString())
            .plus("&gender=")
            .plus("Female")
            .plus("&lang=")
            .plus(appPreferences?.appLanguage)

        APIManager.getInstance(context)
            .getJSONArrayAPI(
                url,
                null,
                AnimalMilkCollectionModel::class.java,
                context,
                object : APIManager.APIManagerInterface {
                    override fun onSuccess(resultObj: Any, msg: String) {
                        for (anim1: AnimalMilkCollectionModel in resultObj as ArrayList<AnimalMilkCollectionModel>) {
                            var isAdded = false
                            for (anim2: AnimalMilkCollectionModel in list) {
                                if (anim2.tagId == anim1.tagId) {
                                    isAdded = true
                                    break
                                }
                            }
                            if (!isAdded) {
                                // Flagged so a reload keeps it and removing it stays local.
                                anim1.isLocalAdd = true
                                list.add(anim1)
                            }
                        }

                        // The full list is synced after the append, so a later search or cleared
                        // search starts from it.
                        initialList.clear()
                        initialList.addAll(list)
                        adapter!!.updateAdapter(list)
                        checkEmptyList()

                        progress.visibility = View.GONE
                        btn_add_scanid.visibility = View.VISIBLE
                    }

                    override fun onError(error: String) {
                        if (error != "")
                            Toast.makeText(this@AddBulkMilkCollectionActivity, error, Toast.LENGTH_SHORT)
                                .show()
                        btn_add_scanid.visibility = View.VISIBLE
                        progress.visibility = View.GONE
                    }
                }
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 199 is the request code used to start the scanner
        if (requestCode == 199 && data != null && data.getStringExtra("barcode_result") != null) {
            val result = data.getStringExtra("barcode_result")
            try {
                if (result != null) {
                    // Setting non-empty text fires the TextWatcher without restoring the list,
                    // because it acts only on empty text.
                    edt_tag_id.setText(result)
                    // list is reset to the full set before adding. In tag mode a scan goes
                    // straight to the server lookup, without the local tag search, and with
                    // neither mode checked only the text is filled.
                    list.clear()
                    list.addAll(initialList)
                    if (chk_scan_tag.isChecked) {
                        getAnimalByTAGId()
                    } else if (chk_location_shed.isChecked) {
                        getAnimalListFromLocation()
                    }
                } else {
                    Toast.makeText(
                        this, resources.getString(R.string.err_invalid_barcode),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    this, resources.getString(R.string.err_invalid_barcode),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
