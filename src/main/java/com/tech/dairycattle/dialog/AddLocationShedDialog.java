/*
 * Asks for a location or shed name and returns it through a callback. onCreate loads the layout,
 * and init finds the views, sets the title and wires the buttons. The delete button only closes
 * the dialog without notifying anyone. Save closes the dialog and then passes the entered text to
 * onSave without any validation, so an empty string can reach the listener.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tech.dairycattle.R;

public class AddLocationShedDialog extends Dialog {
    Context context;
    AddLocationShedDialogInterface mListener;
    Button btn_save, btn_delete;
    EditText edt_location;
    TextView txtTitle;
    ProgressBar progress;

    public AddLocationShedDialog(Context context, AddLocationShedDialogInterface Listener) {
        super(context);
        this.context = context;
        this.mListener = Listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_location_shed);
        init();
    }

    private void init() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        edt_location = (EditText) findViewById(R.id.edt_location);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_save = (Button) findViewById(R.id.btn_save);
        progress = (ProgressBar) findViewById(R.id.progress);

        txtTitle.setText(context.getString(R.string.title_location_shed));

        setListeners();
    }

    private void setListeners() {
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The text is read after dismiss; the EditText is still referenced, so its
                // contents remain available. mListener is not null-checked here.
                mListener.onSave(edt_location.getText().toString());
            }
        });
    }

    public interface AddLocationShedDialogInterface {
        void onSave(String location);
    }
}
