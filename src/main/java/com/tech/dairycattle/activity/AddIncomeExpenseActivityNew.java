/*
 * Lets the user create, edit or delete one income or expense entry and manage the images attached
 * to it. When the launching intent carries an "income_model" JSON extra, init() turns it into
 * incomeExpenseModel, and setData() fills the form from it and shows the delete button; without it
 * the form starts empty with today's date. Saving a new entry posts the form as JSON. Saving an
 * existing entry uploads the gallery images picked since the last upload as one multipart request.
 * The upload receiver is registered in onResume and removed in onPause, and onCompleted reloads
 * the server's image list.
 */
package com.tech.dairycattle.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.ExpenseImagesAdapter;
import com.tech.dairycattle.dialog.InfoFieldDialog;
import com.tech.dairycattle.dialog.SelectionDialog;
import com.tech.dairycattle.model.AnimalImageModel;
import com.tech.dairycattle.model.IncomeExpenseModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.CustomProgressDialog;
import com.tech.dairycattle.utils.PhotoSelector;
import com.tech.dairycattle.utils.SessionManager;
import com.tech.dairycattle.utils.SingleUploadBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the upload receiver's delegate so the multipart image upload can report back to this
 * screen through onCompleted and the other callbacks below.
 */
public class AddIncomeExpenseActivityNew extends BaseActivity implements SingleUploadBroadcastReceiver.Delegate {

    Context context;
    IncomeExpenseModel incomeExpenseModel;
    EditText edt_date;
    private int mYear, mMonth, mDay;
    EditText edt_select_category;
    TextView txt_trans_type_info;
    /**
     * Server id of the chosen category. It is set from the existing entry or from the selection
     * dialog, and isValid() rejects a save while it is null or empty.
     */
    String categoryID;
    RadioButton rd_btn_income;
    /**
     * Written by isValid() from the radio buttons just before any save, so the request bodies
     * always carry the choice that was on screen when the user pressed the button.
     */
    boolean isIncome;
    RadioButton rd_btn_expense;
    EditText edt_amount;
    EditText edt_remark;
    Button btn_delete;
    Button btn_save;
    SelectionDialog selectionDialog;
    ArrayList<SelectionModel> categoryList;
    LinearLayout ll_btn_bottom;
    AppPreferences appPreferences;
    CustomProgressDialog loader;

    SessionManager sessionManager;

