/*
 * Shows a help popup that explains one form field, chosen by a flag string passed in at
 * construction. onCreate inflates the layout and makes the window full-width with a transparent
 * background. init then looks up the views, makes the OK button dismiss the dialog, and calls
 * setData to fill in the title, the explanation and an optional picture. setData compares the flag
 * with string resources, ignoring letter case and checking them in a fixed order. The flag must
 * therefore equal one of those resource texts for anything to be filled in.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tech.dairycattle.R;

/**
 * A plain Dialog: the caller builds it with a flag and calls show(), and the first show runs
 * onCreate, which builds the content.
 */
public class InfoFieldDialog extends Dialog {
    Context context;
    /**
     * Names the help topic to show. setData compares it with each info_* resource string, so its
     * text must equal one of them in any letter case, for example the value of R.string.info_shed.
     */
    String flag;

    // UI
    TextView txtTitleQues, txtInfo, txtOk;
    /**
     * Picture area: only the tag id and shed topics make it visible and give it an image, and
     * every other matched topic hides it.
     */
    ImageView imgInfo;

    /**
     * Keeps the context for resource lookups in setData. No views exist yet here, because they are
     * looked up only after onCreate sets the content view.
     */
    public InfoFieldDialog(@NonNull Context context, String flag) {
        super(context);
        this.context = context;
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_field);
        // A transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Comes after setContentView and stretches the dialog to the full screen width, while its
        // height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // init runs after the content view is set, because findViewById only finds the layout's
        // views once it is inflated.
        init();
    }

    private void init() {
        //UI
        txtTitleQues = findViewById(R.id.txt_title_ques);
        txtInfo = findViewById(R.id.txt_info);
        txtOk = findViewById(R.id.txt_ok);
        imgInfo = findViewById(R.id.img_info);

        // Listeners and data are applied only after all four views are looked up, since both steps
        // use them.
        setListeners();
        setData();
    }

    private void setListeners() {
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK only closes the dialog and reports nothing back to the caller.
                dismiss();
            }
        });
    }

    /**
     * Walks an if/else chain that compares flag with each info_* resource using equalsIgnoreCase.
     * The first match sets the title and body from its paired title_* resources and sets the image
     * visibility. Strings come from context resources, so matching uses the texts of the current
     * locale. If no branch matches, the views keep the layout's defaults.
     */
    private void setData() {
        // Example: a flag equal to the info_tagid text, in any case, lands here and shows the tag
        // id title, its explanation and the tagged-animal picture.
        if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_tagid))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_tagid));
            txtInfo.setText(context.getResources().getString(R.string.title_tagid_info));
            // The image is made visible before it is set, so the picture shows even if the layout
            // starts the view hidden.
            imgInfo.setVisibility(View.VISIBLE);
            imgInfo.setImageResource(R.drawable.goat_with_tag_id);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_shed))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_shed));
            txtInfo.setText(context.getResources().getString(R.string.title_shed_info));
            imgInfo.setVisibility(View.VISIBLE);
            imgInfo.setImageResource(R.drawable.animal_shed);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_vaccination))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_vaccination_record));
            txtInfo.setText(context.getResources().getString(R.string.title_vaccination_info));
            // From this branch on, every topic is text only. GONE removes the image's space from
            // the layout instead of leaving a blank gap.
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_weight))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_weight_record));
            txtInfo.setText(context.getResources().getString(R.string.title_weight_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_breeding))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_breeding_record));
            txtInfo.setText(context.getResources().getString(R.string.title_breeding_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_insurance))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_insurance));
            txtInfo.setText(context.getResources().getString(R.string.title_insurance_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_ready_to_sell))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_ready_to_sell));
            txtInfo.setText(context.getResources().getString(R.string.title_ready_to_sell_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_sold))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_sold_record));
            txtInfo.setText(context.getResources().getString(R.string.title_sold_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_dead))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_dead_record));
            txtInfo.setText(context.getResources().getString(R.string.title_dead_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_mating))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_mating_record));
            txtInfo.setText(context.getResources().getString(R.string.title_mating_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_height_unit))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_height_unit));
            txtInfo.setText(context.getResources().getString(R.string.title_height_unit_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_weight_unit))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_weight_unit));
            txtInfo.setText(context.getResources().getString(R.string.title_weight_unit_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_milk_unit))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_milk_unit));
            txtInfo.setText(context.getResources().getString(R.string.title_milk_unit_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_animal_allowed))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_animals_allowed));
            txtInfo.setText(context.getResources().getString(R.string.title_animals_allowed_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_given_every))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_given_every));
            txtInfo.setText(context.getResources().getString(R.string.title_given_every_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_vaccination_valid_till))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_vaccination_valid_till));
            txtInfo.setText(context.getResources().getString(R.string.title_vaccination_valid_till_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_location_shed))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_location_shed_qe));
            txtInfo.setText(context.getResources().getString(R.string.title_location_shed_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_existing_location_shed))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_existing_location_shed));
            txtInfo.setText(context.getResources().getString(R.string.title_existing_location_shed_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_addnew_location_shed))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_addnew_location_shed));
            txtInfo.setText(context.getResources().getString(R.string.title_addnew_location_shed_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_scanenter_location_shed))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_scanenter_location_shed));
            txtInfo.setText(context.getResources().getString(R.string.title_scanenter_location_shed_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_gastation_period))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_gastation_period));
            txtInfo.setText(context.getResources().getString(R.string.title_gastation_period_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_female_condition))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_female_condition));
            txtInfo.setText(context.getResources().getString(R.string.title_female_condition_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_scanenter_tagid))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_scanenter_tagid));
            txtInfo.setText(context.getResources().getString(R.string.title_scanenter_tagid_info));
            imgInfo.setVisibility(View.GONE);
        } else if (flag.equalsIgnoreCase(context.getResources().getString(R.string.info_trans_type))) {
            txtTitleQues.setText(context.getResources().getString(R.string.title_trans_type));
            txtInfo.setText(context.getResources().getString(R.string.title_trans_type_info));
            imgInfo.setVisibility(View.GONE);
        }
    }
}
