/*
 * Asks for a count of goats and, when the field is not empty, opens the web print screen with
 * print type "empty" and the entered text as the selected ids extra, then closes itself.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tech.dairycattle.R;

public class PrintTagIdActivity extends BaseActivity {
    EditText edtNoOfGoat;
    Button btnPrint;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_tag_id);

        init();
    }

    private void init() {
        context = this;
        edtNoOfGoat = findViewById(R.id.edt_no_of_goat);
        btnPrint = findViewById(R.id.btn_print);
        setTitleWithBAck(getResources().getString(R.string.title_print_tagid));
        setListeners();
    }

    private void setListeners() {
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    // The raw text is passed unparsed under "selected_animal_ids"; finish then
                    // removes this screen, so back from printing skips it.
                    startActivity(new Intent(context, WebPrintActivity.class)
                            .putExtra("print_type", "empty")
                            .putExtra("selected_animal_ids", edtNoOfGoat.getText().toString()));
                    finish();
                }
            }
        });
    }

    /**
     * Only emptiness is checked, so whitespace or non-digit text passes and is forwarded as is.
     */
    private boolean isValid() {
        if (edtNoOfGoat.getText().toString().isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.err_no_of_goat), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }


}
