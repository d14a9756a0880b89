/*
 * A screen to create, edit or delete one income or expense entry and the photos attached to it. If
 * the launching intent carries a JSON-serialized model, the screen is in edit mode: the fields are
 * filled from that model, and its transaction id is used for image listing, update, delete and
 * image upload. Photos come from the camera or the gallery, pass through the crop screen and are
 * kept as local paths in imagesFilePaths until saved. When local photos are waiting, saving first
 * runs a multipart upload whose outcome arrives through the SingleUploadBroadcastReceiver
 * callbacks; otherwise it sends a plain JSON request. IMAGE_COUNT is shared by the add, list and
 * delete paths to enforce the photo limit.
 */
package com.tech.dairycattle.activity

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.tech.dairycattle.R
import com.tech.dairycattle.adapter.ExpenseImagesAdapter
import com.tech.dairycattle.dialog.InfoFieldDialog
import com.tech.dairycattle.dialog.SelectionDialog
import com.tech.dairycattle.model.AnimalImageModel
import com.tech.dairycattle.model.IncomeExpenseModel
import com.tech.dairycattle.model.SelectionModel
import com.tech.dairycattle.utils.APIManager
import com.tech.dairycattle.utils.AppConstant
import com.tech.dairycattle.utils.AppPreferences
import com.tech.dairycattle.utils.AppUtils
import com.tech.dairycattle.utils.PhotoSelector
import com.tech.dairycattle.utils.SessionManager
import com.tech.dairycattle.utils.SingleUploadBroadcastReceiver
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.util.Calendar
import java.util.UUID

import kotlinx.android.synthetic.main.activity_add_income_expense.*

import net.gotev.uploadservice.MultipartUploadRequest

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the upload receiver's delegate, so the multipart upload results come back through
 * onCompleted and onError below.
 */
class AddIncomeExpenseActivity : BaseActivity(), SingleUploadBroadcastReceiver.Delegate {

    /**
     * Non-null means edit mode; it is parsed from the intent in init and read by setData, the save
     * and delete buttons, and every URL that needs a transaction id.
     */
    var incomeModel: IncomeExpenseModel? = null
    var sessionManager: SessionManager? = null
    private var mDay: Int = 0
    private var mMonth: Int = 0
    private var mYear: Int = 0
    /**
     * Filled from the model in setData and overwritten by isValid from the radio buttons, so it
     * reflects the checked button whenever a request is built.
     */
    var isIncome: Boolean? = false
    /**
     * Set from the edited model or from the selection dialog; isValid rejects null or empty.
     */
    var categoryID: String? = null


