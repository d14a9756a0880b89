/*
 * Shows a form for one milk entry (quantity, FAT, SNF, TS and a remark), either filled from an
 * existing AnimalMilkCollectionModel or blank when the model is null. onCreate loads the layout
 * and sizes the window, then init looks up the views, hides the animals section, fills the fields
 * through setData and wires the buttons through setListeners. Save checks that a quantity was
 * entered, copies every field into the model (creating it if needed) and passes it to the
 * listener. Delete only notifies the listener, and close dismisses. Neither save nor delete closes
 * the dialog, so the listener decides that.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalMilkCollectionModel;

public class AddBulkMilkQuantityDialog extends Dialog {
    private Context context;
    private AddBulkMilkQuantityDialogInterface mListener;
    private String milkUnit;
    /**
     * Null means a new entry: delete stays hidden, and save creates the model.
     */
    private AnimalMilkCollectionModel milkCollectionModel;

    private EditText edtMilkProduced, edtFAT, edtSNF, edtTF, edtRemark;
    private TextView txtUnit;
    private Button btnSave, btnDelete;
    private ImageView imgClose;

    /**
     * Only stores the arguments, because the views do not exist until onCreate runs.
     */
    public AddBulkMilkQuantityDialog(Context context, AnimalMilkCollectionModel milkCollectionModel, String milkUnit, AddBulkMilkQuantityDialogInterface listener) {
        super(context);
        this.context = context;
        this.mListener = listener;
        this.milkUnit = milkUnit;
        this.milkCollectionModel = milkCollectionModel;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_add_bulk_milk_quantity);
        // The transparent window background lets the layout's own background show, and the window
        // spans the full screen width.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        init();

    }

    private void init() {
        edtMilkProduced = (EditText) findViewById(R.id.edt_milk_produced);
        edtFAT = (EditText) findViewById(R.id.edt_milk_fat);
        edtSNF = (EditText) findViewById(R.id.edt_milk_snf);
        edtTF = (EditText) findViewById(R.id.edt_milk_tf);
        edtRemark = (EditText) findViewById(R.id.edt_milk_remark);
        txtUnit = (TextView) findViewById(R.id.txt_milk_unit_header);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        imgClose = (ImageView) findViewById(R.id.img_close);

        txtUnit = (TextView) findViewById(R.id.txt_milk_unit_header);

        findViewById(R.id.li_milk_dialog_animals).setVisibility(View.GONE);


        // setData and setListeners need the views found above, so they must run after the lookups.
        setData();
        setListeners();
    }

    private void setData() {


        // An existing model puts the dialog in edit mode, which shows delete and prefills the
        // fields.
        if (milkCollectionModel != null) {
            btnDelete.setVisibility(View.VISIBLE);

            edtMilkProduced.setText(milkCollectionModel.getMilkProduced());
            edtFAT.setText(milkCollectionModel.getFAT());
            edtSNF.setText(milkCollectionModel.getSNF());
            edtRemark.setText(milkCollectionModel.getRemark());
            // The TS value goes into the edtTF field, matching the save path, which writes edtTF
            // back with setTS.
            edtTF.setText(milkCollectionModel.getTS());


        } else {

            btnDelete.setVisibility(View.GONE);

        }
        txtUnit.setText(milkUnit);

    }

    private void setListeners() {

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails or there is no listener, nothing is written and no model
                // is created.
                if (isValid()) {
                    if (mListener != null) {
                        // The model is created on the first valid save, and later saves reuse the
                        // same instance, so the listener receives the same object each time.
                        if (milkCollectionModel == null)
                            milkCollectionModel = new AnimalMilkCollectionModel();


                        // Values are stored as raw strings with no numeric parsing, so FAT, SNF,
                        // TS and the remark may be empty.
                        milkCollectionModel.setMilkProduced(edtMilkProduced.getText().toString());
                        milkCollectionModel.setFAT(edtFAT.getText().toString());
                        milkCollectionModel.setSNF(edtSNF.getText().toString());
                        milkCollectionModel.setTS(edtTF.getText().toString());
                        milkCollectionModel.setRemark(edtRemark.getText().toString());

                        mListener.onAddedSuccess(milkCollectionModel);
                    }
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onDeleteSuccess();
            }
        });


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
 private boolean isValid() {

        // Only the quantity is required, and whitespace-only input counts as empty. For example, "
        // " trims to "" and shows the error toast.
        if (edtMilkProduced.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_enter_milk_quantity), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }
    /**
     * Callbacks to the owner: a saved model, or a delete request with no data attached.
     */
    public interface AddBulkMilkQuantityDialogInterface {
        void onAddedSuccess(AnimalMilkCollectionModel milkCollectionModel);

        void onDeleteSuccess();
    }
}
