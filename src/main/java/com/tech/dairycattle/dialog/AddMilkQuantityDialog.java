/*
 * Edits the milk records in a caller-owned list one record at a time, stepping with previous and
 * next. Before each move and before save, setEnterDataToList writes the fields back into the
 * current model in place, so the caller's list holds the edits and onSaveClick carries no data.
 * setData first updates the visibility of previous and next through checkNextPrevData, then fills
 * the fields and tag id from the selected model. With a null or empty list, the tag line shows the
 * total-quantity label and navigation is hidden.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalMilkCollectionModel;

import java.util.ArrayList;

public class AddMilkQuantityDialog extends Dialog {
    private Context context;
    private ArrayList<AnimalMilkCollectionModel> list;
    private AddMilkQuantityDialogInterface mListener;
    private String milkUnit;
    /**
     * Index of the record shown in the list. Previous and next move it by one.
     */
    int iSelectedPosition = 0;

    private EditText edtMilkProduced, edtFAT, edtSNF, edtTF, edtRemark;
    private TextView txtUnit;
    private ImageView imgClose;

    public AddMilkQuantityDialog(Context context, ArrayList<AnimalMilkCollectionModel> list, int iSelectedPosition, String milkUnit, AddMilkQuantityDialogInterface listener) {
        super(context);
        this.context = context;
        this.list = list;
        this.mListener = listener;
        this.milkUnit = milkUnit;
        this.iSelectedPosition = iSelectedPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_add_milk_quantity);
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
        imgClose = (ImageView) findViewById(R.id.img_close);

        txtUnit.setText(milkUnit);

        findViewById(R.id.li_milk_dialog_animals).setVisibility(View.GONE);


        setData();
        setListeners();
    }

    private void setListeners() {

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Writing back first means the listener sees the current screen values in the
                    // list when onSaveClick runs.
                    setEnterDataToList();
                    mListener.onSaveClick();
                }

            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current index and its model; the list itself is not changed here.
                if (mListener != null)
                    mListener.onDeleteClick(iSelectedPosition, list.get(iSelectedPosition));
            }
        });
        findViewById(R.id.li_dialog_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits are saved at the old index before it changes, otherwise typed values would
                // be lost. For example, at index 2, typing 5.0 and pressing next stores 5.0 in
                // list[2], moves to 3 and reloads the fields from list[3].
                setEnterDataToList();
                iSelectedPosition = iSelectedPosition - 1;
                setData();
            }
        });

        findViewById(R.id.li_dialog_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnterDataToList();
                iSelectedPosition = iSelectedPosition + 1;
                setData();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void setEnterDataToList() {
        if (list != null) {
            list.get(iSelectedPosition).setMilkProduced(edtMilkProduced.getText().toString());
            list.get(iSelectedPosition).setFAT(edtFAT.getText().toString());
            list.get(iSelectedPosition).setSNF(edtSNF.getText().toString());
            list.get(iSelectedPosition).setTS(edtTF.getText().toString());
            list.get(iSelectedPosition).setRemark(edtRemark.getText().toString());
        }
    }

    private void setData() {

        checkNextPrevData();

        // The fields are only refilled for an in-range index; otherwise they keep their current
        // text.
        if (list != null && list.size() > 0 && iSelectedPosition < list.size()) {
            AnimalMilkCollectionModel model = list.get(iSelectedPosition);

            ((TextView) findViewById(R.id.txt_tagID)).setText(model.getTagId());

            // Null values become blank so that text from the previously shown record does not stay
            // on screen.
            if (model.getMilkProduced() != null)
                edtMilkProduced.setText(model.getMilkProduced());
            else
                edtMilkProduced.setText("");

            if (model.getFAT() != null)
                edtFAT.setText(model.getFAT());
            else
                edtFAT.setText("");

            if (model.getSNF() != null)
                edtSNF.setText(model.getSNF());
            else
                edtSNF.setText("");

            if (model.getTS() != null)
                edtTF.setText(model.getTS());
            else
                edtTF.setText("");

            if (model.getRemark() != null)
                edtRemark.setText(model.getRemark());
            else
                edtRemark.setText("");

        }

    }

    /**
     * Navigation arrows follow the index. With one item both are hidden. With 3 items, index 0
     * shows only next, index 2 shows only previous, and index 1 shows both. A null or empty list
     * also hides the tag header.
     */
    private void checkNextPrevData() {
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                findViewById(R.id.li_dialog_prev).setVisibility(View.GONE);
                findViewById(R.id.li_dialog_next).setVisibility(View.GONE);
            } else {
                if (iSelectedPosition == 0) {
                    findViewById(R.id.li_dialog_prev).setVisibility(View.GONE);
                    findViewById(R.id.li_dialog_next).setVisibility(View.VISIBLE);
                } else if (iSelectedPosition == list.size() - 1) {
                    findViewById(R.id.li_dialog_prev).setVisibility(View.VISIBLE);
                    findViewById(R.id.li_dialog_next).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.li_dialog_prev).setVisibility(View.VISIBLE);
                    findViewById(R.id.li_dialog_next).setVisibility(View.VISIBLE);
                }
            }
        } else {
            ((TextView) findViewById(R.id.txt_tagID)).setText(context.getResources().getString(R.string.str_milk_total_quantity));
            findViewById(R.id.txt_tagID_header).setVisibility(View.GONE);
            findViewById(R.id.li_dialog_prev).setVisibility(View.GONE);
            findViewById(R.id.li_dialog_next).setVisibility(View.GONE);
        }

    }

    /**
     * Callbacks to the owner: delete with the current index and model, or save after the edits
     * were written into the list.
     */
    public interface AddMilkQuantityDialogInterface {
        void onDeleteClick(int position, AnimalMilkCollectionModel milkCollectionModel);

        void onSaveClick();
    }
}