    var context: Context = this@AddIncomeExpenseActivity
    /**
     * Empty until getCategoryListAPI succeeds; if the dialog is opened before then, it shows an
     * empty list.
     */
    var categoryList = ArrayList<SelectionModel>()
    lateinit var selectionDialog: SelectionDialog
    var photoSelector: PhotoSelector? = null
    /**
     * A single receiver reused for every upload; uploadPicUsingMultiPart gives it a fresh upload
     * id each time, and it is registered only between onResume and onPause.
     */
    val uploadReceiver = SingleUploadBroadcastReceiver()
    /**
     * The latest camera, gallery or crop result URI from onActivityResult.
     */
    var filePath: Uri? = null
    /**
     * The rows shown by the adapter, covering server images and locally added, not yet uploaded
     * ones.
     */
    var imageList: ArrayList<AnimalImageModel>? = null
    /**
     * Only local photos waiting to be uploaded; a non-empty list makes the save button take the
     * multipart path.
     */
    var imagesFilePaths: ArrayList<Uri>? = null
    /**
     * Compared against AppConstant.IMAGE_MAX_LIMIT. It is reset to the server count on each image
     * reload, incremented when a cropped photo is added and decremented when a local one is
     * removed.
     */
    var IMAGE_COUNT: Int = 0
    var photoUrl = ""
    var imagesAdapter: ExpenseImagesAdapter? = null
    /**
     * True while the image list is set to VISIBLE; each click of the toggle flips it, hides or
     * shows the list and turns the arrow icon.
     */
    var isPhotoHidden = true
    var is_from_delete = false
    var appPreferences: AppPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_income_expense)
        init()
    }

    /**
     * The model must be parsed before setData and getImageListAPI, because both read incomeModel.
     * The adapter is created after the image request is sent, and the image callback reaches the
     * adapter only through a safe call.
     */
    fun init() {
        // The presence of the "income_model" extra alone decides between the edit title and the
        // add title.
        if (intent.getStringExtra("income_model") != null) {
            setTitleWithBAck(getString(R.string.title_edit_income_expense))
            incomeModel = Gson().fromJson(intent.getStringExtra("income_model"), IncomeExpenseModel::class.java)
        } else {
            setTitleWithBAck(getString(R.string.title_add_income_expense))
        }
        photoSelector = PhotoSelector(context)
        imageList = ArrayList()
        imagesFilePaths = ArrayList()
        appPreferences = AppPreferences(context)
        sessionManager = SessionManager(context)
        setData()
        getCategoryListAPI()
        getImageListAPI()
        setListeners()
        setImageAdapter()
    }

    private fun setListeners() {
        edt_date.setOnClickListener {
            AppUtils.showDatePickerDialogNew(context, edt_date)
        }

        txt_add_photo.setOnClickListener {
            // The limit counts server and local photos together, because both paths update
            // IMAGE_COUNT.
            if (IMAGE_COUNT >= AppConstant.IMAGE_MAX_LIMIT) {
                AppUtils.showAlertMessage(context, getString(R.string.msg_image_max_limit))
            } else {
                // Nothing opens here without permission; onRequestPermissionsResult opens the
                // picker once request code 1 returns two grants.
                if (photoSelector!!.isPermissionGranted(context))
                    photoSelector!!.selectImage(img_animal)
            }
        }
        rl_toggle_photo.setOnClickListener {
            if (isPhotoHidden) {
                isPhotoHidden = false
                img_photo.rotation = 180f
                recycler_view_images.visibility = View.GONE
            } else {
                isPhotoHidden = true
                img_photo.rotation = 360f
                recycler_view_images.visibility = View.VISIBLE
            }
        }
        edt_select_category.setOnClickListener {
            openSelectionDialog()
        }

        // Four routes: a new entry with photos is created by the multipart upload; a new entry
        // without photos goes through addIncomeExpenseAPI; an edit with photos uploads them and
        // then updates from onCompleted; an edit without photos goes straight to
        // updateIncomeExpenseAPI.
        btn_save.setOnClickListener {
            if (isValid()) {
                if (incomeModel != null) {
                    if (imagesFilePaths != null && imagesFilePaths!!.size > 0) {
                        uploadPicUsingMultiPart()
                    } else {
                        updateIncomeExpenseAPI()
                    }
                } else {
                    if (imagesFilePaths != null && imagesFilePaths!!.size > 0) {
                        uploadPicUsingMultiPart()
                    } else {
                        addIncomeExpenseAPI()
                    }

                }
            }
        }

        // The delete button only acts in edit mode, and the form must still pass isValid first.
        btn_delete.setOnClickListener {
            if (isValid()) {
                if (incomeModel != null) {
                    val strMessage = getString(R.string.msg_delete_income_expense)
                    confirmationDialog(strMessage)
                }
            }
        }

        txt_trans_type_info.setOnClickListener {
            val strMessage = getString(R.string.info_trans_type)
            openInfoDialog(strMessage)
        }
    }

    /**
     * A row click opens ViewImageActivity with the model as JSON; the delete icon asks for
     * confirmation before deleteImageAPI runs.
     */
    private fun setImageAdapter() {
        imagesAdapter = ExpenseImagesAdapter(context, imageList, object : ExpenseImagesAdapter.ExpenseImagesAdapterInterface {
            override fun onViewClick(imageModel: AnimalImageModel?) {
                startActivity(
                    Intent(context, ViewImageActivity::class.java)
                        .putExtra("image_model", Gson().toJson(imageModel))
                        .putExtra("title", getString(R.string.str_view))
                )
            }

            override fun onDelete(imageModel: AnimalImageModel?, position: Int) {
                confirmationImageDeleteDialog(imageModel, position)
            }
        })
        recycler_view_images.layoutManager = LinearLayoutManager(context)
        recycler_view_images.adapter = imagesAdapter

    }

    /**
     * Checks the date, then the category, then the transaction type, then the amount; the first
     * failure shows a toast and returns false. On success it also sets isIncome, so it has to run
     * before any request is built.
     */
    private fun isValid(): Boolean {
        if (edt_date.text.toString().length == 0) {
            Toast.makeText(context, context.resources.getString(R.string.err_vaccine_date), Toast.LENGTH_SHORT).show()
            return false
        } else if (categoryID == null || categoryID.equals("", true)) {
            Toast.makeText(context, context.resources.getString(R.string.err_select_category), Toast.LENGTH_SHORT).show()
            return false
        } else if (!rd_btn_expense.isChecked && !rd_btn_income.isChecked) {
            Toast.makeText(context, context.resources.getString(R.string.err_select_transaction_type), Toast.LENGTH_SHORT).show()
            return false
        } else if (edt_amount.text.toString().trim().length == 0) {
            Toast.makeText(context, context.resources.getString(R.string.err_enter_amount), Toast.LENGTH_SHORT).show()
            return false
        }
        // If both radio buttons were unchecked the method has already returned, so one of these
        // branches always applies here.
        if (rd_btn_income.isChecked) {
            isIncome = true
        } else if (rd_btn_expense.isChecked) {
            isIncome = false
        }
        return true
    }

    /**
     * Calendar.MONTH is zero-based, so January reaches AppUtils.retMonth as 0; the parts are
     * joined with hyphens as day, month and year.
     */
    private fun setInitialDate() {
        val c: Calendar = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)
        edt_date.setText(AppUtils.retDay(mDay) + "-" + AppUtils.retMonth(mMonth) + "-" + mYear)
    }

    /**
     * In edit mode every field is filled from the model and the delete button is shown; in add
     * mode only the date is preset to today.
     */
    private fun setData() {
        if (incomeModel != null) {
            // Every minus sign is removed, so a stored amount of -250 is shown as 250; the radio
            // buttons carry the direction instead.
            edt_amount.setText("${incomeModel!!.amount.toString().replace("-", "")}")
            edt_date.setText(AppUtils.dateFormatForField(incomeModel!!.date))
            edt_remark.setText(incomeModel!!.remark)
            edt_select_category.setText(incomeModel!!.categoryName)
            isIncome = incomeModel!!.isIncome
            this.categoryID = incomeModel!!.categoryId
            if (isIncome!!) {
                rd_btn_income.isChecked = true
            } else {
                rd_btn_expense.isChecked = true
            }
            btn_delete.visibility = View.VISIBLE
        } else {
            btn_delete.visibility = View.GONE
            setInitialDate()
        }
    }

    /**
     * Turns the cropped image's URI into a filesystem path and stores that same string in both
     * lists, so deleteImageAPI can later match the pending file by string equality.
     */
    private fun cameraImageSuccess(filePath: Uri) {
        val path = getPath(context, filePath)
        var model = AnimalImageModel()
        imagesFilePaths?.add(Uri.parse(path))
        model.setImage(path)
        if (imageList != null) {
            if (imageList!!.size > 0) {
                // Both branches give size + 1, so with three images already listed the new one
                // gets delete position 4, and an empty list gives 1.
                model.setDelPos(imageList!!.size + 1)
            } else {
                model.setDelPos(1)
            }
        } else {
            model.setDelPos(1)
        }
        imageList?.add(model)
        IMAGE_COUNT++
        imagesAdapter?.updateAdapter(imageList)
        recycler_view_images.visibility = View.VISIBLE

    }

    /**
     * Resolves a picker URI to a filesystem path. Document URIs are first mapped through their
     * provider; content URIs are then looked up in the MediaStore DATA column, and file URIs
     * return their path. Any failure returns null.
     */
    fun getPath(context: Context, uri: Uri): String? {
        var uri = uri
        var selection: String? = null
        var selectionArgs: Array<String>? = null
        // From KitKat (Android 4.4) on, document URIs have to be resolved through their provider
        try {
            val isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            if (isKitKat && DocumentsContract.isDocumentUri(context.applicationContext, uri)) {
                // The part of the document id after the colon is appended to the primary external
                // storage directory. For example, "primary:Pictures/a.jpg" becomes the storage
                // root plus "/Pictures/a.jpg"; the volume name before the colon is not used.
                if (isExternalStorageDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":")
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else if (isDownloadsDocument(uri)) {
                    val id = DocumentsContract.getDocumentId(uri)
                    // The document id is parsed as a number and appended to the public downloads
                    // URI; a non-numeric id throws and is caught below, which returns null.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                } else if (isMediaDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":")
                    val type = split[0]
                    // A media id such as "image:42" selects the Images table and queries it with
                    // _id = 42; an unknown type keeps the original URI but still adds the _id
                    // selection.
                    if ("image" == type) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    selection = "_id=?"
                    selectionArgs = arrayOf(split[1])
                }
            }
            // Reached both for mapped document URIs and for plain content URIs; a query error is
            // swallowed and the method returns null.
            if ("content".equals(uri.getScheme(), ignoreCase = true)) {
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                var cursor: Cursor? = null
                try {
                    // A null cursor fails the non-null assertion; that is caught by the inner
                    // handler and the method returns null.
                    cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)!!
                    val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index)
                    }
                } catch (e: Exception) {
                }

            } else if ("file".equals(uri.getScheme(), ignoreCase = true)) {
                // File URIs need no lookup; their path is already the filesystem path.
                return uri.getPath()
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * These three authorities identify the system external storage, downloads and media document
     * providers checked in getPath.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.getAuthority()
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.getAuthority()
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.getAuthority()
    }

    private fun openInfoDialog(strInfo: String) {
        InfoFieldDialog(context, strInfo).show()
    }

    /**
     * A new dialog is built on every open, so it always shows the categoryList loaded at that
     * moment; picking an item sets both the visible name and categoryID.
     */
    private fun openSelectionDialog() {
        selectionDialog = SelectionDialog(context, getString(R.string.hint_select_category), categoryList, object : SelectionDialog.SelectionDialogInterface {
            override fun onItemClick(model: SelectionModel) {
                selectionDialog.dismiss()
                edt_select_category.setText(model.categoryName)
                categoryID = model.categoryId
            }
        })
        selectionDialog.show()
    }

    /**
     * The dialog cannot be cancelled, so the user must choose; Yes runs deleteIncomeExpenseAPI.
     */
    private fun confirmationDialog(message: String) {
        val builder = AlertDialog.Builder(context)

// Setting Dialog Message
        builder.setMessage(message)

// Setting Positive "Yes" Button
        builder.setPositiveButton(
            R.string.btn_yes
        ) { dialog, which ->
            dialog.dismiss()
            deleteIncomeExpenseAPI()
        }

// Setting Negative "NO" Button
        builder.setNegativeButton(
            R.string.btn_no
        ) { dialog, which ->
            dialog.dismiss()
        }

// Showing Alert Message
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Same non-cancelable Yes/No pattern; Yes passes the row's model and position to
     * deleteImageAPI.
     */
    private fun confirmationImageDeleteDialog(model: AnimalImageModel?, position: Int) {
        val builder = AlertDialog.Builder(context)

// Setting Dialog Message
        builder.setMessage(getString(R.string.msg_delete_income_image))

// Setting Positive "Yes" Button
        builder.setPositiveButton(
            R.string.btn_yes
        ) { dialog, which ->
            dialog.dismiss()
            deleteImageAPI(model, position)
        }

// Setting Negative "NO" Button
        builder.setNegativeButton(
            R.string.btn_no
        ) { dialog, which ->
            dialog.dismiss()
        }

// Showing Alert Message
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Builds the entry from the form; the field date is converted by AppUtils.dateFormatForAPI2,
     * and the amount is sent as the typed string.
     */
    private fun addIncomeExpenseAPI() {
        progress.visibility = View.VISIBLE
        val obj = JSONObject()
        obj.put("Date", AppUtils.dateFormatForAPI2(edt_date.text.toString()))
        obj.put("CategoryId", categoryID)
        obj.put("IsIncome", isIncome)
        obj.put("Amount", edt_amount.text.toString())
        obj.put("Remark", edt_remark.text.toString())
        APIManager.getInstance(context).postAPI(AppConstant.ADD_INCOME_EXPENSE_API, obj, IncomeExpenseModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any?, msg: String) {
                // On success the shared reload flag is set before finish, so the calling list
                // screen can reload.
                incomeModel = resultObj as IncomeExpenseModel
                progress.visibility = View.GONE
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                AppConstant.IS_FRAGMENT_RELOAD = true
                finish()
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
                // An empty error string shows no toast, only hides the progress bar.
                if (!error.equals("", true)) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Same body as the add request plus the transaction id, sent with PUT; it is also the second
     * step after a successful image upload in edit mode.
     */
    private fun updateIncomeExpenseAPI() {
        progress.visibility = View.VISIBLE
        val obj = JSONObject()
        obj.put("id", incomeModel?.transactionId)
        obj.put("Date", AppUtils.dateFormatForAPI2(edt_date.text.toString()))
        obj.put("CategoryId", categoryID)
        obj.put("IsIncome", isIncome)
        obj.put("Amount", edt_amount.text.toString())
        obj.put("Remark", edt_remark.text.toString())
        APIManager.getInstance(context).putAPI(AppConstant.UPDATE_INCOME_EXPENSE_API, obj, IncomeExpenseModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any?, msg: String) {
                incomeModel = resultObj as IncomeExpenseModel
                progress.visibility = View.GONE
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                AppConstant.IS_FRAGMENT_RELOAD = true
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

    private fun deleteIncomeExpenseAPI() {
        progress.visibility = View.VISIBLE
        // The delete request reuses the add endpoint with the id as the incomeexpenseid query
        // parameter and the DELETE method.
        val url = AppConstant.ADD_INCOME_EXPENSE_API + "?incomeexpenseid=" + incomeModel?.transactionId
        APIManager.getInstance(context).deleteAPI(url, null, null, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                progress.visibility = View.GONE
                AppConstant.IS_FRAGMENT_RELOAD = true
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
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

    /**
     * Categories are requested in the app's current language; an error is ignored and the list
     * stays as it was.
     */
    private fun getCategoryListAPI() {
        val file = AppConstant.GET_EXPENSE_CATEGORY_LIST_API + "?lang=" + AppPreferences(context).appLanguage
        APIManager.getInstance(context).getJSONArrayAPI(file, null, SelectionModel::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                categoryList = resultObj as ArrayList<SelectionModel>
            }

            override fun onError(error: String) {
            }

        })
    }

    /**
     * Expects a wrapper with status, message and response, where response is a JSON array string
     * of image names. Each name becomes a model with delete position i + 1 and a filename from
     * AppUtils.separateExtensionFromFilename.
     */
    fun getImageListAPI() {
        val api = AppConstant.GET_EXPENSE_IMAGE_LIST_API + "?id=" + incomeModel?.transactionId
        APIManager.getInstance(context).getJSONArrayAPI(api, null, String::class.java, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                // The list is cleared before parsing, so after a reload it holds only the server's
                // images.
                imageList?.clear()
                val jObject = resultObj as JSONObject
                var status: String? = null
                var message: String? = null
                var response: String? = null
                try {
                    status = jObject.getString("status")

                    try {
                        message = jObject.getString("message")
                        response = jObject.getString("response")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // If "status" could not be read, nothing below runs and the previous count is
                // kept.
                if (status != null) {
                    if (status.equals("true", true)) {
                        try {
                            var array = JSONArray(response)
                            // The count is replaced by the number of server images, so for example
                            // three server images allow IMAGE_MAX_LIMIT minus three more photos.
                            IMAGE_COUNT = array.length()
                            for (i in 0 until array.length()) {
                                var model = AnimalImageModel()
                                model.setImage(array.getString(i))
                                model.setDelPos(i + 1)
                                model.setFilename(AppUtils.separateExtensionFromFilename(array.getString(i)))
                                imageList?.add(model)
                            }
                            if (imageList != null && imageList!!.size > 0) {
                                imagesAdapter?.updateAdapter(imageList)
                                recycler_view_images.visibility = View.VISIBLE
                            } else {
                                recycler_view_images.visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onError(error: String) {
                Log.d("TAG", error)
            }
        })
    }

    private fun deleteImageAPI(model: AnimalImageModel?, position: Int) {
        // A filename of 0 marks an image with no server id; it is removed locally, including its
        // pending path, and no request is sent.
        if (model != null && model.filename == 0) {
            // Matches on the path string, which equals the model's image because
            // cameraImageSuccess stored the same string in both.
            imagesFilePaths?.removeAll { it.toString() == model.image }
            imageList?.remove(model)
            IMAGE_COUNT--
            imagesAdapter?.updateAdapter(imageList)
            return
        }
        // Server images are deleted by transaction id and image id, and the list is then reloaded
        // from the server rather than edited in place.
        progress.visibility = View.VISIBLE
        val url = AppConstant.DELETE_EXPENSE_IMAGE_API + "?id=" + incomeModel?.transactionId + "&imgid=" + model?.filename +
                "&lang=" + appPreferences!!.appLanguage
        APIManager.getInstance(context).postAPI(url, null, null, context, object : APIManager.APIManagerInterface {
            override fun onSuccess(resultObj: Any, msg: String) {
                progress.visibility = View.GONE
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                is_from_delete = true
                getImageListAPI()
            }

            override fun onError(error: String) {
                progress.visibility = View.GONE
                Log.d("TAG", error)
            }

        })
    }

    /**
     * In add mode the entry fields go along as multipart parameters to the create-with-image
     * endpoint; in edit mode only the files go to the image endpoint for the existing id. Results
     * arrive asynchronously through the delegate methods, matched by the fresh upload id.
     */
    private fun uploadPicUsingMultiPart() {
        val filesArray = ArrayList<String>()

        var api: String
        if (incomeModel == null) {
            api = AppConstant.ADD_INCOME_EXPENSE_WITH_IMAGE_API
        } else {
            api = AppConstant.ADD_EXPENSE_IMAGE_API + "?id=" + incomeModel?.transactionId
        }
        try {
            progress.visibility = View.VISIBLE
            val uploadId = UUID.randomUUID().toString()
            uploadReceiver.setDelegate(this)
            uploadReceiver.setUploadID(uploadId)
            if (imagesFilePaths != null) {
                if (imagesFilePaths!!.size > 0) {
                    for (i in imagesFilePaths!!.indices) {
                        filesArray.add(imagesFilePaths!![i].path.toString())
                    }

                    try {
                        var uploadRequest = MultipartUploadRequest(context, uploadId, api)
                        // Only a new entry sends its fields here; an edit sends them afterwards
                        // through updateIncomeExpenseAPI in onCompleted.
                        if (incomeModel == null) {
                            uploadRequest.addParameter("Date", AppUtils.dateFormatForAPI2(edt_date.text.toString()))
                            uploadRequest.addParameter("CategoryId", categoryID)
                            uploadRequest.addParameter("IsIncome", isIncome.toString())
                            uploadRequest.addParameter("Amount", edt_amount.text.toString())
                            uploadRequest.addParameter("Remark", edt_remark.text.toString())
                        }
                        // The header is built from the session's token type and access token,
                        // separated by a space.
                        uploadRequest.addHeader("Authorization", sessionManager?.userModel?.token_type + " " + sessionManager?.userModel?.access_token)
                        // Every file is added under the same part name, "filepath".
                        for (filePath in filesArray) {
                            uploadRequest.addFileToUpload(filePath, "filepath")
                        }
                        uploadRequest.setMaxRetries(2)
                        uploadRequest.setMaxRetries(2).startUpload()
                    } catch (exc: Exception) {
                        progress.visibility = View.GONE
                        exc.printStackTrace()
                        Toast.makeText(context, exc.message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    progress.visibility = View.GONE
                }
            } else {
                progress.visibility = View.GONE
            }
        } catch (exc: Exception) {
            progress.visibility = View.GONE
            exc.printStackTrace()
            Toast.makeText(context, exc.message, Toast.LENGTH_SHORT).show()
        }


    }

    override fun onCancelled() {

    }

    override fun onProgress(uploadedBytes: Long, totalBytes: Long) {

    }

    /**
     * The upload failed or was rejected; the progress bar is hidden and the exception message, or
     * its string form, is shown.
     */
    override fun onError(exception: Exception?) {
        progress.visibility = View.GONE
        Toast.makeText(context, exception?.message ?: exception?.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onProgress(progress: Int) {
    }

    /**
     * Parses the server's status, message and response. On success a new entry is finished at
     * once, while an edit continues with the JSON update; the pending paths are cleared either
     * way, so they are not uploaded again.
     */
    override fun onCompleted(serverResponseCode: Int, serverResponseBody: ByteArray?) {
        try {
            val body = String(serverResponseBody!!)
            val jObj = JSONObject(body)

            val status = jObj.getString("status")
            val message = jObj.getString("message")
            val response = jObj.getString("response")
            if (status.equals("true", true)) {

                // A new entry was already created by the upload request, so there is nothing more
                // to send.
                if (incomeModel == null) {
                    AppConstant.IS_FRAGMENT_RELOAD = true
                    finish()
                } else {
                    // The update request shows its own progress bar and finishes the screen when
                    // it succeeds.
                    updateIncomeExpenseAPI()
                }
                imagesFilePaths?.clear()
                progress.visibility = View.GONE
            } else {
                progress.visibility = View.GONE
                Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_SHORT).show()
            }

        } catch (ex: JSONException) {
            ex.printStackTrace()
            Log.d("TAG", "" + ex.toString())
        }
        // Runs after both branches and after a parse failure, so the progress bar never stays
        // visible after a completed upload.
        progress.visibility = View.GONE
    }

    /**
     * Camera and gallery results both go to the crop screen first; only the crop result adds a
     * photo through cameraImageSuccess. Results that are not RESULT_OK are ignored, so a cancelled
     * crop adds nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoSelector.REQUEST_CAMERA) {
                filePath = photoSelector!!.onCaptureImageResult()
                CropImage.activity(filePath)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this)
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The cropped image's URI is stored as filePath and then resolved to a filesystem
                // path.
                val result = CropImage.getActivityResult(data)
                val resultUri = result.uri
                filePath = resultUri
                cameraImageSuccess(resultUri)
            } else if (requestCode == PhotoSelector.SELECT_FILE) {
                filePath = photoSelector!!.onSelectFromGalleryResult(data)
                CropImage.activity(filePath)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 1 is handled here; other codes go to the superclass.
        if (requestCode == 1) {
            if (grantResults != null && grantResults.size > 0) {
                // The picker opens only when at least two results arrived and the first two are
                // both granted.
                if (grantResults != null && grantResults.size >= 2) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        photoSelector!!.selectImage(img_animal)
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    override fun onResume() {
        super.onResume()
        // Registering in onResume means upload callbacks reach this screen only while it is in the
        // foreground.
        uploadReceiver.register(context)
    }

    override fun onPause() {
        super.onPause()
        // Unregistered in onPause, so an upload that ends while the screen is paused does not
        // reach onCompleted or onError here.
        uploadReceiver.unregister(this@AddIncomeExpenseActivity)
    }


}
