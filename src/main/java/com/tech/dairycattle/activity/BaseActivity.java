/*
 * Shared toolbar setup for screens that extend this activity. Each setup method first binds the
 * toolbar views from the current layout through findItem. It then shows or hides the title and
 * icons for one screen style: back with title, home with search and scanner, delete mode, or
 * dashboard with menu. Subclasses must call setContentView with a layout holding these view ids
 * before calling any setup method.
 */
package com.tech.dairycattle.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tech.dairycattle.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Views are looked up again on every setup call, so these fields always refer to whatever
     * content layout is currently set.
     */
    ImageView imgBack,imgSearch,imgMenu,imgDelete,imgClear,imgPrint, imgScanner;
    TextView txtTitle;
    LinearLayout llSearchBar, llActions;
    EditText edtSearch;
    RelativeLayout rlBack;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    /**
     * Must run after setContentView. If the layout lacks one of these ids, the matching field is
     * null and the setup methods fail when they touch it.
     */
    public void findItem() {
        imgBack =  findViewById(R.id.img_back);
        imgSearch =  findViewById(R.id.img_search);
        imgScanner =  findViewById(R.id.img_scanner);
        txtTitle =  findViewById(R.id.txt_toolbar);
        llSearchBar =  findViewById(R.id.ll_search_bar);
        llActions =  findViewById(R.id.ll_actions);
        edtSearch =  findViewById(R.id.edt_search);
        imgClear =  findViewById(R.id.img_clear);
        imgDelete =  findViewById(R.id.img_delete);
        imgPrint =  findViewById(R.id.img_print);
        imgMenu =  findViewById(R.id.img_menu);
    }

    public void setTitleWithBAck(String title) {
        findItem();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // An empty title hides the title text rather than showing a blank bar.
        if (!title.equalsIgnoreCase("")) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        // The print icon shows only when the title equals the reports preview string, compared
        // case-insensitively. Any other title hides it.
        if (title.equalsIgnoreCase(getString(R.string.title_reports_preview)))
            imgPrint.setVisibility(View.VISIBLE);
        else
            imgPrint.setVisibility(View.GONE);

        imgBack.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.GONE);
        imgScanner.setVisibility(View.GONE);
        imgDelete.setVisibility(View.GONE);
    }

    public void setHomeToolbar(String title) {
        findItem();
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        llSearchBar.setVisibility(View.GONE);
        imgDelete.setVisibility(View.GONE);
        llActions.setVisibility(View.VISIBLE);

        // Icons are chosen by title. The menu tab shows neither search nor scanner. Employee,
        // breed and vaccine titles show search only. Every other title shows both.
        if (title.equalsIgnoreCase(getString(R.string.tab_menu))){
            imgSearch.setVisibility(View.GONE);
            imgScanner.setVisibility(View.GONE);
        } else if (title.equalsIgnoreCase(getString(R.string.menu_employee)) || title.equalsIgnoreCase(getString(R.string.tab_breed))
                || title.equalsIgnoreCase(getString(R.string.menu_vaccine))){
            imgSearch.setVisibility(View.VISIBLE);
            imgScanner.setVisibility(View.GONE);
        } else {
            imgSearch.setVisibility(View.VISIBLE);
            imgScanner.setVisibility(View.VISIBLE);
        }
    }

    public void setDeleteToolbar(String title) {
        findItem();
        imgBack.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        imgDelete.setVisibility(View.VISIBLE);
        llActions.setVisibility(View.GONE);
        llSearchBar.setVisibility(View.GONE);
        txtTitle.setText(title);
    }

    /**
     * This is the only setup that turns the menu icon on; the other setups leave imgMenu as the
     * layout or an earlier call left it.
     */
    public void setDashboardToolbar(String title) {
        findItem();
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);

        imgBack.setVisibility(View.GONE);
        imgMenu.setVisibility(View.VISIBLE);

        llSearchBar.setVisibility(View.GONE);
        imgDelete.setVisibility(View.GONE);
        llActions.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        imgScanner.setVisibility(View.GONE);

    }

}
