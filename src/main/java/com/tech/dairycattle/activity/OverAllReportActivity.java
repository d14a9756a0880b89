/*
 * Shows an overall headcount summary for one animal type at a time. On creation it reads the
 * allowed animal types, stored as JSON in preferences, preselects one and fetches that type's
 * summary. A successful response fills a pie chart with the non-zero counts and the text fields
 * with the raw totals, then reveals the scroll view. An error shows a toast and the no-data text.
 * Picking another type in the dialog fetches again. The male and female rows open a report screen.
 * animalTypeID is the shared state that links selection, fetching and navigation.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.OverallReportAdapter;
import com.tech.dairycattle.dialog.AnimalTypeDialog;
import com.tech.dairycattle.model.AnimalOverallReportModel;
import com.tech.dairycattle.model.AnimalTypeModel;
import com.tech.dairycattle.model.OverallReportModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.DataSet;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OverAllReportActivity extends BaseActivity {
    private Context context;
    PieChart pieChart;
    RecyclerView mRecyclerView;
    OverallReportAdapter mAdapter;
    ArrayList<OverallReportModel> list;
    private RelativeLayout rlAnimalType, rlMale, rlFemale;
    private ImageView imgBack;
    private TextView txtAnimalType, txtTotalAnimalValue, txtmaleValue, txtFemaleValue, txtNoData, txtKids0_3, txtKids3_6, txtKids6_9, txtBreeder, txtPregnat;
    private ProgressBar progressBar;
    private AnimalTypeDialog dialogAnimalType;
    private ArrayList<AnimalTypeModel> mList;
    /**
     * Id of the selected type, kept as a string because it is appended to the summary URL and sent
     * as an intent extra; it stays null when no stored type list exists.
     */
    String animalTypeID;
    private NestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_all_report);
        init();
    }

    private void init() {
        context = this;
        pieChart = findViewById(R.id.piechart);
        mRecyclerView = findViewById(R.id.recyler_over_all_animal_type);
        rlAnimalType = findViewById(R.id.rl_select_animal_type);
        imgBack = findViewById(R.id.img_back);
        txtAnimalType = findViewById(R.id.txt_select_animal_type);
        progressBar = findViewById(R.id.progress_bar);
        txtTotalAnimalValue = findViewById(R.id.txt_total_animal_value);
        txtmaleValue = findViewById(R.id.txt_total_male_value);
        txtFemaleValue = findViewById(R.id.txt_total_female_value);
        txtBreeder = findViewById(R.id.txt_total_breeder);
        txtPregnat = findViewById(R.id.txt_total_pregnant);
        txtKids0_3 = findViewById(R.id.txt_kid_0_3);
        txtKids3_6 = findViewById(R.id.txt_total_kids_3_6);
        txtKids6_9 = findViewById(R.id.txt_total_kid_6_9);
        rlMale = findViewById(R.id.rl_total_male);
        rlFemale = findViewById(R.id.rl_total_female);
        nestedScrollView = findViewById(R.id.scrollView);
        txtNoData = findViewById(R.id.txt_no_data);
        list = new ArrayList<>();
        mList = new ArrayList<>();
        // The scroll view is hidden until the first successful response, so nothing is shown if no
        // list is stored and no request is made.
        nestedScrollView.setVisibility(View.GONE);
        setListeners();
        checkIfListPresent();
    }

    /**
     * Replaces list with the entries from DataSet and binds them to the recycler view through a
     * vertical LinearLayoutManager.
     */
    private void setAdapetr() {
        list = DataSet.getOverallAnimalReportList(context);
        mAdapter = new OverallReportAdapter(context, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListeners() {

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.d("PIE CHART CLICK", "onValueSelected: value selected from chart");
                Log.d("PIE CHART CLICK", "onValueSelected: " + e.toString());
                Log.d("PIE CHART CLICK", "onValueSelected: " + h.toString());
            }

            @Override
            public void onNothingSelected() {

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rlAnimalType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnimalTypeDialog();
            }
        });

        rlMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report screen with the current type id and gender code "M"; the female
                // row below sends "F" the same way.
                context.startActivity(new Intent(context, ViewReportActivity.class).putExtra("animal_type_id", animalTypeID).putExtra("gender", "M"));
            }
        });

        rlFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ViewReportActivity.class).putExtra("animal_type_id", animalTypeID).putExtra("gender", "F"));
            }
        });
    }

    private void checkIfListPresent() {
        Type listType = new TypeToken<ArrayList<AnimalTypeModel>>() {
        }.getType();
        // Gson turns the stored JSON string into the type list; a null result skips both the
        // selection and the fetch.
        mList = new Gson().fromJson(new AppPreferences(context).getAllowedAnimalTypeList(), listType);

        if (mList != null) {

            if (mList.size() > 1) {

                // goat is preselected when available, otherwise the first type
                for (int i = 0; i < mList.size(); i++) {
                    // setFirst runs on every pass until a match, so the last call wins: for [Cow,
                    // Goat], i=0 selects Cow, then i=1 selects Goat and breaks; for [Cow, Sheep]
                    // the result stays index 0.
                    if (mList.get(i).getAnimalType().equalsIgnoreCase(getString(R.string.txt_goat))) {
                        setFirst(i);
                        break;
                    } else {
                        setFirst(0);
                    }
                }
            } else {
                // A list with a single type selects its only entry.
                setFirst(0);
            }

            if (animalTypeID == null) {
                animalTypeID = String.valueOf(mList.get(0).getAnimalTypeId());
            }
            getOverallSummaryAPI();
        }
    }

    /**
     * Puts the label of entry i on screen and stores its id, so the label and animalTypeID always
     * change together.
     */
    private void setFirst(int i) {
        txtAnimalType.setText(mList.get(i).getAnimalType());
        animalTypeID = String.valueOf(mList.get(i).getAnimalTypeId());
    }

    private void openAnimalTypeDialog() {
        // The dialog callback updates the label and id, then refetches; concatenating with ""
        // converts the numeric id to a string, as String.valueOf does above.
        dialogAnimalType = new AnimalTypeDialog(context, mList, new AnimalTypeDialog.AnimalDialogInterface() {
            @Override
            public void itemClicked(AnimalTypeModel objModel) {
                txtAnimalType.setText(objModel.getAnimalType());
                animalTypeID = objModel.getAnimalTypeId() + "";
                getOverallSummaryAPI();
            }
        });
        dialogAnimalType.setCancelable(true);
        dialogAnimalType.show();
    }


    /**
     * Adds a slice only for a count that is non-null and not exactly "0". Its color is appended in
     * the same step, so color i matches slice i. Example: male "5", female "0", breeder "2" gives
     * two slices, orange 5 and cyan 2. Non-numeric text makes Float.parseFloat throw
     * NumberFormatException.
     */
    private void setPieChartData(AnimalOverallReportModel animal) {
        List<PieEntry> pieEntries = new ArrayList<>();

        ArrayList<Integer> colors = new ArrayList<>();

        if (animal.getTotalMale() != null && !(animal.getTotalMale()).equalsIgnoreCase("0")) {
            pieEntries.add(new PieEntry(Float.parseFloat(animal.getTotalMale()), "Male"));
            colors.add(getResources().getColor(R.color.colorOrange));
        }
        if (animal.getTotalFemale() != null && !(animal.getTotalFemale()).equalsIgnoreCase("0")) {
            pieEntries.add(new PieEntry(Float.parseFloat(animal.getTotalFemale()), "Female"));
            colors.add(getResources().getColor(R.color.colorGreen));
        }
        if (animal.getTotalBreeder() != null && !(animal.getTotalBreeder()).equalsIgnoreCase("0")) {
            pieEntries.add(new PieEntry(Float.parseFloat(animal.getTotalBreeder()), "Breeder"));
            colors.add(getResources().getColor(R.color.colorCyan));
        }
        if (animal.getTotalPregnant() != null && !(animal.getTotalPregnant()).equalsIgnoreCase("0")) {
            pieEntries.add(new PieEntry(Float.parseFloat(animal.getTotalPregnant()), "Pregnant"));
            colors.add(getResources().getColor(R.color.colorDarkOrange));
        }

        if (animal.getTotalKids0to3() != null && !(animal.getTotalKids0to3()).equalsIgnoreCase("0")) {
            pieEntries.add(new PieEntry(Float.parseFloat(animal.getTotalKids0to3()), "Kids(0 - 3 months)"));
            colors.add(getResources().getColor(R.color.colorBluish));
        }
        if (animal.getTotalKids3to6() != null && !(animal.getTotalKids3to6()).equalsIgnoreCase("0")) {
            pieEntries.add(new PieEntry(Float.parseFloat(animal.getTotalKids3to6()), "Kids(3 - 6 months)"));
            colors.add(getResources().getColor(R.color.colorPurpul));
        }
        if (animal.getTotalKids6to9() != null && !(animal.getTotalKids6to9()).equalsIgnoreCase("0")) {
            pieEntries.add(new PieEntry(Float.parseFloat(animal.getTotalKids6to9()), "Kids(6 - 9 months)"));
            colors.add(getResources().getColor(R.color.colorYellow));
        }

        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setColors(colors);
        // The center shows the server's total as given, not the sum of the slices.
        pieChart.setCenterText("Total\n" + animal.getTotalAnimal());
        pieChart.setCenterTextSize(18f);

        PieData pieData = new PieData(pieDataSet);

        pieChart.setData(pieData);

        pieChart.setDrawEntryLabels(false);

        pieChart.invalidate();
        // Animates both axes over 3000 ms after the data is set.
        pieChart.animateXY(3000, 3000);

        Legend l = pieChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(10);
        l.setFormSize(10);
        l.setFormToTextSpace(5f);
        // The legend is styled and then disabled, so the styling has no visible effect unless it
        // is enabled again.
        l.setEnabled(false);
        pieChart.getDescription().setEnabled(false);

        pieData.setValueTextSize(12);

        pieChart.setPadding(10, 10, 10, 10);
        // Small slices are widened to at least 12 degrees: a count of 1 out of 100 would span 3.6
        // degrees but is drawn at 12.
        pieChart.setMinAngleForSlices(12f);

        pieData.setValueTextColor(getResources().getColor(R.color.colorWhite));

        // The totals are shown as raw strings. The lines below use the form "<label> - <count>",
        // and string concatenation prints a null count as "null".
        txtTotalAnimalValue.setText(animal.getTotalAnimal());
        txtmaleValue.setText(animal.getTotalMale());
        txtFemaleValue.setText(animal.getTotalFemale());

        txtBreeder.setText(context.getResources().getString(R.string.btn_breeder) + " - " + animal.getTotalBreeder());
        txtPregnat.setText(context.getResources().getString(R.string.tab_pregnant) + " - " + animal.getTotalPregnant());
        txtKids0_3.setText(context.getResources().getString(R.string.title_kids_0_3) + " - " + animal.getTotalKids0to3());
        txtKids3_6.setText(context.getResources().getString(R.string.title_kids_3_6) + " - " + animal.getTotalKids3to6());
        txtKids6_9.setText(context.getResources().getString(R.string.title_kids_6_9) + " - " + animal.getTotalKids6to9());
    }

    /**
     * Formats a chart value with the supplied DecimalFormat and appends " %"; with the pattern
     * "0", 42.7 becomes "43 %".
     */
    public class DecimalRemover extends PercentFormatter {

        protected DecimalFormat mFormat;

        public DecimalRemover(DecimalFormat format) {
            this.mFormat = format;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + " %";
        }
    }

    private void getOverallSummaryAPI() {
        progressBar.setVisibility(View.VISIBLE);
        // The id is appended directly to the endpoint constant, so id 3 requests the constant
        // followed by "3".
        String url = AppConstant.ANIMAL_OVERALL_REPORT_SUMMARY_API + animalTypeID;
        APIManager.getInstance(context).getAPI(url, null, AnimalOverallReportModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object obj, String headerList) {
                progressBar.setVisibility(View.GONE);
                // The cast relies on APIManager having parsed the response into the class passed
                // as the third argument.
                AnimalOverallReportModel animal = (AnimalOverallReportModel) obj;
                setPieChartData(animal);
                // Showing the content and hiding the no-data text lets a later success clear an
                // earlier error state.
                nestedScrollView.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {
                // An empty or null message gives no toast; the scroll view is not hidden, so data
                // from a previously loaded type remains under the no-data text.
                if (error != null && !error.equalsIgnoreCase(""))
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
        });
    }
}
