package com.tech.dairycattle.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.AnimalImagesAdapter;
import com.tech.dairycattle.adapter.SequenceAdapter;
import com.tech.dairycattle.adapter.VaccinationAdapter;
import com.tech.dairycattle.adapter.WeightAdapter;
import com.tech.dairycattle.dialog.AddBreedingDialog;
import com.tech.dairycattle.dialog.AddVaccineDialog;
import com.tech.dairycattle.dialog.AddWeightDialog;
import com.tech.dairycattle.dialog.InfoFieldDialog;
import com.tech.dairycattle.dialog.SaveMatingDialog;
import com.tech.dairycattle.dialog.SelectionDialog;
import com.tech.dairycattle.model.AnimalImageModel;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.BreedModel;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.model.MatingModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.model.VaccinationModel;
import com.tech.dairycattle.model.WeightModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.CustomProgressDialog;
import com.tech.dairycattle.utils.DataSet;
import com.tech.dairycattle.utils.PhotoSelector;
import com.tech.dairycattle.utils.SessionManager;
import com.tech.dairycattle.utils.SingleUploadBroadcastReceiver;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAnimalActivity extends AppCompatActivity implements SingleUploadBroadcastReceiver.Delegate {

    /**
     * Month count from the last successful getAge call; getAge writes it just before returning the
     * same number as text.
     */
    int age;

    /**
     * Birth date text worked out by calculateBirthDate from the age in months and the purchase
     * date, for animals added by purchase.
     */
    String birthDate;
    int ageInt;
    private Context context;
    AppPreferences appPreferences;
    private ArrayList<SelectionModel> breedList;
    private ArrayList<SelectionModel> animalTypeList;
    private ArrayList<SelectionModel> genderList;
    private ArrayList<SelectionModel> animalSourceList;
    private ArrayList<VaccinationModel> vaccinationList;
    private ArrayList<WeightModel> weightList;
    private ArrayList<SelectionModel> statusList;
    ArrayList<BreedModel> breedingList;
    ArrayList<MatingModel> matingList;
    private ArrayList<SelectionModel> birthTypeList;
    private ArrayList<SelectionModel> vaccineList;

    private WeightAdapter weightAdapter;
    private VaccinationAdapter vaccinationAdapter;

    CardView crdVaccination, crdWeight, crdDead, crdSold, cvBreeding, cvMating, crdInsurance;
    CardView cdReadyToSell;
    private CardView crdMilkHistory;
    LinearLayout llOverdue, llPregnant, llQurbani;
    CardView cdAddPhoto;
    TextView txtAddPhoto;
    TextView txtDueDate, txtOverdue, txtDueCalculatedPeriod;


    LinearLayout llReadyToSell, llReadyToSell2, llReadyToSell3;
    CheckBox chkYes, chkNo, chkPregnant, chkQurbani;
    CheckBox chkBreeder, chkQurbaniIdentification;
    /**
     * Tells cameraImageSuccess how the capture began: true when the add-photo link started it (a
     * new image is appended), false when the adapter's onEdit started it (the image at imgID is
     * replaced).
     */
    boolean ON_CAMERA;
    EditText edtTagID, edtGender, edtByPurchase, edtBreed, edtAnimalType,
            edtShadeName, edtPurchasePrice, edtPurchaseDate, edtMotherTagID, edtFatherTagID, edtBirthWeight,
            edtSellingDate, edtSellingPrice, edtSellingRemark, edtCurrentWeight, edtAdvertisingPrice,
            edtNoOfTeeth, edtAge, edtPregnancyMonth, edtLastDeliveryDate, edtMatingDate, edtExpectedDeliveryDate;
    EditText edtBirthDate, edtDeadDate, edtDeadReason, edtRemark, edtFemaleCondition, edtColor, edtBatchNo;
    EditText edtInsuranceCompany, edtPolicyNumber, edtPlanName, edtAgentName;

    LinearLayout ll_animal_type, ll_gender, ll_by_purchase_birth, ll_breed, llRemark, llMatingDate, llExpectedDeliveryDate, llLastDeliveryDueDate;
    LinearLayout llPurchaseDatePrice, llBirthDateMotherID, llBirthDateAge, llBirthWeight, llBirthType, llFemaleCondition;
    LinearLayout llInsurance1, llInsurance2, llBreederQurbani;

    private RelativeLayout rlStatus;
    RelativeLayout rl_image, rl_img_delete;
    RelativeLayout rlBreeder, rlQurbani, rlHideVaccinationDetail, rlHideWeightDetail, rlHideBreedingDetail,
            rlToggleImgMating, rlTogglePhoto, rlHideMatingDetails, rlToggleImgInsurance, rlToggleImg, rlToggleImgWeight, rlToggleImgBreeding;

    Button btnAddVaccination, btnAddWeight, btnDelete, btnSave, btnStatus, btnMilkHistory;
    private Button btnAddBreed;
    Button btnAddMating;

    SaveMatingDialog saveMatingDialog;

    private SelectionDialog selectionDialog;

    TextView txtLabelBreedingRecord, txtLabelMatingRecord, txtLabelWeightRecord, txtLblInsuranceRecord,
            txtLblReadyToSell, txtLblSoldRecord, txtLblDeadRecord, txtLblTagId, txtLblVaccinationRecord;
    TextView txtSeeAllVaccination, txtSeeAllMating, txtSeeAllWeight, txtSeeAllBreeding;
    TextView txtNoVaccinationRecord, txtNoBreedingRecord, txtNoMatingRecord, txtNoWeightRecord, txtStatus;
    TextView txtToolbarTitle;

    RecyclerView recyclerViewVaccination, recyclerViewWeightRecord, recyclerViewBreeding, recyclerViewMating, recycler_view_images;
    private CustomProgressDialog loader;


    ImageView imgBack, imgVaccination, imgWeight, imgBreeding, imgMating, imgInsurance, imgPhoto;


    /**
     * Animal ids sent as the "Ids" array by deleteAnimalAPI; the delete button appends the current
     * animal's id before it asks for confirmation.
     */
    ArrayList<Integer> delIds;

    /**
     * Each collapse flag is read the opposite way to its name: a tap while the flag is true clears
     * it, turns the arrow 180 degrees and hides the section, and a tap while it is false sets it
     * and shows the section again.
     */
    boolean isVaccinationHidden, isWeightHidden, isBreedingHidden, isMatingHidden;
    /**
     * isPhotoHidden starts true, so the first tap on the photo toggle (or the performClick that
     * getAnimalImageAPI issues after a load) hides the image list.
     */
    boolean isInsuranceHidden, isPhotoHidden = true;
    ImageView imgTagScanner;
    private AnimalModel animalModel;
    /**
     * Ids and English values chosen in selection dialogs; each starts empty, and isValid treats an
     * empty id as "not chosen yet". gender and status keep the English value for the request body,
     * while the matching text fields show the localized label.
     */
    private String breedID = "", animalTypeID = "", animalSourceID = "", genderID = "", animalID = "",
            statusID = "", gender = "", status = "", birthType = "";
    /**
     * Mirrors of the ready-to-sell checkboxes that readyToSellAPI sends; isMilkHistory is the open
     * or closed state of the milk history toggle.
     */
    boolean isReadyToSell, isPregnant, isQurbani, isMilkHistory;
    /**
     * Breeder and qurbani flags sent with add and update requests; the two checkbox listeners keep
     * exactly one of them true after any user change.
     */
    boolean isBreeder, isQurbaniI;
    SessionManager sessionManager;
    PhotoSelector photoSelector;
    ArrayList<String> breedingStringList;
    ArrayList<String> matingStringList;
    ArrayList<MatingModel> matingStatusList;
    TextInputLayout txtInputAnimalType, txt_input_fc, txtinput_mating_date, txtinput_delivery_date;
    ImageView imgAnimalTypeArrow, img_animal, imgInfoShed;

    SequenceAdapter mSequenceBreedingAdapter;
    SequenceAdapter mSequenceAdapter;
    GeneralSettingModel generalSettingModel;
    private int mYear, mMonth, mDay;
    /**
     * matingStatusId comes from the stored model or from the female-condition selection.
     */
    String matingStatusId = "", photoUrl = "";
    AddBreedingDialog addBreedingDialog;
    private EditText edtBreeddBirthType;
    AnimalImagesAdapter animalImagesAdapter;
    /**
     * Position of the image being replaced, set by the adapter's onEdit; 0 means a new image.
     * uploadPicUsingMultiPart sends it as imgno when it is above 0, and cameraImageSuccess resets
     * it to 0 after handling.
     */
    int imgID = 0;

    //multipart
    final SingleUploadBroadcastReceiver uploadReceiver = new SingleUploadBroadcastReceiver();
    /**
     * Rows shown by animalImagesAdapter, built from the server list and extended or changed
     * locally by cameraImageSuccess before upload.
     */
    ArrayList<AnimalImageModel> animalPhotoList;
    /**
     * Local file Uris still waiting to be uploaded; uploadPicUsingMultiPart sends them all, and
     * onCompleted clears the list only when the server reports status "true".
     */
    ArrayList<Uri> animalImagesFilepaths;
    Uri filePath;
    final int PIC_CROP = 2;
    /**
     * Image count checked against AppConstant.IMAGE_MAX_LIMIT before the camera opens: set from
     * the server list length, raised by one per new capture and lowered by one per removed row
     * after a delete.
     */
    int IMAGE_COUNT = 0;
    /**
     * Values parsed from the chosen animal type's Female_Kid and Female_Adult fields.
     */
    int female_kid_after, female_adult;
    int gastation_period;

    /**
     * Inflates the layout and hands all setup to init; savedInstanceState is passed on to the
     * superclass only.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_animal);
        init();
    }

    /**
     * Binds every view, creates the empty lists and helpers, then runs the setup steps in a fixed
     * order. setData runs here while animalModel is still null, so it first hides all record
     * cards; in update mode getAnimalDetailAPI later stores the model and runs setData again to
     * fill the form.
     */
    private void init() {
        context = this;

        txtDueDate = findViewById(R.id.txt_due_date);
        txtDueCalculatedPeriod = findViewById(R.id.txt_due_calculated_period);
        txtOverdue = findViewById(R.id.txt_overdue);
        llOverdue = findViewById(R.id.ll_over_due);

        /*PHOTO*/
        cdAddPhoto = findViewById(R.id.cd_add_image);
        txtAddPhoto = findViewById(R.id.txt_add_photo);
        rlTogglePhoto = findViewById(R.id.rl_toggle_photo);
        imgPhoto = findViewById(R.id.img_photo);

        img_animal = findViewById(R.id.img_animal);

        /*READY TO SELL*/
        cdReadyToSell = findViewById(R.id.cd_ready_to_sell);
        txtLblReadyToSell = findViewById(R.id.txt_lbl_ready_to_sell);

        chkNo = findViewById(R.id.chk_no);
        chkYes = findViewById(R.id.chk_yes);

        llReadyToSell = findViewById(R.id.ll_ready_to_sell);
        llReadyToSell2 = findViewById(R.id.ll_ready_to_sell2);
        llReadyToSell3 = findViewById(R.id.ll_ready_to_sell3);
        edtCurrentWeight = findViewById(R.id.edt_current_weight);
        edtAdvertisingPrice = findViewById(R.id.edt_advertising_price);
        edtNoOfTeeth = findViewById(R.id.edt_no_of_teeth);
        llPregnant = findViewById(R.id.ll_pregnant);
        rlQurbani = findViewById(R.id.rl_qurbani);
        llQurbani = findViewById(R.id.ll_qurbani);
        chkQurbani = findViewById(R.id.chk_qurbani);
        chkPregnant = findViewById(R.id.chk_pregnant);
        edtPregnancyMonth = findViewById(R.id.edt_pregnancy_month);


        btnStatus = findViewById(R.id.btn_status);

        crdSold = findViewById(R.id.crd_sold);
        txtLblSoldRecord = findViewById(R.id.txt_lbl_sold_record);
        txtLblSoldRecord = findViewById(R.id.txt_lbl_sold_record);
        edtSellingDate = findViewById(R.id.edt_selling_date);
        edtSellingPrice = findViewById(R.id.edt_selling_price);
        edtSellingRemark = findViewById(R.id.edt_selling_remark);

        crdDead = findViewById(R.id.crd_dead);
        txtLblDeadRecord = findViewById(R.id.txt_lbl_dead_record);
        edtDeadDate = findViewById(R.id.edt_dead_date);
        edtDeadReason = findViewById(R.id.edt_dead_reason);

        txtLblTagId = findViewById(R.id.txt_lbl_tag_id);
        edtTagID = findViewById(R.id.edt_tag_id);
        imgTagScanner = findViewById(R.id.img_tag_scanner);

        edtAnimalType = findViewById(R.id.edt_animal_type);
        edtBreed = findViewById(R.id.edt_breed);
        edtGender = findViewById(R.id.edt_gender);
        edtByPurchase = findViewById(R.id.edt_purchase_type);
        edtShadeName = findViewById(R.id.edt_shades_name);
        imgInfoShed = findViewById(R.id.img_info_shed);

        llPurchaseDatePrice = findViewById(R.id.ll_purchase_date_price);
        edtPurchaseDate = findViewById(R.id.edt_purchase_date);
        edtPurchasePrice = findViewById(R.id.edt_purchase_price);

        llBirthDateAge = findViewById(R.id.ll_birth_date_age);
        edtBirthDate = findViewById(R.id.edt_birth_date);
        edtAge = findViewById(R.id.edt_age);

        edtBirthWeight = findViewById(R.id.edt_birth_weight);
        edtMotherTagID = findViewById(R.id.edt_mother_tag);
        edtFatherTagID = findViewById(R.id.edt_father_tagid);
        llBirthDateMotherID = findViewById(R.id.ll_birth_date_mother_id);
        llBirthWeight = findViewById(R.id.ll_birth_weight);

        rlBreeder = findViewById(R.id.rl_breeder);
        rlQurbani = findViewById(R.id.rl_qurbani);
        llBreederQurbani = findViewById(R.id.ll_breeder_qurbani);
        llBirthType = findViewById(R.id.ll_birth_type);
        llFemaleCondition = findViewById(R.id.ll_female_condition);
        edtRemark = findViewById(R.id.edt_remark);
        chkQurbaniIdentification = findViewById(R.id.chk_qurbani_identification);
        chkBreeder = findViewById(R.id.chk_breeder);

        llLastDeliveryDueDate = findViewById(R.id.ll_last_delivery_due_date);
        llMatingDate = findViewById(R.id.ll_mating_date);
        llExpectedDeliveryDate = findViewById(R.id.ll_expected_delivery_date);
        edtLastDeliveryDate = findViewById(R.id.edt_last_delivery_date);
        edtMatingDate = findViewById(R.id.edt_mating_date);
        edtExpectedDeliveryDate = findViewById(R.id.edt_expected_delivery_date);
        edtFemaleCondition = findViewById(R.id.edt_female_condition);
        llRemark = findViewById(R.id.ll_remark);

        ll_animal_type = findViewById(R.id.ll_animal_type);
        ll_gender = findViewById(R.id.ll_gender);
        ll_by_purchase_birth = findViewById(R.id.ll_by_purchase_birth);
        ll_breed = findViewById(R.id.ll_breed);
        edtColor = findViewById(R.id.edt_color);
        edtBatchNo = findViewById(R.id.edt_batch_no);

        crdVaccination = findViewById(R.id.crd_vaccination);
        txtLblVaccinationRecord = findViewById(R.id.txt_lbl_vaccination_record);
        rlToggleImg = findViewById(R.id.rl_toggle_img_vaccination);
        imgVaccination = findViewById(R.id.img_vaccination);
        btnAddVaccination = findViewById(R.id.btn_add_vaccination);
        rlHideVaccinationDetail = findViewById(R.id.rl_hide_vaccination_detail);
        recyclerViewVaccination = findViewById(R.id.recycler_view_vaccination);
        txtNoVaccinationRecord = findViewById(R.id.txt_no_vaccination_record);
        txtSeeAllVaccination = findViewById(R.id.txt_see_all_vaccination);

        crdWeight = findViewById(R.id.crd_weight);
        txtLabelWeightRecord = findViewById(R.id.txt_lbl_weight_record);
        rlHideWeightDetail = findViewById(R.id.rl_hide_weight_detail);
        btnAddWeight = findViewById(R.id.btn_add_weight);
        txtNoWeightRecord = findViewById(R.id.txt_no_weight_record);
        recyclerViewWeightRecord = findViewById(R.id.recycler_view_weight);
        txtSeeAllWeight = findViewById(R.id.txt_see_all_weight);
        rlToggleImgWeight = findViewById(R.id.rl_toggle_img_weight);
        imgWeight = findViewById(R.id.img_weight);

        cvBreeding = findViewById(R.id.cv_breeding);
        btnAddBreed = findViewById(R.id.btn_add_breeding);
        txtNoBreedingRecord = findViewById(R.id.txt_no_breeding_record);
        txtLabelBreedingRecord = findViewById(R.id.txt_label_breeding_record);
        recyclerViewBreeding = findViewById(R.id.recycler_view_breeding);
        txtSeeAllBreeding = findViewById(R.id.txt_see_all_breeding);
        rlToggleImgBreeding = findViewById(R.id.rl_toggle_img_breeding);
        imgBreeding = findViewById(R.id.img_breeding);
        rlHideBreedingDetail = findViewById(R.id.rl_hide_breeding_detail);

        cvMating = findViewById(R.id.cv_mating);
        txtLabelMatingRecord = findViewById(R.id.txt_label_mating_record);
        btnAddMating = findViewById(R.id.btn_add_mating);
        txtNoMatingRecord = findViewById(R.id.txt_no_mating_record);
        txtSeeAllMating = findViewById(R.id.txt_see_all_mating);
        recyclerViewMating = findViewById(R.id.recycler_view_mating);
        rlToggleImgMating = findViewById(R.id.rl_toggle_img_mating);
        imgMating = findViewById(R.id.img_mating);
        rlHideMatingDetails = findViewById(R.id.rl_hide_mating_deatils);

        crdInsurance = findViewById(R.id.crd_insurance);
        txtLblInsuranceRecord = findViewById(R.id.txt_lbl_insurance_record);
        edtInsuranceCompany = findViewById(R.id.edt_insurance_company);
        edtPlanName = findViewById(R.id.edt_plan_name);
        edtPolicyNumber = findViewById(R.id.edt_policy_number);
        edtAgentName = findViewById(R.id.edt_agent_name);
        rlToggleImgInsurance = findViewById(R.id.rl_toggle_img_insurance);
        llInsurance1 = findViewById(R.id.ll_insurance1);
        llInsurance2 = findViewById(R.id.ll_insurance2);
        imgInsurance = findViewById(R.id.img_insurance);

        rl_img_delete = findViewById(R.id.rl_img_delete);
        btnDelete = findViewById(R.id.btn_delete);
        btnSave = findViewById(R.id.btn_save);

        imgBack = findViewById(R.id.img_back);
        txtToolbarTitle = findViewById(R.id.txt_toolbar);
        txtStatus = findViewById(R.id.txt_status);
        rlStatus = findViewById(R.id.rl_status);
        imgAnimalTypeArrow = findViewById(R.id.img_animal_type_arrow);
        txtInputAnimalType = findViewById(R.id.txt_input_animal_type);
        txt_input_fc = findViewById(R.id.txt_input_fc);
        txtinput_mating_date = findViewById(R.id.txtinput_mating_date);
        txtinput_delivery_date = findViewById(R.id.txtinput_delivery_date);
        recycler_view_images = findViewById(R.id.recycler_view_images);

        crdMilkHistory = findViewById(R.id.cv_milk_history);
        btnMilkHistory = findViewById(R.id.btn_add_milk_history);

        loader = new CustomProgressDialog(context);
        appPreferences = new AppPreferences(context);

        breedList = new ArrayList<>();
        animalTypeList = new ArrayList<>();
        genderList = new ArrayList<>();
        animalSourceList = new ArrayList<>();
        vaccinationList = new ArrayList<>();
        weightList = new ArrayList<>();
        statusList = new ArrayList<>();
        breedingList = new ArrayList<>();
        matingList = new ArrayList<>();
        birthTypeList = new ArrayList<>();
        breedingStringList = new ArrayList<>();
        matingStringList = new ArrayList<>();
        matingStatusList = new ArrayList<>();
        vaccineList = new ArrayList<>();

        delIds = new ArrayList<>();
        animalImagesFilepaths = new ArrayList<>();
        animalPhotoList = new ArrayList<>();
        edtBreeddBirthType = findViewById(R.id.edt_birth_type);
        rl_image=findViewById(R.id.rl_image);

        // A null or empty id means add mode; any other value means the screen edits that animal.
        animalID = getIntent().getStringExtra("animal_id");
        photoSelector = new PhotoSelector(context);
        sessionManager = new SessionManager(context);

        /*screen update*/
        if (animalID != null && !animalID.equalsIgnoreCase("")) {
            // In update mode the tag id, female condition and its mating and expected-delivery
            // dates are locked, because only addAnimalAPI sends those fields.
            txtToolbarTitle.setText(getString(R.string.update_animal_detail));
            btnDelete.setVisibility(View.VISIBLE);
            cdAddPhoto.setVisibility(View.VISIBLE);
            edtTagID.setEnabled(false);
            edtFemaleCondition.setEnabled(false);
            edtMatingDate.setEnabled(false);
            edtExpectedDeliveryDate.setEnabled(false);

            // Asynchronous; the form is filled in its success callback, not here.
            getAnimalDetailAPI();
        } else {
            edtTagID.setEnabled(true);
            edtFemaleCondition.setEnabled(true);
            edtMatingDate.setEnabled(true);
            edtExpectedDeliveryDate.setEnabled(true);

            txtToolbarTitle.setText(getString(R.string.btn_add_new_animal));
            btnDelete.setVisibility(View.GONE);
            cdAddPhoto.setVisibility(View.GONE);
        }

        // Listeners come first, then the unit hint, then the cached masters (which may preset the
        // animal type and start a breed fetch), then the image fetch, then the form fill and
        // adapters. getAnimalImageAPI runs in both modes, using whatever animalID holds.
        setListeners();
        mapSettings();
        checkMastersIfPresent();
        getAnimalImageAPI();
        setData();
        setImageAdapter();
        setVaccinationAdapter();
        setWeightAdapter();
        setBreedingAdapter();
        setMatingAdapter();
    }

    private void setListeners() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every date field opens a picker from AppUtils that writes the chosen date into that same
        // field; the birth date is the exception and uses showDatePickerDialogBirth so that the
        // age can be filled too.
        edtLastDeliveryDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.showDatePickerDialogNew(context, edtLastDeliveryDate);
            }
        });

        edtMatingDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.showDatePickerDialogNew(context, edtMatingDate);
            }
        });

        edtExpectedDeliveryDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.showDatePickerDialog(context, edtExpectedDeliveryDate);
            }
        });

        // Opens the picker only when cached types exist; checkMastersIfPresent disables this field
        // when one type or none is allowed.
        edtAnimalType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (animalTypeList != null && animalTypeList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.select_animal_type), animalTypeList);
                }
            }
        });

        // When no genders are cached, the tap only starts getGenderListAPI, so the user has to tap
        // again once the list arrives.
        edtGender.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (genderList != null && genderList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.select_gender), genderList);
                } else {
                    getGenderListAPI();
                }
            }
        });

        // Same pattern as gender: an empty source list triggers a fetch, and no dialog is shown on
        // that tap.
        edtByPurchase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (animalSourceList != null && animalSourceList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.select_purchase_type), animalSourceList);
                } else {
                    getAnimalSourceAPI();
                }
            }
        });

        // A breed can be picked only after an animal type is chosen, since breedList is loaded per
        // type by getBreedListAPI. An empty list clears the breed text and shows a toast instead
        // of opening the dialog.
        edtBreed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!edtAnimalType.getText().toString().isEmpty()) {
                    if (breedList != null && breedList.size() > 0) {
                        openSelectionDialog(getResources().getString(R.string.select_breed), breedList);
                    } else {
                        edtBreed.setText("");
                        Toast.makeText(context, getResources().getString(R.string.err_no_breed_for_animal), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.err_select_animal_type), Toast.LENGTH_SHORT).show();
                }
            }
        });

        edtPurchaseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showDatePickerDialogNew(context, edtPurchaseDate);
            }
        });

        edtBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialogBirth(edtBirthDate);
            }
        });

        edtSellingDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.showDatePickerDialogNew(context, edtSellingDate);
            }
        });

        edtDeadDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.showDatePickerDialogNew(context, edtDeadDate);
            }
        });

        edtBreeddBirthType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (birthTypeList != null && birthTypeList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.select_birth_type), birthTypeList);
                } else {
                    getBirthTypeListAPI();
                }
            }
        });

        // Female-condition choices come from DataSet, not from the server, so no fetch is ever
        // needed.
        edtFemaleCondition.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openSelectionDialog(context.getResources().getString(R.string.select_female_condition), DataSet.getFemaleConditionList(context));
            }
        });

        // Add mode computes the birth date from the age for purchased animals and then posts.
        // Update mode starts the pending-photo upload and the detail update one after the other,
        // without waiting for the upload to finish.
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (isValid()) {
                    if (animalModel == null) {
                        if (edtByPurchase.getText().toString().contains(getResources().getString(R.string.str_purchase))) {
                            calculateBirthDate();
                        }
                        addAnimalAPI();
                    } else {
                        uploadPicUsingMultiPart(imgID);
                        updateAnimalAPI();
                    }

                }
            }
        });

        // animalModel is set here, because the button is only made visible in update mode.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delIds.add(Integer.parseInt(animalModel.getAnimalId()));
                confirmationDialog(0, getResources().getString(R.string.msg_delete_animal));
            }
        });

        btnAddVaccination.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A vaccination record can only be added when the cached vaccine master list is
                // not empty; otherwise an alert names the missing master data.
                if (vaccineList != null && vaccineList.size() > 0) {
                    openVaccinationDialog(-1);
                } else {
                    AppUtils.showAlertMessage(context, getString(R.string.err_no_vaccine_in_master));
                }
            }
        });

        btnAddWeight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openWeightDialog(-1);
            }
        });

        btnAddBreed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openAddBreedingDialog(-1);
            }
        });

        // A new mating is blocked while any existing mating has a null status (it is still open)
        // or while the animal is pregnant. When both hold, the pregnant message is the one shown.
        btnAddMating.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean isBy = false;
                if (matingList != null) {
                    for (int i = 0; i < matingList.size(); i++) {
                        if (matingList.get(i).getMatingStatus() == null) {
                            isBy = true;
                        }
                    }
                }
                if (!isBy && !animalModel.getIsPregnant()) {
                    openMatingDialog(-1);
                } else {
                    if (animalModel.getIsPregnant()) {
                        AppUtils.showAlertMessage(context, getString(R.string.err_is_pregnant));
                    } else {
                        AppUtils.showAlertMessage(context, getString(R.string.err_update_mating_status));
                    }
                }
            }
        });

        btnStatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (statusList != null && statusList.size() > 0) {
                    openSelectionDialog(getResources().getString(R.string.select_status), statusList);
                } else {
                    getStatusListAPI();
                }
            }
        });

        // The full list screens get the whole animal model as JSON under "animal_model".
        txtSeeAllVaccination.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, VaccinationListActivity.class).putExtra("animal_model", new Gson().toJson(animalModel)));
            }
        });

        txtSeeAllWeight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, WeightListActivity.class).putExtra("animal_model", new Gson().toJson(animalModel)));
            }
        });

        // Rebuilds one label per mating, counting down from the list size (for five matings the
        // ordinals 5, 4, 3, 2, 1), so all rows appear in place of the three-row preview; the link
        // then hides itself.
        txtSeeAllMating.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                matingStringList.clear();
                if (matingList != null) {
                    for (int i = 0; i < matingList.size(); i++) {
                        matingStringList.add(AppUtils.ordinalNo(matingList.size() - i, " " + getResources().getString(R.string.lbl_mating)));
                    }
                    mSequenceAdapter.updateAdapter(matingStringList, 1);
                    txtSeeAllMating.setVisibility(View.GONE);
                }
            }
        });

        // Same expansion for breeding records, using adapter mode 0 where mating uses 1.
        txtSeeAllBreeding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                breedingStringList.clear();
                if (breedingList != null) {
                    for (int i = 0; i < breedingList.size(); i++) {
                        breedingStringList.add(AppUtils.ordinalNo(breedingList.size() - i, " " + getResources().getString(R.string.lbl_breeding)));
                    }
                    mSequenceBreedingAdapter.updateAdapter(breedingStringList, 0);
                    txtSeeAllBreeding.setVisibility(View.GONE);
                }
            }
        });

        // chkNo and chkYes act as a radio pair: checking one unchecks the other, and an uncheck
        // event alone changes nothing.
        chkNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isReadyToSell = false;
                    llReadyToSell.setVisibility(View.GONE);
                    chkYes.setChecked(false);

                }
            }
        });

        chkYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isReadyToSell = true;
                    llReadyToSell.setVisibility(View.VISIBLE);
                    chkNo.setChecked(false);

                }
            }
        });

        // The pregnancy-month row is shown only while the animal is marked pregnant.
        chkPregnant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPregnant = true;
                    llReadyToSell3.setVisibility(View.VISIBLE);
                } else {
                    isPregnant = false;
                    llReadyToSell3.setVisibility(View.GONE);
                }
            }
        });

        chkQurbani.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isQurbani = isChecked;
            }
        });

        // Checking one of the breeder and qurbani boxes sets the other to the opposite state. That
        // setChecked fires the other listener, which writes both flags again with the same result,
        // so isBreeder and isQurbaniI always end up opposite.
        chkBreeder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chkQurbaniIdentification.setChecked(!isChecked);
                isBreeder = isChecked;
                isQurbaniI = !isChecked;
            }
        });

        chkQurbaniIdentification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isQurbaniI = isChecked;
                chkBreeder.setChecked(!isChecked);
                isBreeder = !isChecked;
            }
        });

        // Request code 199 identifies the scanner result in onActivityResult, which copies the
        // scanned text into the tag id.
        imgTagScanner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ScannerActivity.class), 199);
            }
        });

        // Tapping a section label opens an info dialog with that section's help text.
        txtLblTagId.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_tagid));
            }
        });

        imgInfoShed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_shed));
            }
        });

        txtLblVaccinationRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_vaccination));
            }
        });

        txtLabelWeightRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_weight));
            }
        });

        txtLabelBreedingRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_breeding));
            }
        });

        txtLblInsuranceRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_insurance));
            }
        });

        txtLblReadyToSell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_ready_to_sell));
            }
        });

        txtLblSoldRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_sold));
            }
        });

        txtLblDeadRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_dead));
            }
        });

        txtLabelMatingRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openInfoDialog(getResources().getString(R.string.info_mating));
            }
        });

        // Collapse toggles for the vaccination, weight, breeding, mating, insurance, photo and
        // milk history sections; each flips its flag, turns the arrow and changes the section's
        // visibility.
        rlToggleImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isVaccinationHidden) {
                    isVaccinationHidden = false;
                    imgVaccination.setRotation(180);
                    rlHideVaccinationDetail.setVisibility(View.GONE);
                } else {
                    isVaccinationHidden = true;
                    imgVaccination.setRotation(360);
                    rlHideVaccinationDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        rlToggleImgWeight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isWeightHidden) {
                    isWeightHidden = false;
                    imgWeight.setRotation(180);
                    rlHideWeightDetail.setVisibility(View.GONE);
                } else {
                    isWeightHidden = true;
                    imgWeight.setRotation(360);
                    rlHideWeightDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        rlToggleImgBreeding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isBreedingHidden) {
                    isBreedingHidden = false;
                    imgBreeding.setRotation(180);
                    rlHideBreedingDetail.setVisibility(View.GONE);
                } else {
                    isBreedingHidden = true;
                    imgBreeding.setRotation(360);
                    rlHideBreedingDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        rlToggleImgMating.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isMatingHidden) {
                    isMatingHidden = false;
                    imgMating.setRotation(180);
                    rlHideMatingDetails.setVisibility(View.GONE);
                } else {
                    isMatingHidden = true;
                    imgMating.setRotation(360);
                    rlHideMatingDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        rlToggleImgInsurance.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isInsuranceHidden) {
                    isInsuranceHidden = false;
                    imgInsurance.setRotation(180);
                    llInsurance1.setVisibility(View.GONE);
                    llInsurance2.setVisibility(View.GONE);
                } else {
                    isInsuranceHidden = true;
                    imgInsurance.setRotation(360);
                    llInsurance1.setVisibility(View.VISIBLE);
                    llInsurance2.setVisibility(View.VISIBLE);
                }
            }
        });

        rlTogglePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isPhotoHidden) {
                    isPhotoHidden = false;
                    imgPhoto.setRotation(180);
                    recycler_view_images.setVisibility(View.GONE);
                } else {
                    isPhotoHidden = true;
                    imgPhoto.setRotation(360);
                    recycler_view_images.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.rl_toggle_img_milk_history).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isMilkHistory) {
                    isMilkHistory = false;
                    findViewById(R.id.img_milk_history).setRotation(180);
                    btnMilkHistory.setVisibility(View.GONE);
                } else {
                    isMilkHistory = true;
                    findViewById(R.id.img_milk_history).setRotation(360);
                    btnMilkHistory.setVisibility(View.VISIBLE);
                }
            }
        });

        btnMilkHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, AnimalMilkHistoryDetailActivity.class).putExtra("animal_id", animalID));
            }
        });

        // Sets ON_CAMERA so the capture is appended as a new image. When the camera permission is
        // missing nothing opens here; only the code-1 branch of onRequestPermissionsResult
        // retries.
        txtAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ON_CAMERA = true;
                if (IMAGE_COUNT >= AppConstant.IMAGE_MAX_LIMIT) {
                    AppUtils.showAlertMessage(context, getString(R.string.msg_image_max_limit));
                } else {
                    if (photoSelector.isPermissionGranted(context)) {
                        photoSelector.cameraIntent(img_animal);
                    }
                }
            }
        });
    }

    /**
     * Age is typed in months with an optional "M" suffix: "18M" becomes 18, and
     * AppUtils.calculateBirthDate counts that many months back from the purchase date text. An
     * empty age leaves the birth date untouched.
     */
    private void calculateBirthDate() {
        if (!edtAge.getText().toString().trim().isEmpty()) {

            int month = Integer.parseInt(edtAge.getText().toString().trim().replace("M", ""));
            String calc = AppUtils.calculateBirthDate(edtPurchaseDate.getText().toString(), month);

            birthDate = calc;
            // The birth date field is overwritten only when the helper returned something other
            // than null or a lone space.
            if (birthDate != null && !birthDate.equalsIgnoreCase(" ")) {
                edtBirthDate.setText(birthDate);
            }


        }
    }

    /**
     * Runs checks in a fixed order and stops at the first failure with a toast. Required fields
     * come first, then the rules for the chosen source, then the rules that apply only in update
     * mode, and finally the female-condition dates in add mode.
     */
    private boolean isValid() {

        // After trimming, the tag id must be non-empty and contain no inner space; for example "A
        // 12" is rejected.
        if (edtTagID.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_tag_id), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtTagID.getText().toString().trim().contains(" ")) {
            Toast.makeText(context, getResources().getString(R.string.err_valid_animal_tag_id), Toast.LENGTH_SHORT).show();
            return false;
        } else if (animalTypeID.equalsIgnoreCase("")) {
            Toast.makeText(context, getResources().getString(R.string.err_animal_type), Toast.LENGTH_SHORT).show();
            return false;
        } else if (breedID.equalsIgnoreCase("")) {
            Toast.makeText(context, getResources().getString(R.string.err_breed), Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtGender.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.err_gender), Toast.LENGTH_SHORT).show();
            return false;
        } else if (animalSourceID.equalsIgnoreCase("")) {
            Toast.makeText(context, getResources().getString(R.string.err_purchase_type), Toast.LENGTH_SHORT).show();
            return false;

        }

        // The source is matched by "contains" on the localized purchase and birth strings, so a
        // source label holding both words runs both blocks.
        if (edtByPurchase.getText().toString().contains(getResources().getString(R.string.str_purchase))) {
            if (edtPurchaseDate.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.err_purchase_date), Toast.LENGTH_SHORT).show();
                return false;
            } else if (edtPurchasePrice.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.err_purchase_price), Toast.LENGTH_SHORT).show();
                return false;
            }
        }


        // For animals added by birth, the birth date is required and the tag may not equal the
        // mother's or father's tag (case-insensitive). The parents' tags are checked for spaces
        // and for matching each other only when both are filled.
        if ( edtByPurchase.getText().toString().contains(getResources().getString(R.string.str_birth))) {
            if (edtBirthDate.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, getResources().getString(R.string.err_birth_date), Toast.LENGTH_SHORT).show();
                return false;
            }else  if (!edtTagID.getText().toString().trim().isEmpty() && !edtMotherTagID.getText().toString().trim().isEmpty() &&
                    edtTagID.getText().toString().trim().equalsIgnoreCase(edtMotherTagID.getText().toString().trim())) {
                Toast.makeText(context, getResources().getString(R.string.err_similar_mother_ids), Toast.LENGTH_SHORT).show();
                return false;
            } else if (!edtTagID.getText().toString().trim().isEmpty() &&  !edtFatherTagID.getText().toString().trim().isEmpty() &&
                    edtTagID.getText().toString().trim().equalsIgnoreCase(edtFatherTagID.getText().toString().trim())) {
                Toast.makeText(context, getResources().getString(R.string.err_similar_father_ids), Toast.LENGTH_SHORT).show();
                return false;
            }
            else  if (!edtMotherTagID.getText().toString().trim().isEmpty() && !edtFatherTagID.getText().toString().trim().isEmpty()) {
                if (edtMotherTagID.getText().toString().trim().contains(" ")) {
                    Toast.makeText(context, getResources().getString(R.string.err_valid_mother_tag_id), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtFatherTagID.getText().toString().trim().contains(" ")) {
                    Toast.makeText(context, getResources().getString(R.string.err_valid_father_tag_id), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtMotherTagID.getText().toString().trim().equalsIgnoreCase(edtFatherTagID.getText().toString().trim())) {
                    Toast.makeText(context, getResources().getString(R.string.err_similar_ids), Toast.LENGTH_SHORT).show();
                    return false;
                }

            }
        }

        // Ready-to-sell and sold or dead checks apply only in update mode, because those cards are
        // hidden when adding. The status is compared by its displayed localized text.
        if (animalModel != null) {
            if (chkYes.isChecked()) {
                if (edtCurrentWeight.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, getResources().getString(R.string.err_current_weight), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtAdvertisingPrice.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, getResources().getString(R.string.err_selling_price), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (txtStatus.getText().toString().equalsIgnoreCase(getResources().getString(R.string.status_sold))) {
                if (edtSellingDate.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, getResources().getString(R.string.err_vaccine_date), Toast.LENGTH_SHORT).show();
                    return false;
                } else if (edtSellingPrice.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, getResources().getString(R.string.err_selling_price), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            if (txtStatus.getText().toString().equalsIgnoreCase(getResources().getString(R.string.status_dead))) {
                if (edtDeadDate.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, getResources().getString(R.string.err_vaccine_date), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        // In add mode, a mated condition needs a mating date and a pregnant condition needs an
        // expected delivery date; other conditions need no date.
        if(!edtFemaleCondition.getText().toString().equalsIgnoreCase("")){
            if(animalModel == null){
                if(edtFemaleCondition.getText().toString().equalsIgnoreCase(getString(R.string.tab_mated))){
                    if(edtMatingDate.getText().toString().isEmpty()){
                        Toast.makeText(context, getString(R.string.err_mating_date), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if(edtFemaleCondition.getText().toString().equalsIgnoreCase(getString(R.string.tab_pregnant))){
                    if(edtExpectedDeliveryDate.getText().toString().isEmpty()){
                        Toast.makeText(context, getString(R.string.err_expected_delivery_due_date), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * When unit settings are cached as JSON, the birth weight hint gets the weight code added in
     * parentheses.
     */
    private void mapSettings() {
        if (appPreferences.getUnits() != null) {
            generalSettingModel = new Gson().fromJson(appPreferences.getUnits(), GeneralSettingModel.class);

            edtBirthWeight.setHint(getResources().getString(R.string.hint_birth_weight) + "(" + generalSettingModel.getWeight_Code() + ")");

        }
    }

    /**
     * Fills the form from animalModel in update mode, or hides every record card and the status
     * row in add mode. It runs once from init and again after each detail fetch, so each branch
     * sets visibility both ways instead of relying on earlier state.
     */
    private void setData() {

        if (animalModel != null) {
            animalID = animalModel.getAnimalId();
            gender = animalModel.getGender_en();
            status = animalModel.getStatus_en();
            isBreeder = animalModel.isBreeder();
            isQurbaniI = animalModel.isQurbani();
            txtToolbarTitle.setText(getString(R.string.update_animal_detail));
            btnDelete.setVisibility(View.VISIBLE);

            // The stored type id is matched against the cached types to restore female_kid_after
            // and the global AppConstant.GASTATION_PERIOD; fields that are null on the matching
            // entry are skipped.
            if(animalTypeList != null){
                for (int i = 0; i < animalTypeList.size(); i++) {
                    if (animalModel.getAnimalTypeId().equalsIgnoreCase(animalTypeList.get(i).getAnimalTypeId())) {
                        if(animalTypeList.get(i).getFemale_Kid() != null) {
                            female_kid_after = Integer.parseInt(animalTypeList.get(i).getFemale_Kid());
                        }

                        if(animalTypeList.get(i).getGastation_Period() != null){
                            AppConstant.GASTATION_PERIOD = Integer.parseInt(animalTypeList.get(i).getGastation_Period());
                        }

                    }

                }
            }

            manageEditFemaleCondition();

            // The pregnancy banner shows only for pregnant females with a due date. The calculated
            // period appears when AppUtils.compareDates returns false, and the overdue text
            // follows the model's isOverdue flag.
            if (animalModel.getGender().equalsIgnoreCase(getString(R.string.str_female))) {
                isPregnant = animalModel.getIsPregnant();
                if (animalModel.getPregnantDueDate() != null && animalModel.getIsPregnant()) {
                    llOverdue.setVisibility(View.VISIBLE);
                    txtDueDate.setText(getResources().getString(R.string.lbl_due_date) + " " + AppUtils.dateFormatForField(animalModel.getPregnantDueDate()));
                    if(AppUtils.compareDates(animalModel)){
                        txtDueCalculatedPeriod.setVisibility(View.GONE);
                    } else {
                        txtDueCalculatedPeriod.setVisibility(View.VISIBLE);
                        txtDueCalculatedPeriod.setText(AppUtils.monthsBetweenDates(context, animalModel));
                    }

                    if(animalModel.getIsOverdue()){
                        txtOverdue.setVisibility(View.VISIBLE);
                    } else {
                        txtOverdue.setVisibility(View.GONE);
                    }
                } else {
                    llOverdue.setVisibility(View.GONE);
                }
            } else {
                llOverdue.setVisibility(View.GONE);
            }

            manageStatusSections();
            matingStatusId = animalModel.getMatingStatusId();

            chkBreeder.setChecked(isBreeder);
            chkQurbaniIdentification.setChecked(isQurbaniI);
            edtColor.setText(animalModel.getColor());
            edtBatchNo.setText(animalModel.getBatch_Group_No());
            edtBirthWeight.setText(animalModel.getBirthWeight());
            edtBreeddBirthType.setText(animalModel.getBirth_Type());
            edtFemaleCondition.setText(animalModel.getPurchase_Female_Condition());
            // The stored age is copied only for purchased animals and is recomputed below from the
            // birth date when one exists.
            if(animalModel.getSource().contains(getResources().getString(R.string.str_purchase))){
            if (animalModel.getAge() != null) {
                edtAge.setText("" + animalModel.getAge());
            } else if (animalModel.getAgeInMonth() != null) {
                edtAge.setText("" + animalModel.getAgeInMonth());
            }
            }

            edtRemark.setText(animalModel.getRemark());

            txtStatus.setText(animalModel.getStatus());
            edtTagID.setText(animalModel.getTagId());
            edtAnimalType.setText(animalModel.getAnimalType());
            animalTypeID = animalModel.getAnimalTypeId();
            edtBreed.setText(animalModel.getBreedType());
            breedID = animalModel.getBreedId();
            edtGender.setText(animalModel.getGender());
            edtByPurchase.setText(animalModel.getSource());
            animalSourceID = animalModel.getSourceId();
            edtPurchasePrice.setText(animalModel.getPurchasePrice());
            edtPurchaseDate.setText(AppUtils.dateFormatForField(animalModel.getPurchaseDate()));
            edtBirthDate.setText(AppUtils.dateFormatForField(animalModel.getBirthDate()));
            edtShadeName.setText(animalModel.getShed());
            edtMotherTagID.setText(animalModel.getMotherTagId());
            edtFatherTagID.setText(animalModel.getFatherTagId());
            edtBirthWeight.setText(animalModel.getBirthWeight());

            edtInsuranceCompany.setText(animalModel.getInsCompanyName());
            edtPolicyNumber.setText(animalModel.getInsPolicyNo());
            edtPlanName.setText(animalModel.getInsPlanName());
            edtAgentName.setText(animalModel.getInsAgentName());

            crdInsurance.setVisibility(View.VISIBLE);
            crdWeight.setVisibility(View.VISIBLE);
            crdVaccination.setVisibility(View.VISIBLE);
            rlStatus.setVisibility(View.VISIBLE);

            // Females get the breeding, mating, female-condition and milk history sections; every
            // other gender gets breeder/qurbani and birth type instead.
            if (edtGender.getText().toString().equalsIgnoreCase(getString(R.string.str_female))) {
                cvBreeding.setVisibility(View.VISIBLE);
                cvMating.setVisibility(View.VISIBLE);
                llBreederQurbani.setVisibility(View.GONE);
                llBirthType.setVisibility(View.GONE);
                llFemaleCondition.setVisibility(View.VISIBLE);
                crdMilkHistory.setVisibility(View.VISIBLE);
            } else {
                cvBreeding.setVisibility(View.GONE);
                cvMating.setVisibility(View.GONE);
                llBreederQurbani.setVisibility(View.VISIBLE);
                llBirthType.setVisibility(View.VISIBLE);
                llFemaleCondition.setVisibility(View.GONE);
                crdMilkHistory.setVisibility(View.GONE);
            }

            if (edtByPurchase.getText().toString().contains(getString(R.string.str_purchase))) {
                if (animalModel.getBirthDate() != null) {
                    // The field date is split on "-" with the year last: "05-03-2020" becomes
                    // getAge(2020, 3, 5).
                    String[] bd = (AppUtils.dateFormatForField(animalModel.getBirthDate())).split("-");
                    edtAge.setText(getAge(Integer.parseInt(bd[2]), Integer.parseInt(bd[1]), Integer.parseInt(bd[0])));
                }

                actByPurchase();

            } else if (edtByPurchase.getText().toString().contains(getResources().getString(R.string.str_birth))) {
                // A birth-sourced record is expected to carry a birth date here, since this branch
                // reads it without a null check.
                String[] bd = (AppUtils.dateFormatForField(animalModel.getBirthDate())).split("-");
                edtAge.setText(getAge(Integer.parseInt(bd[2]), Integer.parseInt(bd[1]), Integer.parseInt(bd[0])));
                actByBirth();
            }


            // The four record lists are fetched only in update mode, after animalID and
            // animalTypeID have been taken from the model.
            getVaccinationListAPI();
            getWeightListAPI();
            getBreedingListAPI();
            getMatingListAPI();

        }
        else {

            // In add mode all record sections stay hidden until the animal exists on the server.
            crdDead.setVisibility(View.GONE);
            crdSold.setVisibility(View.GONE);
            cdReadyToSell.setVisibility(View.GONE);
            crdInsurance.setVisibility(View.GONE);
            crdWeight.setVisibility(View.GONE);
            crdVaccination.setVisibility(View.GONE);
            cvBreeding.setVisibility(View.GONE);
            cvMating.setVisibility(View.GONE);
            rlStatus.setVisibility(View.GONE);
            crdMilkHistory.setVisibility(View.GONE);

        }
    }

    private void manageStatusSections() {
        // Shows the one card that matches the stored status and copies that card's saved values
        // into it. Live is compared first, without a null check on the status.
        if (animalModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_live))) {
            cdReadyToSell.setVisibility(View.VISIBLE);
            crdSold.setVisibility(View.GONE);
            crdDead.setVisibility(View.GONE);

            if (animalModel.getIsReadyToSell() != null && animalModel.getIsReadyToSell().equalsIgnoreCase("true")) {
                isReadyToSell = true;
                // setChecked fires chkYes's listener, which also shows the ready-to-sell fields
                // and unchecks chkNo.
                chkYes.setChecked(true);
                edtCurrentWeight.setText(animalModel.getCurrentWeight());
                edtAdvertisingPrice.setText(animalModel.getSellingPrice());
                edtNoOfTeeth.setText(animalModel.getNoOfTeeth());

                // A male shows the qurbani box filled from the model; otherwise the pregnant box
                // shows, and it is checked only when the model says pregnant, so a false value
                // leaves the box as it was.
                if (animalModel.getGender().equalsIgnoreCase(getString(R.string.str_male))) {
                    llQurbani.setVisibility(View.VISIBLE);
                    llPregnant.setVisibility(View.GONE);
                    chkQurbani.setChecked(animalModel.getForQurbani());
                } else {
                    llQurbani.setVisibility(View.GONE);
                    llPregnant.setVisibility(View.VISIBLE);
                    if (animalModel.getIsPregnant())
                        chkPregnant.setChecked(animalModel.getIsPregnant());
                }

            } else {
                isReadyToSell = false;

            }

        } else if (animalModel.getStatus() != null && animalModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_sold))) {
            // Sold fills date, price and remark; a null sold price leaves the price field
            // unchanged.
            crdSold.setVisibility(View.VISIBLE);
            crdSold.setVisibility(View.VISIBLE);
            cdReadyToSell.setVisibility(View.GONE);
            crdDead.setVisibility(View.GONE);

            edtSellingDate.setText(AppUtils.dateFormatForField(animalModel.getSoldDate()));
            if (animalModel.getSoldPrice() != null) {
                edtSellingPrice.setText(animalModel.getSoldPrice());
            }
            edtSellingRemark.setText(animalModel.getSoldRemark());


        } else if (animalModel.getStatus() != null && animalModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_dead))) {
            // Dead fills date and reason.
            crdSold.setVisibility(View.GONE);
            cdReadyToSell.setVisibility(View.GONE);
            crdDead.setVisibility(View.VISIBLE);

            edtDeadDate.setText(AppUtils.dateFormatForField(animalModel.getDateOfDeath()));
            edtDeadReason.setText(animalModel.getReasonOfDeath());

        }
    }

    /**
     * Shows the date row that matches the stored purchase condition and fills it. Each condition
     * is checked on its own, so rows for the other conditions are hidden. For the empty condition
     * the last-delivery field is filled from the expected due date.
     */
    private void manageEditFemaleCondition() {
        if ((animalModel.getPurchase_Female_Condition() != null && animalModel.getPurchase_Female_Condition().equalsIgnoreCase(getString(R.string.tab_mated)))) {
            llMatingDate.setVisibility(View.VISIBLE);
            llRemark.setVisibility(View.VISIBLE);
            edtMatingDate.setText(AppUtils.dateFormatForField(animalModel.getMatingDate()));
        } else {
            llMatingDate.setVisibility(View.GONE);
        }

        if ((animalModel.getPurchase_Female_Condition() != null && animalModel.getPurchase_Female_Condition().equalsIgnoreCase(getString(R.string.tab_pregnant)))) {
            llExpectedDeliveryDate.setVisibility(View.VISIBLE);
            llRemark.setVisibility(View.VISIBLE);
            edtExpectedDeliveryDate.setText(AppUtils.dateFormatForField(animalModel.getExpectedDueDate()));

        } else {
            llExpectedDeliveryDate.setVisibility(View.GONE);
        }

        if ((animalModel.getPurchase_Female_Condition() != null && animalModel.getPurchase_Female_Condition().equalsIgnoreCase(getString(R.string.tab_empty)))) {
            llLastDeliveryDueDate.setVisibility(View.VISIBLE);
            llRemark.setVisibility(View.VISIBLE);
            edtLastDeliveryDate.setText(AppUtils.dateFormatForField(animalModel.getExpectedDueDate()));

        } else {
            llLastDeliveryDueDate.setVisibility(View.GONE);
        }

    }

    /**
     * Birth-sourced animals get their age from the birth date picker, so the age field is made
     * non-focusable and the purchase and female-condition rows are hidden.
     */
    private void actByBirth() {
        edtAge.setFocusableInTouchMode(false);
        edtAge.setFocusable(false);
        llPurchaseDatePrice.setVisibility(View.GONE);
        llBirthDateMotherID.setVisibility(View.VISIBLE);
        llBirthDateAge.setVisibility(View.VISIBLE);
        llBirthWeight.setVisibility(View.VISIBLE);
        llBirthType.setVisibility(View.VISIBLE);
        llFemaleCondition.setVisibility(View.GONE);
        llMatingDate.setVisibility(View.GONE);
        llExpectedDeliveryDate.setVisibility(View.GONE);
        llRemark.setVisibility(View.VISIBLE);
    }

    /**
     * Purchased animals type their age and give a purchase date and price; the female-condition
     * row depends on gender and source through showHideFemaleConditon.
     */
    private void actByPurchase() {
        edtAge.setFocusableInTouchMode(true);
        edtAge.setFocusable(true);
        llPurchaseDatePrice.setVisibility(View.VISIBLE);
        llBirthDateMotherID.setVisibility(View.GONE);
        llBirthDateAge.setVisibility(View.GONE);
        llBirthWeight.setVisibility(View.VISIBLE);
        showHideFemaleConditon();
        if (edtGender.getText().toString().equalsIgnoreCase(getString(R.string.str_female))) {
            llBirthType.setVisibility(View.GONE);
        } else {
            llBirthType.setVisibility(View.VISIBLE);
        }

        llRemark.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the chosen condition's mating type id and shows only the date row for that condition:
     * last delivery for empty, mating date for mated, expected delivery for pregnant.
     */
    private void actFemaleCondition(SelectionModel selectionModel) {
        edtFemaleCondition.setText(selectionModel.getName());

        matingStatusId = selectionModel.getMatingTypeId();

        if (selectionModel.getName().equalsIgnoreCase(getString(R.string.tab_empty))) {
            llLastDeliveryDueDate.setVisibility(View.VISIBLE);
            llMatingDate.setVisibility(View.GONE);
            llExpectedDeliveryDate.setVisibility(View.GONE);
            llRemark.setVisibility(View.VISIBLE);
        } else if (selectionModel.getName().equalsIgnoreCase(getString(R.string.tab_mated))) {
            llLastDeliveryDueDate.setVisibility(View.GONE);
            llMatingDate.setVisibility(View.VISIBLE);
            llExpectedDeliveryDate.setVisibility(View.GONE);
            llRemark.setVisibility(View.VISIBLE);

        } else if (selectionModel.getName().equalsIgnoreCase(getString(R.string.tab_pregnant))) {
            llLastDeliveryDueDate.setVisibility(View.GONE);
            llMatingDate.setVisibility(View.GONE);
            llExpectedDeliveryDate.setVisibility(View.VISIBLE);
            llRemark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the localized birth-type label to a fixed English value in birthType; a label matching
     * none of the four leaves birthType as it was.
     */
    private void actBirthType(SelectionModel selectionModel) {
        edtBreeddBirthType.setText(selectionModel.getBirthType());
        if (selectionModel.getBirthType().equalsIgnoreCase(getString(R.string.birth_type_single))) {
            birthType = "Single";
        } else if (selectionModel.getBirthType().equalsIgnoreCase(getResources().getString(R.string.birth_type_twin))) {
            birthType = "Twin";
        } else if (selectionModel.getBirthType().equalsIgnoreCase(getResources().getString(R.string.birth_twin_triplet))) {
            birthType = "Triplet";
        } else if (selectionModel.getBirthType().equalsIgnoreCase(getResources().getString(R.string.birth_type_quad))) {
            birthType = "Quadruplet";
        }
    }

    /**
     * Keeps the localized label in txtStatus for display and the English value in status for the
     * update request, then shows the card for that status.
     */
    private void actAnimalStatus(SelectionModel selectionModel) {
        txtStatus.setText(selectionModel.getStatus());
        statusID = selectionModel.getStatusId();
        status = selectionModel.getStatus_en();
        if (selectionModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_live))) {
            cdReadyToSell.setVisibility(View.VISIBLE);
            crdSold.setVisibility(View.GONE);
            crdDead.setVisibility(View.GONE);
        } else if (selectionModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_sold))) {
            crdSold.setVisibility(View.VISIBLE);
            cdReadyToSell.setVisibility(View.GONE);
            crdDead.setVisibility(View.GONE);
        } else if (selectionModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_dead))) {
            crdSold.setVisibility(View.GONE);
            cdReadyToSell.setVisibility(View.GONE);
            crdDead.setVisibility(View.VISIBLE);
        }
    }

    private void actBreed(SelectionModel selectionModel) {
        edtBreed.setText(selectionModel.getBreedType());
        breedID = selectionModel.getBreedId();
    }

    /**
     * In update mode a gender change also refreshes breeding records and shows breeding and mating
     * only for females. In both modes the birth type row stays visible, and breeder/qurbani shows
     * for non-females.
     */
    private void actGender(SelectionModel selectionModel) {
        edtGender.setText(selectionModel.getGender());
        genderID = selectionModel.getGenderId();
        gender = selectionModel.getGender_en();
        if(animalID != null && !animalID.equalsIgnoreCase("")){
            getBreedingListAPI();
        if (selectionModel.getGender().equalsIgnoreCase(getString(R.string.str_female))) {
            cvBreeding.setVisibility(View.VISIBLE);
            cvMating.setVisibility(View.VISIBLE);
        } else {
            cvBreeding.setVisibility(View.GONE);
            cvMating.setVisibility(View.GONE);
        }
        }

        llBirthWeight.setVisibility(View.VISIBLE);
        showHideFemaleConditon();
        if (edtGender.getText().toString().equalsIgnoreCase(getString(R.string.str_female))) {
            llBreederQurbani.setVisibility(View.GONE);
            llBirthType.setVisibility(View.VISIBLE);
        } else {
            llBreederQurbani.setVisibility(View.VISIBLE);
            llBirthType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the type's female kid and adult values, which must be numeric text, updates the
     * global gestation period when it is present, and loads that type's breeds. The breed chosen
     * earlier is not cleared.
     */
    private void actAnimalType(SelectionModel selectionModel) {
        edtAnimalType.setText(selectionModel.getAnimalType());
        animalTypeID = selectionModel.getAnimalTypeId();
        female_kid_after = Integer.parseInt(selectionModel.getFemale_Kid());
        female_adult = Integer.parseInt(selectionModel.getFemale_Adult());
        if(selectionModel.getGastation_Period() != null){
            AppConstant.GASTATION_PERIOD = Integer.parseInt(selectionModel.getGastation_Period());
        }

        getBreedListAPI();
    }


    /**
     * The female-condition row appears only when the gender is female and the source text equals
     * the purchase string exactly (unlike the "contains" checks elsewhere). Otherwise all three
     * condition date rows are hidden too.
     */
    private void showHideFemaleConditon() {
        if (edtGender.getText().toString().equalsIgnoreCase(getString(R.string.str_female)) && edtByPurchase.getText().toString().equalsIgnoreCase(getString(R.string.str_purchase))) {
            llFemaleCondition.setVisibility(View.VISIBLE);
        } else {
            llFemaleCondition.setVisibility(View.GONE);
            llLastDeliveryDueDate.setVisibility(View.GONE);
            llExpectedDeliveryDate.setVisibility(View.GONE);
            llMatingDate.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the age in whole months between the given birth date (month 1-12) and today.
     * Leftover days above 15 round up one month. Example: born on day 10 of month 3 and today is
     * day 28 of month 5 two years later: years 2, months 2, days 18 round up to 3, total 27.
     */
    public String getAge(int DOByr, int DOBmo, int DOBday) {
        Calendar today = Calendar.getInstance();

        int curYear = today.get(Calendar.YEAR);
        int dobYear = DOByr;
        int totalMonths = 0;

        int curMonth = today.get(Calendar.MONTH) + 1;
        int dobMonth = DOBmo;
        int TotalDays = 0;
        int dayDate = today.get(Calendar.DAY_OF_MONTH);
        int dayMonth = DOBday;
        int monthDiff;

        int totalyear = curYear - dobYear;
        if (curMonth >= dobMonth) {
            monthDiff = curMonth - dobMonth;
        } else {
            monthDiff = (curMonth - dobMonth) + 12;
            totalyear--;
        }
        // remaining days above half a month count as a full month
        if (dayDate >= dayMonth) {
            // Day-of-month borrow. Example: born on day 20 of month 5, today day 3 of month 5 one
            // year later: monthDiff 0, days -17+31 = 14. Because monthDiff is 0, a year is
            // borrowed: 11 months, 0 years, total 11.
            TotalDays = dayDate - dayMonth;
            if (TotalDays > 15) {
                monthDiff++;
            }
        } else {
            TotalDays = (dayDate - dayMonth) + 31;
            if (monthDiff == 0) {
                monthDiff = 11;
                totalyear--;
            } else {
                monthDiff--;
                if (TotalDays > 15) {
                    monthDiff++;
                }
            }
        }
        // The loop adds 12 per full year, the same as 12 * totalyear.
        if (totalyear > 0) {
            for (int j = 1; j <= totalyear; j++) {
                if (j == 1) {
                    totalMonths = 12;
                } else {
                    totalMonths += 12;
                }

            }

        }
        totalMonths = totalMonths + monthDiff;
        // TotalDays cannot be negative here, so only a birth date after today drives the totals
        // below zero. That case shows a toast and returns null instead of a month count.
        if (TotalDays < 0 || totalMonths < 0 || totalyear < 0) {
            Toast.makeText(context, getResources().getString(R.string.err_valid_birth_date), Toast.LENGTH_LONG).show();
            return null;
        } else {
            age = totalMonths;


            return "" + totalMonths;
        }
    }

    /**
     * Deletes go straight to deleteImageAPI without confirmation. Edits record the row position in
     * imgID and clear ON_CAMERA, so the next capture replaces that image.
     */
    private void setImageAdapter() {
        animalImagesAdapter = new AnimalImagesAdapter(context, animalPhotoList, new AnimalImagesAdapter.AnimalImagesAdapterInterface() {
            @Override
            public void onDelete(final int position) {
                deleteImageAPI(position);
            }

            @Override
            public void onEdit(final int position) {
                ON_CAMERA = false;

                imgID = position;
                if (photoSelector.isPermissionGranted(context)) {
                    photoSelector.cameraIntent(img_animal);
                }
            }
        });
        recycler_view_images.setLayoutManager(new LinearLayoutManager(context));
        recycler_view_images.setAdapter(animalImagesAdapter);
    }

    /**
     * Row taps reopen the record in its dialog; deletes ask first through confirmationDialog,
     * whose message string picks the delete call. The checkbox callback does nothing.
     */
    private void setVaccinationAdapter() {
        vaccinationAdapter = new VaccinationAdapter(context, vaccinationList, new VaccinationAdapter.VaccinationAdapterInterface() {
            @Override
            public void onItemClick(int position) {
                openVaccinationDialog(position);
            }

            @Override
            public void onDeleteClick(int position) {
                confirmationDialog(position, getResources().getString(R.string.msg_delete_vaccination));
            }

            @Override
            public void onChecked(int position, boolean isChecked) {
            }
        });

        recyclerViewVaccination.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewVaccination.setAdapter(vaccinationAdapter);
    }

    private void setWeightAdapter() {
        weightAdapter = new WeightAdapter(context, weightList, new WeightAdapter.WeightAdapterInterface() {
            @Override
            public void onItemClick(int position) {
                openWeightDialog(position);
            }

            @Override
            public void onDeleteClick(int position) {
                confirmationDialog(position, getResources().getString(R.string.msg_delete_weight));
            }

            @Override
            public void onChecked(int position, boolean isChecked) {
            }
        });
        recyclerViewWeightRecord.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewWeightRecord.setAdapter(weightAdapter);
    }

    /**
     * The breeding rows are ordinal labels; a row position indexes breedingList directly, so
     * labels and records have to stay in the same order.
     */
    private void setBreedingAdapter() {
        mSequenceBreedingAdapter = new SequenceAdapter(context, breedingStringList, 0, new SequenceAdapter.SequenceAdapterInterface() {
            @Override
            public void onItemClick(int position) {
                openAddBreedingDialog(position);
            }

            @Override
            public void onDeleteClick(int position) {
                confirmationDialog(position, getResources().getString(R.string.msg_delete_breeding));
            }
        });
        recyclerViewBreeding.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewBreeding.setAdapter(mSequenceBreedingAdapter);
    }

    /**
     * The mating adapter works like the breeding one, with mode 1, and its positions index
     * matingList.
     */
    private void setMatingAdapter() {
        mSequenceAdapter = new SequenceAdapter(context, matingStringList, 1, new SequenceAdapter.SequenceAdapterInterface() {
            @Override
            public void onItemClick(int position) {
                openMatingDialog(position);
            }

            @Override
            public void onDeleteClick(int position) {
                confirmationDialog(position, getResources().getString(R.string.msg_delete_mating));
            }
        });
        recyclerViewMating.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewMating.setAdapter(mSequenceAdapter);
    }

    /*OPEN DIALOG*/
    private void openVaccinationDialog(int position) {

        // A negative position opens the dialog empty for a new record; otherwise the record at
        // that position in the three-row preview is edited.
        VaccinationModel vaccinationModel = null;
        if (position >= 0) {
            vaccinationModel = vaccinationList.get(position);
        }
        AddVaccineDialog addVaccineDialog = new AddVaccineDialog(context, vaccinationModel, animalModel, new AddVaccineDialog.AddVaccineDialogInterface() {
            @Override
            public void onAddedSuccess() {
                getVaccinationListAPI();
            }

            @Override
            public void onDeleteSuccess() {
                getVaccinationListAPI();
            }
        });
        addVaccineDialog.show();
    }

    private void openWeightDialog(int position) {

        WeightModel weightModel = null;
        if (position >= 0) {
            weightModel = weightList.get(position);
        }
        AddWeightDialog addWeightDialog = new AddWeightDialog(context, weightModel, animalModel, new AddWeightDialog.AddWeightDialogInterface() {
            @Override
            public void onAddedSuccess() {
                getWeightListAPI();
            }

            @Override
            public void onDeleteSuccess() {
                getWeightListAPI();
            }
        });
        addWeightDialog.show();
    }

    /**
     * After a breeding record is saved or deleted, both the list and the animal detail are
     * reloaded, because setData redraws the pregnancy banner from the detail.
     */
    private void openAddBreedingDialog(int position) {

        BreedModel breedModel = null;
        if (position >= 0) {
            breedModel = breedingList.get(position);
        }
        addBreedingDialog = new AddBreedingDialog(context, breedModel, animalModel, new AddBreedingDialog.AddBreedingDialogInterface() {
            @Override
            public void onAddedSuccess() {
                getBreedingListAPI();
                getAnimalDetailAPI();
            }

            @Override
            public void onDeleteSuccess() {
                getBreedingListAPI();
                getAnimalDetailAPI();
            }
        });
        addBreedingDialog.show();
    }

    private void openMatingDialog(int position) {

        MatingModel matingModel = null;
        if (position >= 0) {
            matingModel = matingList.get(position);
        }
        saveMatingDialog = new SaveMatingDialog(context, matingModel, animalModel, new SaveMatingDialog.SaveMatingDialogInterface() {
            @Override
            public void onAddedSuccess() {
                // On success this dialog is dismissed here, unlike the others, and the matings and
                // animal detail are reloaded.
                saveMatingDialog.dismiss();
                getMatingListAPI();
                getAnimalDetailAPI();
            }

            @Override
            public void onDeleteSuccess() {
                getMatingListAPI();
                getAnimalDetailAPI();
            }
        });
        saveMatingDialog.show();
    }

    /**
     * One dialog serves every picker; on a pick the title string chooses the handler, so every
     * title resource has to be distinct, and a title matching none only closes the dialog.
     */
    private void openSelectionDialog(final String title, ArrayList<SelectionModel> list) {
        selectionDialog = new SelectionDialog(context, title, list, new SelectionDialog.SelectionDialogInterface() {
            @Override
            public void onItemClick(SelectionModel model) {
                if (title.equalsIgnoreCase(getResources().getString(R.string.select_animal_type))) {
                    actAnimalType(model);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.select_gender))) {
                    actGender(model);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.select_breed))) {
                    actBreed(model);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.select_status))) {
                    actAnimalStatus(model);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.select_purchase_type))) {
                    // Picking a source stores its id, then switches the layout to the purchase or
                    // the birth arrangement based on which word the label contains.
                    edtByPurchase.setText(model.getSource());
                    animalSourceID = model.getSourceId();
                    if (model.getSource().contains(getString(R.string.str_purchase))) {
                        actByPurchase();

                    } else if (model.getSource().contains(getResources().getString(R.string.str_birth))) {
                        actByBirth();
                    }

                } else if (title.equalsIgnoreCase(getResources().getString(R.string.select_birth_type))) {

                    actBirthType(model);

                } else if (title.equalsIgnoreCase(context.getResources().getString(R.string.select_female_condition))) {
                    actFemaleCondition(model);
                }
                selectionDialog.dismiss();
            }
        });
        selectionDialog.show();
    }

    private void openInfoDialog(String msg) {
        InfoFieldDialog dialog = new InfoFieldDialog(context, msg);
        dialog.show();
    }

    /*CONFIRMATION DIALOG*/
    private void confirmationDialog(final int position, final String msg) {
        // The message string both shows the question and picks which delete runs on Yes; position
        // is ignored for the animal delete. The dialog cannot be dismissed except with its
        // buttons.
        AlertDialog.Builder confirmation = new AlertDialog.Builder(context);
        confirmation.setMessage(msg);
        confirmation.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (msg.equalsIgnoreCase(getResources().getString(R.string.msg_delete_vaccination))) {
                    deleteVaccinationAPI(position);
                } else if (msg.equalsIgnoreCase(getResources().getString(R.string.msg_delete_weight))) {
                    deleteWeightRecordAPI(position);
                } else  if (msg.equalsIgnoreCase(getResources().getString(R.string.msg_delete_breeding))) {
                    deleteBreedingAPI(position);
                } else if (msg.equalsIgnoreCase(getResources().getString(R.string.msg_delete_mating))) {
                    deleteMatingAPI(position);
                } else if (msg.equalsIgnoreCase(getResources().getString(R.string.msg_delete_animal))) {
                    deleteAnimalAPI();
                }
            }
        });

        confirmation.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmation.setCancelable(false);
        confirmation.show();
    }

    private void showDatePickerDialogBirth(final EditText edtSelectDate) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date and cannot go past today.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months run from 0, so getAge gets monthOfYear + 1; the field
                        // text is built from AppUtils.retDay and retMonth in day-month-year order.
                        edtSelectDate.setText(AppUtils.retDay(dayOfMonth) + "-" + (AppUtils.retMonth(monthOfYear)) + "-" + year);
                        edtAge.setText(getAge(year, monthOfYear + 1, dayOfMonth));
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /*API FUNCTIONS*/
    private void getAnimalDetailAPI() {
        // Shows the loader, fetches the animal by id in the app language, replaces animalModel and
        // refills the form. An error only closes the loader and leaves the form as it was.
        loader.show();
        String url = AppConstant.GET_ANIMAL_DETAIL_API + "?AnimalId=" + animalID + "&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getAPI(url,
                null, AnimalModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        animalModel = (AnimalModel) resultObj;
                        setData();
                        loader.dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        loader.dismiss();
                    }
                });
    }

    /**
     * Posts the whole form as a new animal with status "Live". The "Age" field carries the age
     * text as typed or computed.
     */
    private void addAnimalAPI() {
        String url = AppConstant.ADD_ANIMAL_DETAIL_API + "/" + new AppPreferences(context).getAppLanguage();
        loader.show();

        JSONObject jsonObject = new JSONObject();
        try {
            if (animalModel != null) {
                jsonObject.put("animalId", animalModel.getAnimalId());
            } else {
                jsonObject.put("animalId", 0);
            }

            String purchaseAge = edtAge.getText().toString();

            jsonObject.put("farmId", sessionManager.getUserModel().getFarmId());
            jsonObject.put("tagId", edtTagID.getText().toString());
            jsonObject.put("animalTypeId", animalTypeID);
            jsonObject.put("animalType", edtAnimalType.getText().toString());
            jsonObject.put("breedId", breedID);
            jsonObject.put("breedType", edtBreed.getText().toString());
            jsonObject.put("gender", gender);
            jsonObject.put("sourceId", animalSourceID);
            jsonObject.put("source", edtByPurchase.getText().toString());
            jsonObject.put("shed", edtShadeName.getText().toString());
            jsonObject.put("status", "Live");
            jsonObject.put("purchaseDate", AppUtils.dateFormatForAPI(edtPurchaseDate.getText().toString()));
            jsonObject.put("purchasePrice", edtPurchasePrice.getText().toString());
            jsonObject.put("birthDate", AppUtils.dateFormatForAPI(edtBirthDate.getText().toString()));
            jsonObject.put("motherTagId", edtMotherTagID.getText().toString());
            jsonObject.put("fatherTagId", edtFatherTagID.getText().toString());
            jsonObject.put("birthWeight", edtBirthWeight.getText().toString());
            jsonObject.put("Color", edtColor.getText().toString());
            jsonObject.put("Batch_Group_No", edtBatchNo.getText().toString());
            jsonObject.put("Birth_Type", edtBreeddBirthType.getText().toString());
            jsonObject.put("Age", purchaseAge);
            jsonObject.put("Breeder", isBreeder);
            jsonObject.put("Qurbani", isQurbaniI);
            jsonObject.put("Remark", edtRemark.getText().toString());
            jsonObject.put("Purchase_Female_Condition", edtFemaleCondition.getText().toString());
            jsonObject.put("MatingDate", AppUtils.dateFormatForAPI(edtMatingDate.getText().toString()));
            jsonObject.put("ExpectedDueDate", AppUtils.dateFormatForAPI(edtExpectedDeliveryDate.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager.getInstance(context).postAPI(url,
                jsonObject, AnimalModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        // IS_LOADING makes onResume on this or another screen reload its lists.
                        AppConstant.IS_LOADING = true;
                        loader.dismiss();
                        // The vaccination card is visible only after setData has run with a model,
                        // so in the usual add flow the else branch adopts the returned animal and
                        // reloads its detail, which switches this screen to update mode instead of
                        // closing it.
                        if (crdVaccination.getVisibility() == View.VISIBLE) {
                            finish();
                        } else {
                            if (resultObj != null) {
                                animalModel = (AnimalModel) resultObj;
                                animalID = animalModel.getAnimalId();
                                getAnimalDetailAPI();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loader.dismiss();
                        if (error != null && !error.equalsIgnoreCase("")) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Puts the edited form, including the insurance fields and the English status value, to the
     * update endpoint; the female-condition dates are not part of this body.
     */
    private void updateAnimalAPI() {
        String url = AppConstant.UPDATE_ANIMAL_DETAIL_API + "/" + new AppPreferences(context).getAppLanguage();
        loader.show();

        JSONObject jsonObject = new JSONObject();
        try {
            String purchaseAge = edtAge.getText().toString();
            jsonObject.put("animalId", animalModel.getAnimalId());
            jsonObject.put("farmId", animalModel.getFarmId());
            jsonObject.put("tagId", edtTagID.getText().toString());
            jsonObject.put("animalTypeId", animalTypeID);
            jsonObject.put("animalType", edtAnimalType.getText().toString());
            jsonObject.put("breedId", breedID);
            jsonObject.put("breedType", edtBreed.getText().toString());
            jsonObject.put("gender", gender);
            jsonObject.put("sourceId", animalSourceID);
            jsonObject.put("source", edtByPurchase.getText().toString());
            jsonObject.put("shed", edtShadeName.getText().toString());
            jsonObject.put("status", status);
            jsonObject.put("purchaseDate", AppUtils.dateFormatForAPI(edtPurchaseDate.getText().toString()));
            jsonObject.put("purchasePrice", edtPurchasePrice.getText().toString());
            jsonObject.put("birthDate", AppUtils.dateFormatForAPI(edtBirthDate.getText().toString()));
            jsonObject.put("motherTagId", edtMotherTagID.getText().toString());
            jsonObject.put("fatherTagId", edtFatherTagID.getText().toString());
            jsonObject.put("birthWeight", edtBirthWeight.getText().toString());
            jsonObject.put("insuranceId", animalModel.getInsuranceId());
            jsonObject.put("insCompanyName", edtInsuranceCompany.getText().toString());
            jsonObject.put("insPlanName", edtPlanName.getText().toString());
            jsonObject.put("insPolicyNo", edtPolicyNumber.getText().toString());
            jsonObject.put("insAgentName", edtAgentName.getText().toString());
            jsonObject.put("Color", edtColor.getText().toString());
            jsonObject.put("Batch_Group_No", edtBatchNo.getText().toString());
            jsonObject.put("Birth_Type", edtBreeddBirthType.getText().toString());
            jsonObject.put("Age", purchaseAge);
            jsonObject.put("Breeder", isBreeder);
            jsonObject.put("Qurbani", isQurbaniI);
            jsonObject.put("Remark", edtRemark.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).putAPI(url,
                jsonObject, AnimalModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        loader.dismiss();
                        AppConstant.IS_LOADING = true;
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        animalModel = (AnimalModel) resultObj;
                        animalID = animalModel.getAnimalId();

                        // The returned status picks a follow-up request that sends the matching
                        // card's fields. finish() runs right after that request starts, and each
                        // follow-up also calls finish on success.
                        if (animalModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_live))) {
                            readyToSellAPI();
                        } else if (animalModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_sold))) {
                            animalSoldAPI();
                        } else if (animalModel.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_dead))) {
                            animalDeadAPI();
                        }
                        finish();

                    }

                    @Override
                    public void onError(String error) {
                        loader.dismiss();
                        if (error != null && !error.equalsIgnoreCase("")) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts delIds as {"Ids": [...]}; on success it sets IS_LOADING and closes the screen. No
     * loader is shown for this request.
     */
    private void deleteAnimalAPI() {
        String url = AppConstant.DELETE_ANIMAL_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        JSONArray jsonArray = new JSONArray(delIds);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager.getInstance(context).postAPI(url,
                jsonObject, null, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        AppConstant.IS_LOADING = true;
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        if (error != null && !error.equalsIgnoreCase("")) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /*APIS*/

    private void getVaccinationListAPI() {
        // The AnimalId filter is added only when animalTypeID is non-empty; otherwise the bare
        // endpoint is called.
        String url = "";
        if (!animalTypeID.equalsIgnoreCase("")) {
            url = AppConstant.GET_VACCINATION_LIST_API + "?AnimalId=" + animalID;
        } else {
            url = AppConstant.GET_VACCINATION_LIST_API;
        }

        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, VaccinationModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        ArrayList<VaccinationModel> arrList = (ArrayList<VaccinationModel>) resultObj;
                        vaccinationList.clear();
                        if (arrList != null && arrList.size() > 0) {
                            recyclerViewVaccination.setVisibility(View.VISIBLE);
                            txtNoVaccinationRecord.setVisibility(View.GONE);
                            // At most three records are kept for the preview: with five results
                            // the first three stay and "see all" appears; with three or fewer the
                            // field is replaced by the response list itself.
                            if (arrList.size() > 3) {
                                for (VaccinationModel model : arrList) {
                                    if (vaccinationList.size() < 3) {
                                        vaccinationList.add(model);
                                    }
                                }
                                txtSeeAllVaccination.setVisibility(View.VISIBLE);
                            } else {
                                vaccinationList = arrList;
                                txtSeeAllVaccination.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerViewVaccination.setVisibility(View.GONE);
                            txtSeeAllVaccination.setVisibility(View.GONE);
                            txtNoVaccinationRecord.setVisibility(View.VISIBLE);
                        }
                        vaccinationAdapter.updateAdapter(vaccinationList);

                    }

                    @Override
                    public void onError(String error) {
                        Log.e("TAG", error);
                    }
                });

    }

    private void deleteVaccinationAPI(final int position) {

        // position indexes the three-row preview, which is what the adapter shows. On success the
        // list is fetched again; an error is ignored.
        String url = AppConstant.GET_VACCINATION_LIST_API + "?VaccinationId=" + vaccinationList.get(position).getVaccinationId() + "&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).deleteAPI(url,
                null, null, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        getVaccinationListAPI();
                    }

                    @Override
                    public void onError(String error) {

                    }
                });

    }

    /**
     * Same preview logic as vaccinations, for weight records; here the response list is used
     * without a null check.
     */
    private void getWeightListAPI() {
        String url = "";
        if (!animalTypeID.equalsIgnoreCase("")) {
            url = AppConstant.GET_WEIGHT_LIST_API + "?AnimalId=" + animalID;
        } else {
            url = AppConstant.GET_WEIGHT_LIST_API;
        }

        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, WeightModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        ArrayList<WeightModel> arrList = (ArrayList<WeightModel>) resultObj;
                        weightList.clear();
                        if (arrList.size() > 0) {
                            recyclerViewWeightRecord.setVisibility(View.VISIBLE);
                            txtNoWeightRecord.setVisibility(View.GONE);
                            if (arrList.size() > 3) {
                                for (WeightModel model : arrList) {
                                    if (weightList.size() < 3) {
                                        weightList.add(model);
                                    }
                                }
                                txtSeeAllWeight.setVisibility(View.VISIBLE);
                            } else {
                                weightList = arrList;
                                txtSeeAllWeight.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerViewWeightRecord.setVisibility(View.GONE);
                            txtSeeAllWeight.setVisibility(View.GONE);
                            txtNoWeightRecord.setVisibility(View.VISIBLE);
                        }
                        weightAdapter.updateAdapter(weightList);
                    }

                    @Override
                    public void onError(String error) {
                        Log.e("TAG", error);
                    }
                });

    }

    private void deleteWeightRecordAPI(final int position) {

        String url = AppConstant.GET_WEIGHT_LIST_API + "?WeightRecordId=" + weightList.get(position).getWeightRecordId() + "&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).deleteAPI(url,
                null, null, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        getWeightListAPI();
                    }

                    @Override
                    public void onError(String error) {

                    }
                });

    }

    /**
     * The language is always sent; the AnimalId filter depends on animalTypeID being non-empty, as
     * in the other list fetches.
     */
    private void getBreedingListAPI() {
        String url = "";
        if (!animalTypeID.equalsIgnoreCase("")) {
            url = AppConstant.GET_BREEDING_LIST_API + "?AnimalId=" + animalID+"&lang=" + new AppPreferences(context).getAppLanguage();
        } else {
            url = AppConstant.GET_BREEDING_LIST_API+"?lang=" + new AppPreferences(context).getAppLanguage();
        }

        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, BreedModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        breedingList.clear();
                        breedingStringList.clear();
                        // breedingList keeps every record from the response, while only the labels
                        // are cut to three; with five records the labels count down 5, 4, 3.
                        breedingList = (ArrayList<BreedModel>) resultObj;
                        if (breedingList != null && breedingList.size() > 0) {
                            recyclerViewBreeding.setVisibility(View.VISIBLE);
                            txtNoBreedingRecord.setVisibility(View.GONE);
                            if (breedingList.size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    breedingStringList.add(AppUtils.ordinalNo(breedingList.size() - i, " " + getResources().getString(R.string.lbl_breeding)));
                                }
                                txtSeeAllBreeding.setVisibility(View.VISIBLE);
                            } else {
                                for (int i = 0; i < breedingList.size(); i++) {
                                    breedingStringList.add(AppUtils.ordinalNo(breedingList.size() - i, " " + getResources().getString(R.string.lbl_breeding)));
                                }
                                txtSeeAllBreeding.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerViewBreeding.setVisibility(View.GONE);
                            txtSeeAllBreeding.setVisibility(View.GONE);
                            txtNoBreedingRecord.setVisibility(View.VISIBLE);
                        }
                        mSequenceBreedingAdapter.updateAdapter(breedingStringList, 0);
                    }

                    @Override
                    public void onError(String error) {
                        // On error the no-record text is shown, but the previous rows stay
                        // visible.
                        Log.e("TAG", error);
                        txtNoBreedingRecord.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Deletes by the breeding id at the tapped position, then reloads breeding and the animal
     * detail, whose pregnancy data may have changed.
     */
    private void deleteBreedingAPI(final int position) {

        String url = AppConstant.MANAGE_BREEDING_API + "?BreedingId=" + breedingList.get(position).getBreedingId() + "&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).deleteAPI(url,
                null, null, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        getBreedingListAPI();
                        getAnimalDetailAPI();
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Unlike the other list fetches, the AnimalId filter is always added. matingList is replaced
     * by the response, and the labels are cut to three like the breeding labels.
     */
    private void getMatingListAPI() {
        String url = "";
        url = AppConstant.GET_MATING_LIST_API + "?AnimalId=" + animalID;
            APIManager.getInstance(context).getJSONArrayAPI(url,
                null, MatingModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        matingStringList.clear();
                        matingList = (ArrayList<MatingModel>) resultObj;
                        if (matingList != null && matingList.size() > 0) {
                            recyclerViewMating.setVisibility(View.VISIBLE);
                            txtNoMatingRecord.setVisibility(View.GONE);
                            if (matingList.size() > 3) {
                                for (int i = 0; i < 3; i++) {
                                    matingStringList.add(AppUtils.ordinalNo(matingList.size() - i, " " + getResources().getString(R.string.lbl_mating)));
                                }
                                txtSeeAllMating.setVisibility(View.VISIBLE);
                            } else {
                                for (int i = 0; i < matingList.size(); i++) {
                                    matingStringList.add(AppUtils.ordinalNo(matingList.size() - i, " " + getResources().getString(R.string.lbl_mating)));
                                }
                                txtSeeAllMating.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerViewMating.setVisibility(View.GONE);
                            txtSeeAllMating.setVisibility(View.GONE);
                            txtNoMatingRecord.setVisibility(View.VISIBLE);
                        }
                        mSequenceAdapter.updateAdapter(matingStringList,1);
                    }

                    @Override
                    public void onError(String error) {
                        txtNoMatingRecord.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Deletes the mating at the tapped position, then reloads the detail (pregnancy) and the
     * matings.
     */
    private void deleteMatingAPI(final int position) {

        String url = AppConstant.MANAGE_MATING_API + "?MatingId=" + matingList.get(position).getMatingId() + "&lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).deleteAPI(url,
                null, null, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        getAnimalDetailAPI();
                        getMatingListAPI();
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Sends the ready-to-sell card's state. The flags come from the checkbox listeners and
     * manageStatusSections, not from the checkboxes at send time.
     */
    private void readyToSellAPI() {
        String url = AppConstant.READY_TO_SELL_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("animalId", animalModel.getAnimalId());
            jsonObject.put("isReadyToSell", isReadyToSell);
            jsonObject.put("currentWeight", edtCurrentWeight.getText().toString());
            jsonObject.put("sellingPrice", edtAdvertisingPrice.getText().toString());
            jsonObject.put("isPregnant", isPregnant);
            jsonObject.put("noOfTeeth", edtNoOfTeeth.getText().toString());
            jsonObject.put("forQurbani", isQurbani);
            jsonObject.put("pregnancyMonth", edtPregnancyMonth.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url,
                jsonObject, null, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Sends the sold card's date (converted with dateFormatForAPI), price and remark; success
     * closes the screen.
     */
    private void animalSoldAPI() {
        String url = AppConstant.ANIMAL_SOLD_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("animalId", animalModel.getAnimalId());
            jsonObject.put("soldDate", AppUtils.dateFormatForAPI(edtSellingDate.getText().toString()));
            jsonObject.put("soldPrice", edtSellingPrice.getText().toString());
            jsonObject.put("soldRemark", edtSellingRemark.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url,
                jsonObject, null, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Sends the death date and reason; success closes the screen.
     */
    private void animalDeadAPI() {
        String url = AppConstant.ANIMAL_DEAD_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("animalId", animalModel.getAnimalId());
            jsonObject.put("dateOfDeath", AppUtils.dateFormatForAPI(edtDeadDate.getText().toString()));
            jsonObject.put("reasonOfDeath", edtDeadReason.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postAPI(url,
                jsonObject, null, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /*AnimalImageModel*/
    private void getAnimalImageAPI() {
        // The result is read as a JSON object with "status", "message" and "response" fields. When
        // status is "true", the response text is parsed as an array of image strings, each
        // becoming a row with a 1-based delPos and a filename value from
        // AppUtils.separateExtensionFromFilename.
        String url = AppConstant.ANIMAL_ADD_UPDATE_GET_IMAGE + "?animalid=" + animalID;

        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, String.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        animalPhotoList.clear();
                        JSONObject res = (JSONObject) resultObj;
                        String response = null;
                        String status = null;

                        try {
                            status = res.getString("status");
                            message = res.getString("message");
                            response = res.getString("response");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (status != null && status.equalsIgnoreCase("true")) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // IMAGE_COUNT follows the server count, which replaces any local
                                // additions made since the last load.
                                IMAGE_COUNT = jsonArray.length();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AnimalImageModel animalImageModel = new AnimalImageModel();
                                    animalImageModel.setImage(jsonArray.getString(i));
                                    animalImageModel.setDelPos(i + 1);
                                    animalImageModel.setFilename(AppUtils.separateExtensionFromFilename(jsonArray.getString(i)));
                                    animalPhotoList.add(animalImageModel);
                                }

                                if (animalPhotoList != null && animalPhotoList.size() > 0) {
                                    animalImagesAdapter.updateAdapter(animalPhotoList);
                                    recycler_view_images.setVisibility(View.VISIBLE);
                                } else {
                                    recycler_view_images.setVisibility(View.GONE);
                                }
                                // Flips the photo section's collapse flag on each successful load;
                                // see isPhotoHidden for which way it goes first.
                                rlTogglePhoto.performClick();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Log.d("TAG", error);
                    }
                });
    }

    private void deleteImageAPI(final int pos) {
        loader.show();
        // pos is the adapter position passed by onDelete and is sent as imgno. On success, rows
        // whose filename value equals pos are removed and IMAGE_COUNT drops by one per removed
        // row.
        String url = AppConstant.DELETE_IMAGE + "?animalid=" + animalID + "&imgno=" + pos + "&lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).postAPI(url,
                null, null, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        loader.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        if (animalPhotoList != null) {
                            for (int i = 0; i < animalPhotoList.size(); i++) {
                                if (animalPhotoList.get(i).getFilename() == pos) {
                                    animalPhotoList.remove(i);
                                    IMAGE_COUNT--;
                                }
                            }
                            animalImagesAdapter.updateAdapter(animalPhotoList);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loader.dismiss();
                        Log.d("TAG", error);
                    }
                });

    }


    /*Masters*/
    private void checkMastersIfPresent() {
        // Reads the master lists cached as JSON in AppPreferences through one TypeToken for
        // ArrayList<SelectionModel>; a list with no cached JSON comes back null, which the click
        // handlers check before use.
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<SelectionModel>>() {
        }.getType();

        Gson gsonVac = new Gson();
        String json = appPreferences.getVaccineList();
        vaccineList = gsonVac.fromJson(json, type);

        statusList = gson.fromJson(appPreferences.getAnimalStatusList(), type);
        animalTypeList = gson.fromJson(appPreferences.getAllowedAnimalTypeList(), type);
        breedList = gson.fromJson(appPreferences.getAnimalBreedList(), type);
        animalSourceList = gson.fromJson(appPreferences.getAnimalSourceList(), type);
        genderList = gson.fromJson(appPreferences.getGenderList(), type);
        birthTypeList = gson.fromJson(appPreferences.getBirthTypeList(), type);

        matingStatusList = gson.fromJson(appPreferences.getMatingStatusList(), type);

        // With more than one allowed type the user picks one. Otherwise the field is locked,
        // filled with the entry (or the last entry, if the loop runs more than once), and breeds
        // are fetched straight away; with no types, that fetch runs unfiltered.
        if (animalTypeList != null && animalTypeList.size() > 1) {
            edtAnimalType.setEnabled(true);
            imgAnimalTypeArrow.setVisibility(View.VISIBLE);
            txtInputAnimalType.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        } else {

            if (animalTypeList != null) {
                for (SelectionModel selectionModel : animalTypeList) {
                    edtAnimalType.setText(selectionModel.getAnimalType());
                    animalTypeID = selectionModel.getAnimalTypeId();
                    if(selectionModel.getGastation_Period() != null){
                        AppConstant.GASTATION_PERIOD = Integer.parseInt(selectionModel.getGastation_Period());
                    }
                }
            }

            getBreedListAPI();

            edtAnimalType.setEnabled(false);
            imgAnimalTypeArrow.setVisibility(View.GONE);
            txtInputAnimalType.setBackgroundColor(getResources().getColor(R.color.colorGrayViewLine));
        }
    }

    /*Masters*/
    private void getAnimalTypeAPI() {
        // Fetches the animal types and preselects the one whose name equals the txt_goat string;
        // the list is not written to preferences.
        String url= AppConstant.GET_ANIMAL_TYPES_API + "?lang=" + new AppPreferences(context).getAppLanguage();

        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        animalTypeList = (ArrayList<SelectionModel>) resultObj;

                        for (SelectionModel selectionModel : animalTypeList) {
                            if (selectionModel.getAnimalType().equalsIgnoreCase(getResources().getString(R.string.txt_goat))) {
                                edtAnimalType.setText(selectionModel.getAnimalType());
                                animalTypeID = selectionModel.getAnimalTypeId();
                            }
                        }

                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Without a type id the breed endpoint is called unfiltered. Each result overwrites the cached
     * breed list in preferences, and an empty result clears the breed text and shows a toast.
     */
    private void getBreedListAPI() {
        String url = "";
        if (!animalTypeID.equalsIgnoreCase("")) {
            url = AppConstant.GET_BREED_LIST_API + "?AnimalTypeId=" + animalTypeID;
        } else {
            url = AppConstant.GET_BREED_LIST_API;
        }

        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        breedList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setAnimalBreedList(new Gson().toJson(breedList));
                        if (breedList != null && breedList.size() <= 0) {
                            edtBreed.setText("");
                            Toast.makeText(context, getResources().getString(R.string.err_no_breed_for_animal), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Gender, birth type and breed results are written back to preferences; the source and status
     * results are kept in memory only.
     */
    private void getGenderListAPI() {
        String url= AppConstant.GET_GENDER_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();

        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        genderList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setGenderList(new Gson().toJson(genderList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getAnimalSourceAPI() {
        String url= AppConstant.GET_ANIMAL_SOURCE_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();

        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        animalSourceList = (ArrayList<SelectionModel>) resultObj;
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getBirthTypeListAPI() {
        String url= AppConstant.GET_BIRTH_TYPE_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        birthTypeList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setBirthTypeList(new Gson().toJson(birthTypeList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getStatusListAPI() {
        String url= AppConstant.GET_STATUS_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url,
                null, SelectionModel.class, context, new APIManager.APIManagerInterface() {
                    @Override
                    public void onSuccess(Object resultObj, String message) {
                        statusList = (ArrayList<SelectionModel>) resultObj;
                    }
                    @Override
                    public void onError(String error) {
                    }
                });
    }


    /**
     * The upload receiver is registered only while the screen is in front (onResume to onPause).
     * When another screen set IS_LOADING, the flag is cleared first and all four record lists are
     * fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        uploadReceiver.register(context);

        if (AppConstant.IS_LOADING) {
            AppConstant.IS_LOADING = false;
            getWeightListAPI();
            getVaccinationListAPI();
            getBreedingListAPI();
            getMatingListAPI();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadReceiver.unregister(context);
    }


    /**
     * Code 199 is the tag scanner. A camera result is then sent to the crop screen, and the crop
     * result's Uri goes to cameraImageSuccess; cancelled camera or crop results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 199:
                if (data != null) {
                    barcodeResult(data);
                }
                break;
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoSelector.REQUEST_CAMERA) {
                filePath = photoSelector.onCaptureImageResult();
                CropImage.activity(filePath)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(AddAnimalActivity.this);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                filePath = result.getUri();
                cameraImageSuccess(filePath);
            }
        }
    }

    /**
     * Request code 1 reopens the camera only when at least two results came back and the first two
     * were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults.length >= 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    photoSelector.cameraIntent(img_animal);
                }
                break;
        }
    }

    /*multipart*/
    private void uploadPicUsingMultiPart(int pos) {
        // A positive pos sends the pending files to the update endpoint with imgno=pos; 0 sends
        // them to the add endpoint. The upload id ties this request to the receiver's callbacks,
        // which close the loader; with nothing pending, the loader is closed straight away.
        ArrayList<String> strings = new ArrayList<>();
        String serverUrl;
        if (pos > 0) {
            serverUrl = AppConstant.ANIMAL_UPDATE_IMAGE + "?animalid=" + animalID + "&imgno=" + pos + "&lang=" + appPreferences.getAppLanguage();
        } else {
            serverUrl = AppConstant.ANIMAL_ADD_UPDATE_GET_IMAGE + "?animalid=" + animalID + "&lang=" + appPreferences.getAppLanguage();
        }

        try {
            loader.show();
            String uploadId = UUID.randomUUID().toString();
            uploadReceiver.setDelegate(this);
            uploadReceiver.setUploadID(uploadId);

            if (animalImagesFilepaths != null && animalImagesFilepaths.size() > 0) {
                for (int i = 0; i < animalImagesFilepaths.size(); i++) {
                    strings.add(animalImagesFilepaths.get(i).getPath());
                }
                try {
                    // The Authorization header is token_type and access_token joined by a space.
                    // Every pending file goes under the same form field name "filepath".
                    MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(context, uploadId, serverUrl)
                            .addHeader("Authorization", sessionManager.getUserModel().getToken_type() + " " + sessionManager.getUserModel().getAccess_token());

                    for (String s : strings) {
                        multipartUploadRequest.addFileToUpload(s, "filepath");
                    }
                    multipartUploadRequest.setMaxRetries(2);
                    multipartUploadRequest.setMaxRetries(2).startUpload();

                } catch (Exception exc) {
                    loader.dismiss();
                    exc.printStackTrace();
                    Toast.makeText(context, exc.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                loader.dismiss();
            }
        } catch (Exception exc) {
            loader.dismiss();
            exc.printStackTrace();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Progress callbacks from the upload receiver are accepted but ignored.
     */
    @Override
    public void onProgress(int progress) {
        //progress in 0-100
    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
        //uploadedBytes and totalBytes in bytes
    }

    /**
     * A failed upload only closes the loader; the pending files stay in the list.
     */
    @Override
    public void onError(Exception exception) {
        loader.dismiss();
    }

    /**
     * The upload response body is parsed as JSON with status, message and response. Status "true"
     * clears the pending files and reloads the server images; any other status shows the server
     * message. A body that is not JSON only logs; the loader closes in every case.
     */
    @Override
    public void onCompleted(int serverResponseCode, byte[] serverResponseBody) {
        try {
            JSONObject res = new JSONObject(new String(serverResponseBody));
            String status = res.getString("status");
            String message = res.getString("message");
            String response = res.getString("response");
            if (status.equalsIgnoreCase("true")) {
                animalImagesFilepaths.clear();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                getAnimalImageAPI();
            } else {
                Toast.makeText(context, res.getString("message"), Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("TAG", "" + e);
        }
        loader.dismiss();
    }


    @Override
    public void onCancelled() {
    }

    /**
     * Copies the "barcode_result" extra into the tag id; a result with no such extra changes
     * nothing.
     */
    private void barcodeResult(Intent data) {
        if (data.getStringExtra("barcode_result") != null) {
            String newResult = data.getStringExtra("barcode_result");

            try {
                if (newResult != null) {
                    edtTagID.setText(newResult);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the cropped Uri into a file path and either replaces the row whose filename value or
     * delPos equals imgID (when imgID is set and the capture came from onEdit) or appends a new
     * row with delPos one past the current size and adds one to IMAGE_COUNT. The path is also
     * queued in animalImagesFilepaths for the next upload.
     */
    private void cameraImageSuccess(Uri selectedImage) {
        String path = getPath(context, selectedImage);
        int foundPos = 0;


        if (imgID != 0 && !ON_CAMERA) {
            if (animalPhotoList != null) {
                for (int i = 0; i < animalPhotoList.size(); i++) {
                    if (animalPhotoList.get(i).getFilename() == imgID || animalPhotoList.get(i).getDelPos() == imgID) {

                        //if remove already existing in filepaths

                        if (animalImagesFilepaths != null && animalImagesFilepaths.size() > 0) {
                            // On replace, the pending entry at the same index as the matched row
                            // is removed before the new path is appended, so pending index and row
                            // index are assumed to line up.
                            animalImagesFilepaths.remove(i);
                        }

                        animalImagesFilepaths.add(animalImagesFilepaths.size(), Uri.parse(path));


                        AnimalImageModel animalPhotoModel = new AnimalImageModel();
                        animalPhotoList.get(i).setImage(path);
                        animalPhotoList.get(i).setDelPos(i + 1);
                        foundPos = i;

                    }
                }
            }
        } else {
            AnimalImageModel animalImageModel = new AnimalImageModel();

            animalImagesFilepaths.add(Uri.parse(path));

            animalImageModel.setImage(path);
            if (animalPhotoList != null && animalPhotoList.size() > 0) {
                animalImageModel.setDelPos(animalPhotoList.size() + 1);
            } else {
                animalImageModel.setDelPos(1);
            }
            animalPhotoList.add(animalImageModel);
            IMAGE_COUNT++;
        }
        /*checking of rowbinding due to old values*/

        if (animalPhotoList.get(foundPos).getFilename() == 0) {
            // foundPos stays 0 unless a row was replaced. When the row at foundPos has filename
            // value 0, it was never numbered by a server load, so imgID goes back to 0 and the
            // next save uses the add endpoint.
            imgID = 0;
        }

        animalImagesAdapter.updateAdapter(animalPhotoList);
        recycler_view_images.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves a content or file Uri to a filesystem path, or returns null when it cannot.
     * Document Uris from the three known providers are first mapped to a plain content Uri with an
     * optional _id filter, and content Uris are then read through MediaStore's DATA column.
     */
    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        try {
            Uri contentUri = uri;
            String selection = null;
            String[] selectionArgs = null;
            // DocumentProvider
            if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(uri)) {
                    // External storage document ids have the form "<volume>:<relative path>"; only
                    // the part after the colon is added to the external storage directory,
                    // whatever the volume.
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");

                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                // DownloadsProvider
                else if (isDownloadsDocument(uri)) {

                    // Download documents are looked up by numeric id under the public downloads
                    // content Uri; an id that is not numeric throws, which is caught below and
                    // gives null.
                    final String id = DocumentsContract.getDocumentId(uri);
                    contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (isMediaDocument(uri)) {
                    // Media document ids are "<kind>:<id>", for example "image:42", which picks
                    // the Images table and filters with _id=42. An unknown kind keeps the original
                    // Uri with that filter.
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};

                }
            }
            // Errors in the query are swallowed and fall through to the final null, as does a
            // query that finds no row.
            if ("content".equalsIgnoreCase(contentUri.getScheme())) {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver()
                            .query(contentUri, projection, selection, selectionArgs, null);
                    int cindex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cindex);
                    }
                } catch (Exception e) {

                }
            } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
                return contentUri.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }


    /**
     * Provider authorities identify which document provider produced the Uri; getPath uses them to
     * choose how to decode the document id.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
