/*
 * Hosts one of four list fragments (animals, breeds, employees, vaccines), chosen from the
 * "is_from" Intent extra, and drives their shared toolbar: search, clear, barcode scan, back and
 * bulk delete. The toolbar title also acts as state. replaceFragment sets it, onSearchTextChanged
 * reads it to pick which fragment gets the keyword, and the back handler checks it for the
 * "selected" text that toggleToolbar writes during multi-select. A scanned barcode returns through
 * onActivityResult and is looked up by tag id before AddAnimalActivity opens.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tech.dairycattle.R;
import com.tech.dairycattle.fragment.AnimalsFragment;
import com.tech.dairycattle.fragment.BreedFragment;
import com.tech.dairycattle.fragment.EmployeeFragment;
import com.tech.dairycattle.fragment.VaccineFragment;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.SessionManager;

public class HomeActivity extends BaseActivity {
    private FrameLayout frameContainer;
    private Context context;
    /**
     * Whichever fragment replaceFragment picked; it stays null if "is_from" matches none of the
     * four titles.
     */
    Fragment fragment;
    /**
     * Kept as fields because the search, delete and back handlers call these exact instances
     * directly.
     */
    private AnimalsFragment animalsFragment;
    private BreedFragment breedFragment;
    private EmployeeFragment employeeFragment;
    VaccineFragment vaccineFragment;
    SessionManager sessionManager;

    String isFrom = "";
    String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
    }

    private void init() {
        context = this;
        frameContainer = findViewById(R.id.frame_container);
        // The animals fragment reports its checked-row count here, so the toolbar can switch
        // between the home and delete modes.
        animalsFragment = new AnimalsFragment(new AnimalsFragment.AnimalsFragmentInterface() {
            @Override
            public void onChecked(int selectCount) {
                toggleToolbar(selectCount);
            }
        });
        breedFragment = new BreedFragment();
        employeeFragment = new EmployeeFragment();
        vaccineFragment = new VaccineFragment();
        sessionManager = new SessionManager(context);
        // Compared case-insensitively with string resources, so it must equal the text of one of
        // those resources for a fragment to load.
        isFrom = getIntent().getStringExtra("is_from");

        replaceFragment();
        setListeners();

    }

    private void setListeners() {
        // Swaps the title and action icons for the search bar; hideHomeSearch reverses this.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTitle.setVisibility(View.GONE);
                llActions.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Employee and breed screens have no multi-select mode, so back there only closes
                // search or finishes; other screens may also need to leave delete mode.
                if (isFrom.equalsIgnoreCase(getString(R.string.menu_employee)) ||
                        isFrom.equalsIgnoreCase(getString(R.string.menu_breed))) {
                    handleNormalBackCase();
                } else {
                    handleDeleteSearchBackCase();
                }
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke, so each character triggers a new fragment search or
                // filter.
                keyword = edtSearch.getText().toString().trim();
                onSearchTextChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also goes through the TextWatcher, so the current fragment is
                // queried again with an empty keyword.
                edtSearch.setText("");
            }
        });

        imgScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 199 is matched in onActivityResult to recognize the scanner's
                // reply.
                startActivityForResult(new Intent(context, ScannerActivity.class), 199);
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog();
            }
        });
    }

    private void replaceFragment() {
        // Vaccine is selected by the add-vaccine menu title but shown under the vaccine title,
        // which is the text onSearchTextChanged matches on.
        if (isFrom.equalsIgnoreCase(getString(R.string.menu_animal))) {
            setHomeToolbar(getString(R.string.menu_animal));
            fragment = animalsFragment;
        } else if (isFrom.equalsIgnoreCase(getString(R.string.tab_breed))) {
            setHomeToolbar(getString(R.string.tab_breed));
            fragment = breedFragment;
        } else if (isFrom.equalsIgnoreCase(getString(R.string.menu_employee))) {
            setHomeToolbar(getString(R.string.menu_employee));
            fragment = employeeFragment;
        } else if (isFrom.equalsIgnoreCase(getString(R.string.menu_add_vaccine))) {
            setHomeToolbar(getString(R.string.menu_vaccine));
            fragment = vaccineFragment;
        }

        loadFragment(fragment);
    }

    private void loadFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // replace drops any fragment already in the container, and the transaction is not added to
        // the back stack, so back does not step between fragments.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();
    }

    private void toggleToolbar(int count) {
        // Example: a count of 3 shows "3 " followed by the str_selected text; a count of 0
        // restores the animals title, which the search routing and back handler match on.
        if (count > 0)
            setDeleteToolbar(count + " " + getResources().getString(R.string.str_selected));
        else
            setHomeToolbar(getString(R.string.menu_animal));
    }

    private void onSearchTextChanged() {
        // Routes by the visible title text; animals, breeds and employees query through their API
        // methods, while vaccines filter locally.
        if (txtTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.menu_animal))) {
            animalsFragment.keyword = edtSearch.getText().toString().trim();
            animalsFragment.searchAPI();
        } else if (txtTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.tab_breed))) {
            breedFragment.keyword = edtSearch.getText().toString().trim();
            breedFragment.getBreedListAPI();
        } else if (txtTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.menu_employee))) {
            employeeFragment.keyword = edtSearch.getText().toString().trim();
            employeeFragment.getEmployeeListAPI();
        } else if (txtTitle.getText().toString().equalsIgnoreCase(getResources().getString(R.string.menu_vaccine))) {
            vaccineFragment.keyword = edtSearch.getText().toString().trim();
            vaccineFragment.localSearch();
        }
    }

    private void confirmationDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_animal));
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Only the animals fragment is asked to delete, matching the delete toolbar that
                // its checked count turns on.
                animalsFragment.deleteAnimalAPI();
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void handleNormalBackCase() {
        if (llSearchBar.getVisibility() == View.VISIBLE) {
            hideHomeSearch();
        } else {
            finish();
        }
    }

    private void handleDeleteSearchBackCase() {
        // The order matters. An open search bar closes first. Next, a title containing
        // str_selected is reset through animalsFragment.resetAPI. Only when neither applies does
        // the activity finish.
        if (llSearchBar.getVisibility() == View.VISIBLE) {
            hideHomeSearch();
        } else if (txtTitle.getText().toString().contains(getResources().getString(R.string.str_selected))) {
            animalsFragment.resetAPI();
        } else {
            finish();
        }
    }

    private void hideHomeSearch() {
        txtTitle.setVisibility(View.VISIBLE);
        llActions.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
        // The back icon stays visible after search closes, so it can still leave delete mode or
        // finish the activity.
        imgBack.setVisibility(View.VISIBLE);
    }

    private void getAnimalByTAGId(String tagId) {
        // Example: tag "A7" with app language "en" requests GET_ANIMAL_DETAIL_API followed by
        // "?TagId=A7&lang=en".
        String url = AppConstant.GET_ANIMAL_DETAIL_API + "?TagId="
                + tagId + "&lang=" + new AppPreferences(context).getAppLanguage();

        APIManager.getInstance(context).getAPI(url, null, AnimalModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String message) {
                AnimalModel animalModel = (AnimalModel) resultObj;
                // A null result opens nothing and shows no message.
                if (animalModel != null) {
                    startActivity(new Intent(context, AddAnimalActivity.class)
                            .putExtra("animal_id", animalModel.getAnimalId()));
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Null or empty error text produces no toast.
                if (errorMessage != null && !errorMessage.equalsIgnoreCase("")) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs the scanner request code and a non-null "barcode_result" extra; scans that return
        // no data are ignored without a message.
        if (requestCode == 199 && data != null && data.getStringExtra("barcode_result") != null) {
            String barcode_result = data.getStringExtra("barcode_result");
            // Any exception from starting the lookup is reported to the user as an invalid
            // barcode.
            try {
                if (barcode_result != null) {
                    getAnimalByTAGId(barcode_result);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