    RelativeLayout rl_photo, rl_toggle_photo;
    TextView txt_add_photo;
    CardView cd_add_image;
    Uri filepath;
    ImageView img_animal, img_photo;
    RecyclerView recycler_view_images;
    ExpenseImagesAdapter expenseImagesAdapter;
    ProgressBar progress;
    PhotoSelector photoSelector;
    /**
     * Local images picked since the last successful upload, stored as Uris parsed from plain
     * filesystem paths. uploadPicUsingMultiPart reads them back with getPath(), and onCompleted
     * clears the list once the server accepts the upload.
     */
    ArrayList<Uri> imagesFilePaths;
    /**
     * Backing list for the image adapter, holding both server images (filename set) and local
     * picks (filename left at its default). delPos is a 1-based position number.
     */
    ArrayList<AnimalImageModel> imageList;
    /**
     * The toggle handler sets this to true when it shows the image list and to false when it hides
     * it.
     */
    boolean isPhotoHidden;
    Gson gson;
    /**
     * Image number matched against filename or delPos in cameraImageSuccess and passed to the
     * upload as "imgno". Any value of 0 or less uploads without an image number.
     */
    int imgID = 0;
    /**
     * One receiver for the whole screen. Each upload gives it this activity as delegate and a new
     * upload id before starting.
     */
    SingleUploadBroadcastReceiver uploadBroadcastReceiver = new SingleUploadBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_income_expense);
        init();
    }

    /**
     * Paired with onPause, so the upload's callbacks reach this screen while it is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        uploadBroadcastReceiver.register(this);
    }

    /**
     * Unregisters the receiver, so upload callbacks stop once the screen is no longer in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        uploadBroadcastReceiver.unregister(this);
    }

    /**
     * Finds the views and creates the helpers before setData() and the network calls use them. The
     * image adapter is built only for an existing entry, because that is the only case in which
     * the image list is fetched.
     */
    private void init() {
        context = AddIncomeExpenseActivityNew.this;
        edt_date = (EditText) findViewById(R.id.edt_date);
        edt_select_category = (EditText) findViewById(R.id.edt_select_category);
        txt_trans_type_info = (TextView) findViewById(R.id.txt_trans_type_info);
        rd_btn_income = (RadioButton) findViewById(R.id.rd_btn_income);
        rd_btn_expense = (RadioButton) findViewById(R.id.rd_btn_expense);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        edt_remark = (EditText) findViewById(R.id.edt_remark);
        ll_btn_bottom = findViewById(R.id.ll_btn_bottom);
        rl_photo = findViewById(R.id.rl_photo);
        txt_add_photo = findViewById(R.id.txt_add_photo);
        cd_add_image = findViewById(R.id.cd_add_image);
        rl_toggle_photo = findViewById(R.id.rl_toggle_photo);
        recycler_view_images = findViewById(R.id.recycler_view_images);
        btn_delete = findViewById(R.id.btn_delete);
        btn_save = findViewById(R.id.btn_save);
        img_animal = findViewById(R.id.img_animal);
        img_photo = findViewById(R.id.img_photo);
        progress = findViewById(R.id.progress);

        categoryList = new ArrayList<>();
        imagesFilePaths = new ArrayList<Uri>();
        imageList = new ArrayList<AnimalImageModel>();
        appPreferences = new AppPreferences(context);
        sessionManager = new SessionManager(context);
        photoSelector = new PhotoSelector(context);
        loader = new CustomProgressDialog(context);

        gson = new Gson();
        // Gson gives null when the extra is absent, and that null is what marks the screen as
        // being in "add new entry" mode throughout.
        incomeExpenseModel = gson.fromJson(getIntent().getStringExtra("income_model"), IncomeExpenseModel.class);
        setTitleWithBAck(getString(R.string.title_add_income_expense));
        setData();
        getCategoryList();
        // Image loading needs a transaction id, so only an existing entry triggers it. The adapter
        // is attached right after the request is started, before its result can arrive, so the
        // callback always finds it set.
        if (incomeExpenseModel != null) {
            getImageListAPI();
            setImageAdapter();
        }
        setListeners();
    }

    /**
     * Wires the form controls to their actions. Save and delete both run isValid() first, so a
     * form that is incomplete never reaches the network.
     */
    private void setListeners() {
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDatePickerDialogNew(context, edt_date);
            }
        });

        txt_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If permission is still missing, nothing happens here, and the picker is opened
                // instead from onRequestPermissionsResult once both permissions are granted.
                if (photoSelector.isPermissionGranted(context)) {
                    photoSelector.selectImage(img_animal);
                }
            }
        });

        rl_toggle_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between a collapsed image list with the arrow icon at 180 degrees and an
                // expanded list at 360 degrees. getImageListAPI also triggers this through
                // performClick after each load.
                if (isPhotoHidden) {
                    isPhotoHidden = false;
                    img_photo.setRotation(180);
                    recycler_view_images.setVisibility(View.GONE);

                } else {
                    isPhotoHidden = true;
                    img_photo.setRotation(360);
                    recycler_view_images.setVisibility(View.VISIBLE);
                }
            }
        });

        edt_select_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openSelectionDialog();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an existing entry this only uploads the pending images, with imgID as the
                // image number. A new entry is created from the form fields and the screen closes
                // on success.
                if (isValid()) {
                    if (incomeExpenseModel != null) {
                        uploadPicUsingMultiPart(imgID);
                    } else {
                        addIncomeExpenseAPI();
                    }
                }
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete is offered only for an existing entry, and it asks for confirmation
                // before calling deleteIncomeExpenseAPI.
                if (isValid()) {
                    if (incomeExpenseModel != null) {
                        confirmationDialog(getString(R.string.msg_delete_income_expense));
                    }
                }

            }
        });

        txt_trans_type_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInfoDialog(getString(R.string.info_trans_type));

            }
        });


    }

    /**
     * Binds imageList to a vertical list. Delete asks for confirmation first, and view opens
     * ViewImageActivity with the image model passed as JSON.
     */
    private void setImageAdapter() {
        expenseImagesAdapter = new ExpenseImagesAdapter(context, imageList, new ExpenseImagesAdapter.ExpenseImagesAdapterInterface() {
            @Override
            public void onDelete(AnimalImageModel imageModel, int position) {
                confirmationImageDeleteDialog(imageModel, position);
            }

            @Override
            public void onViewClick(AnimalImageModel imageModel) {
                startActivity(new Intent(context, ViewImageActivity.class)
                        .putExtra("image_model", gson.toJson(imageModel))
                        .putExtra("title", "View")
                );
            }
        });

        recycler_view_images.setLayoutManager(new LinearLayoutManager(context));
        recycler_view_images.setAdapter(expenseImagesAdapter);

    }


    /**
     * Checks date, category, transaction type and amount in that order, shows the first error as a
     * toast and returns false. For example, a blank amount with everything else filled gives the
     * amount error. Remark is optional.
     */
    private boolean isValid() {
        if (edt_date.getText().toString().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_vaccine_date), Toast.LENGTH_SHORT).show();
            return false;
        } else if (categoryID == null || categoryID.equalsIgnoreCase("")) {
            Toast.makeText(context, context.getResources().getString(R.string.err_select_category), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!rd_btn_expense.isChecked() && !rd_btn_income.isChecked()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_select_transaction_type), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_amount.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_enter_amount), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // A side effect of passing validation: isIncome takes the checked radio button, so the
            // save code must call isValid() before building its body.
            if (rd_btn_income.isChecked()) {
                isIncome = true;
            } else if (rd_btn_expense.isChecked()) {
                isIncome = false;
            }
        }

        return true;
    }

    /**
     * Edit mode makes the add-image card and the delete button visible and copies the model into
     * the fields. Add mode hides delete and fills today's date.
     */
    private void setData() {
        if (incomeExpenseModel != null) {
            cd_add_image.setVisibility(View.VISIBLE);
            // The minus sign is removed from the amount's text, so a stored amount of -250 shows
            // as 250. Income or expense is shown by the radio buttons, not by the sign.
            edt_amount.setText(String.valueOf(incomeExpenseModel.getAmount()).replace("-", ""));
            edt_date.setText(AppUtils.dateFormatForField(incomeExpenseModel.getDate()));
            edt_remark.setText(incomeExpenseModel.getRemark());
            edt_select_category.setText(incomeExpenseModel.getCategoryName());
            isIncome = incomeExpenseModel.isIncome();
            categoryID = incomeExpenseModel.getCategoryId();
            if (isIncome) {
                rd_btn_income.setChecked(true);
            } else {
                rd_btn_expense.setChecked(true);
            }
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            btn_delete.setVisibility(View.GONE);
            setInitialDate();
        }

    }


    /**
     * Calendar.MONTH is zero-based, so in March mMonth is 2, and AppUtils.retMonth receives that
     * value when building the day-month-year text.
     */
    private void setInitialDate() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        edt_date.setText(AppUtils.retDay(mDay) + "-" + AppUtils.retMonth(mMonth) + "-" + mYear);

    }

    private void openInfoDialog(String info) {
        InfoFieldDialog infoFieldDialog = new InfoFieldDialog(context, info);
        infoFieldDialog.show();
    }

    /**
     * Uses whatever categoryList holds at the moment of the click. Before getCategoryList()
     * returns, that is the empty list created in init().
     */
    private void openSelectionDialog() {

        selectionDialog = new SelectionDialog(context, getString(R.string.hint_select_category), categoryList, new SelectionDialog.SelectionDialogInterface() {
            @Override
            public void onItemClick(SelectionModel selectionModel) {
                selectionDialog.dismiss();
                edt_select_category.setText(selectionModel.getCategoryName());
                categoryID = selectionModel.getCategoryId();
            }
        });

        selectionDialog.show();

    }

    /*Delete confirmation Dialog*/
    private void confirmationDialog(String msg) {
        // Non-cancelable confirmation before deleting the whole entry. Only "Yes" calls the delete
        // API, and "No" just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteIncomeExpenseAPI();
            }
        });
        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Same confirmation pattern for a single image. The image model is captured so the success
     * callback can remove that exact object from imageList.
     */
    private void confirmationImageDeleteDialog(AnimalImageModel animalImageModel, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.msg_delete_income_image));
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteImageAPI(animalImageModel, position);
            }
        });
        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Called with a gallery pick. It resolves the Uri to a filesystem path, records it as a
     * pending upload and adds it to (or updates it in) imageList, then refreshes the adapter,
     * which must already exist.
     */
    private void cameraImageSuccess(Uri filePath) {

        String surl = getPath(context, filePath);
        AnimalImageModel animalImageModel;
        int pos = 0;

        // With a non-zero imgID, every entry whose filename or delPos equals it is updated in
        // place. The path at that index is removed from the pending list, the new path is appended
        // and the entry's delPos becomes index + 1.
        if (imgID != 0) {

            if (imageList != null) {
                for (int i = 0; i < imageList.size(); i++) {
                    if (imageList.get(i).getFilename() == imgID || imageList.get(i).getDelPos() == imgID) {
                        pos = i;
                        if (imagesFilePaths != null && imagesFilePaths.size() > 0) {
                            imagesFilePaths.remove(i);
                        }
                        imagesFilePaths.add(imagesFilePaths.size(), Uri.parse(surl));
                        animalImageModel = new AnimalImageModel();
                        imageList.get(i).setImage(surl);
                        imageList.get(i).setDelPos(i + 1);
                    }
                }
            }

        } else {
            // A new local image gets delPos one past the current list size, so with three images
            // already listed it gets 4, and with an empty list it gets 1.
            animalImageModel = new AnimalImageModel();
            imagesFilePaths.add(Uri.parse(surl));
            animalImageModel.setImage(surl);
            if (imageList != null && imageList.size() > 0) {
                animalImageModel.setDelPos(imageList.size() + 1);
            } else {
                animalImageModel.setDelPos(1);
            }
            imageList.add(animalImageModel);

        }

        // pos stays 0 unless a match was found above. If the entry at pos has filename 0, meaning
        // it came from the device and not from the server list, imgID goes back to 0 so the next
        // upload carries no image number.
        if (imageList.get(pos).getFilename() == 0) {
            imgID = 0;
        }

        expenseImagesAdapter.updateAdapter(imageList);
        recycler_view_images.setVisibility(View.VISIBLE);
    }

    /**
     * Converts a content or file Uri into a filesystem path. Document Uris from the external
     * storage, downloads and media providers are first mapped to a queryable Uri. It returns null
     * when nothing can be resolved or any step throws.
     */
    public static String getPath(final Context context, final Uri uri) {

        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        Uri getUri = uri;
        String selection = null;
        String[] selectionArgs = null;

        try {
            // DocumentProvider
            if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {

                // Document ids here take the form "volume:relative/path". For example,
                // "primary:DCIM/a.jpg" becomes the external storage directory followed by
                // "/DCIM/a.jpg". The volume part is not checked.
                if (isExternalStorageDocument(uri)) {
                    // ExternalStorageProvider
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    return Environment.getExternalStorageDirectory() + "/" + split[1];


                } else if (isDownloadsDocument(uri)) {
                    // DownloadsProvider
                    final String id = DocumentsContract.getDocumentId(uri);

                    // The document id must be numeric here. Otherwise Long.valueOf throws, the
                    // outer catch logs it and the method returns null.
                    getUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));


                } else if (isMediaDocument(uri)) {
                    // MediaProvider
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    // A media document id such as "image:42" selects the matching MediaStore table
                    // by its prefix. The number after the colon becomes the _id filter below.
                    if ("image".equals(type)) {
                        getUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        getUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        getUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};

                }
            }


            // Non-document content Uris arrive here unchanged, with no selection, and are queried
            // directly for the DATA column.
            if ("content".equalsIgnoreCase(getUri.getScheme())) {

                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;

                try {
                    cursor = context.getContentResolver().query(getUri, projection, selection, selectionArgs, null);
                    // A failed query, a null cursor or a missing DATA column is caught by the
                    // inner catch, so the method goes on to return null. The cursor is not closed
                    // on any path.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                }
            } else if ("file".equalsIgnoreCase(getUri.getScheme())) {
                // A file Uri already holds the path, so it is returned as is.
                return getUri.getPath();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /*API CALL*/

    private void getCategoryList() {

        // Categories are requested in the app's current language.
        String url = AppConstant.GET_EXPENSE_CATEGORY_LIST_API + "?lang=" + appPreferences.getAppLanguage();

        APIManager.getInstance(context).getJSONArrayAPI(url, null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {

                // The selection dialog reads this list when it opens, so replacing it here takes
                // effect from the next click on the category field.
                categoryList = (ArrayList<SelectionModel>) resultObj;
            }

            @Override
            public void onError(String msg) {
                Log.d("TAG", msg);
            }
        });

    }

    /**
     * Creates a new entry from the form fields. On success it raises
     * AppConstant.IS_FRAGMENT_RELOAD and closes the screen, and on failure it shows the server
     * message if there is one.
     */
    private void addIncomeExpenseAPI() {

        progress.setVisibility(View.VISIBLE);
        JSONObject object = new JSONObject();
        try {
            // The field shows a day-month-year date, and AppUtils.dateFormatForAPI2 turns it into
            // the format the API expects. Amount and remark are sent as the raw field text.
            object.put("Date", AppUtils.dateFormatForAPI2(edt_date.getText().toString()));
            object.put("CategoryId", categoryID);
            object.put("IsIncome", isIncome);
            object.put("Amount", edt_amount.getText().toString());
            object.put("Remark", edt_remark.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(AppConstant.ADD_INCOME_EXPENSE_API, object, IncomeExpenseModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                incomeExpenseModel = (IncomeExpenseModel) resultObj;
                progress.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // This shared static flag stays set after the activity finishes.
                AppConstant.IS_FRAGMENT_RELOAD = true;
                finish();
            }

            @Override
            public void onError(String msg) {
                progress.setVisibility(View.GONE);
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Sends the same body as the add request plus the existing transaction id as "id", using PUT
     * to the update endpoint. Success and error are handled as in addIncomeExpenseAPI.
     */
    private void updateIncomeExpenseAPI() {

        progress.setVisibility(View.VISIBLE);
        JSONObject object = new JSONObject();
        try {
            object.put("id", incomeExpenseModel.getTransactionId());
            object.put("Date", AppUtils.dateFormatForAPI2(edt_date.getText().toString()));
            object.put("CategoryId", categoryID);
            object.put("IsIncome", isIncome);
            object.put("Amount", edt_amount.getText().toString());
            object.put("Remark", edt_remark.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).putAPI(AppConstant.UPDATE_INCOME_EXPENSE_API, object, IncomeExpenseModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                incomeExpenseModel = (IncomeExpenseModel) resultObj;
                progress.setVisibility(View.GONE);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                AppConstant.IS_FRAGMENT_RELOAD = true;
                finish();

            }

            @Override
            public void onError(String msg) {
                progress.setVisibility(View.GONE);
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Deletes the entry by passing its transaction id as a query parameter to the same endpoint
     * used for adding, and closes the screen on success.
     */
    private void deleteIncomeExpenseAPI() {
        progress.setVisibility(View.VISIBLE);
        String url = AppConstant.ADD_INCOME_EXPENSE_API + "?incomeexpenseid=" + incomeExpenseModel.getTransactionId();
        APIManager.getInstance(context).deleteAPI(url, null, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);
                AppConstant.IS_FRAGMENT_RELOAD = true;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String msg) {
                progress.setVisibility(View.GONE);
                if (msg != null && !msg.equalsIgnoreCase("")) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reloads the image list for the current transaction. It runs at start-up and again after
     * every successful upload, and it clears imageList first so entries are not duplicated.
     */
    private void getImageListAPI() {

        String url = AppConstant.GET_EXPENSE_IMAGE_LIST_API + "?id=" + incomeExpenseModel.getTransactionId();

        APIManager.getInstance(context).getJSONArrayAPI(url, null, String.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                imageList.clear();
                // The callback treats its result as a JSONObject with "status", "message" and
                // "response" fields, where "response" holds a JSON array of image file names.
                JSONObject object = (JSONObject) resultObj;
                String status = null, message = null, response = null;

                try {
                    status = object.getString("status");
                    message = object.getString("message");
                    response = object.getString("response");

                } catch (JSONException e) {
                    e.printStackTrace();

                }

                // A missing status, or any value other than "true", leaves imageList cleared but
                // does not refresh the adapter.
                if (status != null && status.equalsIgnoreCase("true")) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            AnimalImageModel animalImageModel = new AnimalImageModel();
                            animalImageModel.setImage(jsonArray.getString(i));
                            // Server images are numbered 1 upward in list order, and filename
                            // holds the value AppUtils.separateExtensionFromFilename returns for
                            // the name. deleteImageAPI later sends that value as imgid.
                            animalImageModel.setDelPos(i + 1);
                            animalImageModel.setFilename(AppUtils.separateExtensionFromFilename(jsonArray.getString(i)));

                            imageList.add(animalImageModel);
                        }

                        if (imageList != null && imageList.size() > 0) {
                            expenseImagesAdapter.updateAdapter(imageList);
                            recycler_view_images.setVisibility(View.VISIBLE);
                        } else {
                            recycler_view_images.setVisibility(View.GONE);
                        }

                        // Runs the toggle handler, so every successful load flips the image
                        // section between shown and hidden.
                        rl_toggle_photo.performClick();

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void onError(String msg) {
                Log.d("TAG", msg);

            }
        });
    }

    /**
     * Asks the server to delete one image of this transaction, identified by its filename value.
     * The image leaves the local list only after the server confirms.
     */
    private void deleteImageAPI(AnimalImageModel animalImageModel, int position) {
        progress.setVisibility(View.VISIBLE);
        String url = AppConstant.DELETE_EXPENSE_IMAGE_API + "?id=" + incomeExpenseModel.getTransactionId() + "&imgid=" + animalImageModel.getFilename() + "&lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).postAPI(url, null, null, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                progress.setVisibility(View.GONE);

                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // Removal is by object identity, which is why the confirmation dialog passes the
                // model itself rather than relying on the position.
                imageList.remove(animalImageModel);
                expenseImagesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                progress.setVisibility(View.GONE);
                Log.d("TAG", msg);

            }
        });
    }


    /**
     * Uploads every pending local image for the current transaction in one multipart request. The
     * server's answer arrives through onCompleted, which is where the loader is dismissed after a
     * started upload.
     */
    private void uploadPicUsingMultiPart(int imgNoF) {

        ArrayList<String> filePaths = new ArrayList<String>();
        int imgNo = imgNoF;
        String partUrl = "";

        // A positive image number is added as "imgno". With 0 only the transaction id is sent.
        if (imgNo > 0) {
            partUrl = AppConstant.ADD_EXPENSE_IMAGE_API
                    + "?id=" + incomeExpenseModel.getTransactionId()
                    + "&imgno=" + imgNo;

        } else {
            partUrl = AppConstant.ADD_EXPENSE_IMAGE_API
                    + "?id=" + incomeExpenseModel.getTransactionId();
        }

        try {
            loader.show();
            // Each upload gets a fresh random id, and the receiver is given that id together with
            // this activity as its delegate.
            String uploadId = UUID.randomUUID().toString();

            uploadBroadcastReceiver.setDelegate(this);
            uploadBroadcastReceiver.setUploadID(uploadId);

            if (imagesFilePaths != null && imagesFilePaths.size() > 0) {
                for (int i = 0; i < imagesFilePaths.size(); i++) {
                    // The stored Uris were parsed from plain paths, so getPath() gives those paths
                    // back unchanged.
                    filePaths.add(imagesFilePaths.get(i).getPath());
                }

                try {
                    // The Authorization header is the session's token type, a space and the access
                    // token.
                    MultipartUploadRequest multipartUploadRequest =
                            new MultipartUploadRequest(context, uploadId, partUrl).addHeader("Authorization", sessionManager.getUserModel().getToken_type() + " " + sessionManager.getUserModel().getAccess_token());

                    for (String filePath : filePaths) {
                        // Every file goes under the same part name "filepath", so the server
                        // receives the whole batch in one request.
                        multipartUploadRequest.addFileToUpload(filePath, "filepath");
                    }

                    // Upload is capped at two retries before the request starts.
                    multipartUploadRequest.setMaxRetries(2);
                    multipartUploadRequest.setMaxRetries(2).startUpload();


                } catch (Exception exc) {
                    loader.dismiss();
                    exc.printStackTrace();
                    Toast.makeText(context, exc.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else {
                // With nothing pending no request is sent, so the loader shown above is dismissed
                // at once.
                loader.dismiss();
            }

        } catch (Exception e) {
            loader.dismiss();
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {

    }

    @Override
    public void onError(Exception exception) {

    }

    /**
     * Handles the server's reply to the multipart upload. The body must be a JSON object with
     * status, message and response, and a missing field or unreadable body is logged without a
     * toast.
     */
    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody) {
        try {
            JSONObject jsonObject = new JSONObject(new String(serverResponseBody));
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            String response = jsonObject.getString("response");

            // On success the pending paths are cleared so the same files are not uploaded again,
            // and the list is reloaded from the server.
            if (status.equalsIgnoreCase("true")) {
                imagesFilePaths.clear();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                getImageListAPI();
            } else {
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("TAG", "" + e);
        }
        // Runs whether or not the body could be parsed, so the loader shown by
        // uploadPicUsingMultiPart always closes after a completed upload.
        loader.dismiss();

    }

    @Override
    public void onCancelled() {

    }

    /**
     * Only a gallery pick is passed to cameraImageSuccess. A camera capture only stores the Uri in
     * filepath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoSelector.REQUEST_CAMERA) {

                filepath = photoSelector.onCaptureImageResult();

            } else if (requestCode == PhotoSelector.SELECT_FILE) {

                filepath = photoSelector.onSelectFromGalleryResult(data);
                cameraImageSuccess(filepath);
            }
        }
    }


    /**
     * Request code 1 opens the picker only when at least two results came back and the first two
     * are both granted. A cancelled request returns empty arrays, so the picker does not open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults.length >= 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    photoSelector.selectImage(img_animal);
                }
            }
        }
    }
}
