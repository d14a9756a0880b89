/*
 * Collects animal tag ids, typed in or filled from a barcode scanner, shows them in a two-column
 * grid, and posts them to the report-by-tag-ids endpoint. A scanned code only prefills the text
 * field; the Add button moves the field's text into tagIDlist. Each row's delete asks for
 * confirmation before removing the id. Apply needs at least one id, then sends {"TagIds": [...]}
 * and opens GeneratedReportListActivity with the returned reports serialized as JSON. tagIDlist is
 * the list both the adapter and the request are built from.
 */
package com.tech.dairycattle.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.GeneratedReportListActivity;
import com.tech.dairycattle.activity.ScannerActivity;
import com.tech.dairycattle.adapter.TagIdAdapter;
import com.tech.dairycattle.model.GenerateReportModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ByTagIdFragment extends Fragment {
    private View view;
    private Context context;
    private EditText edtTagId;
    private ImageView imgScanner;
    private Button btnAdd, btnApply;
    private RecyclerView mRecyclerView;
    private TextView txtNoTagID;
    private String[] tagIDS;
    private TagIdAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Tag ids are kept in the order they were added; duplicates are accepted because Add does not
     * check for an existing entry.
     */
    private ArrayList<String> tagIDlist;
    /**
     * Holds only the latest report response, and it is cleared right after being handed on.
     */
    private ArrayList<GenerateReportModel> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialized only once, so coming back to this fragment keeps
        // the entered tag ids.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_by_tag_id, container, false);
            init();
        }
        return view;
    }

    private void init() {
        context = getActivity();
        edtTagId = view.findViewById(R.id.edt_tag_id);
        txtNoTagID = view.findViewById(R.id.txt_no_tag_id_selected);
        imgScanner = view.findViewById(R.id.img_scanner);
        btnAdd = view.findViewById(R.id.btn_add);
        btnApply = view.findViewById(R.id.btn_apply);
        mRecyclerView = view.findViewById(R.id.recycle);
        list = new ArrayList<>();
        tagIDlist = new ArrayList<>();

        // The no-tag-id text starts out visible because tagIDlist is empty when the fragment is
        // created.
        txtNoTagID.setVisibility(View.VISIBLE);
        setOnRecyclerView();
        setOnClick();
    }

    private void setOnClick() {
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    getReportListAPI();
                }
            }
        });

        imgScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 199 ties this launch to the branch in onActivityResult that reads
                // the scanned code.
                startActivityForResult(new Intent(context, ScannerActivity.class), 199);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtNoTagID.setVisibility(View.VISIBLE);
                // Blank or whitespace-only input is rejected, but accepted text is stored
                // untrimmed, so " A12 " keeps its spaces; the hint is hidden for any non-blank
                // text, even when the limit then refuses it.
                if (edtTagId.getText().toString().trim().isEmpty()){
                    Toast.makeText(context, R.string.err_scanner_tag_id, Toast.LENGTH_SHORT).show();
                } else {
                    txtNoTagID.setVisibility(View.GONE);
                    // at most 16 tag ids per report request
                    if (tagIDlist.size() < 16) {
                        // With 15 ids stored, this adds the 16th; once the size is 16, every
                        // further Add shows err_max_id instead.
                        tagIDlist.add(edtTagId.getText().toString());
                        mAdapter.updateAdapter(tagIDlist);
                        // Clearing the field stops a second tap from adding the same text again.
                        edtTagId.setText("");
                    } else
                        Toast.makeText(context, getResources().getString(R.string.err_max_id), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setOnRecyclerView() {
        mAdapter = new TagIdAdapter(context, tagIDlist, new TagIdAdapter.TagIDAdapterInterface() {
            @Override
            public void onDeleteClick(int position) {
                confirmationDialog(position);
            }
        });
        mLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * This only checks that at least one tag id was added; the ids themselves are not checked
     * here.
     */
    private boolean isValid() {
        if (tagIDlist.size() == 0) {
            Toast.makeText(context, R.string.err_scanner_tag_id, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Removal happens only on Yes, and position is captured when delete is tapped, so it indexes
     * tagIDlist as it was at that moment.
     */
    private void confirmationDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_delete_tag_id));
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tagIDlist.remove(position);
                mAdapter.updateAdapter(tagIDlist);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void getReportListAPI() {
        // The app language is added as a path segment here, while the breed and employee lists
        // pass lang as a query parameter.
        String url = AppConstant.GET_REPORT_BY_TAG_IDS_API + "/" +
                new AppPreferences(context).getAppLanguage();

        // Ids are copied in list order, so with "A1" and "B2" the body is {"TagIds":["A1","B2"]}.
        JSONArray array = new JSONArray();
        for (int i = 0; i < tagIDlist.size(); i++)
            array.put(tagIDlist.get(i));

        JSONObject object = new JSONObject();
        try {
            object.put("TagIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIManager.getInstance(context).postJSONArrayAPI(url, object, GenerateReportModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                list = (ArrayList<GenerateReportModel>) resultObj;
                startActivity(new Intent(context, GeneratedReportListActivity.class)
                        .putExtra("generate_report_list", new Gson().toJson(list)));
                // The reports were already serialized into the Intent extra, so clearing changes
                // only this field and not the data sent to the next screen.
                list.clear();
            }

            @Override
            public void onError(String error) {
                if (error != null && !error.equalsIgnoreCase(""))
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scanner's result is handled, and only when the barcode_result extra is present;
        // otherwise nothing changes and no message is shown.
        if (requestCode == 199) {
            if (data != null && data.getStringExtra("barcode_result") != null) {
                String tagId = data.getStringExtra("barcode_result");
                try {
                    if (tagId != null)
                        edtTagId.setText(tagId);
                    else
                        Toast.makeText(context, context.getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_invalid_barcode), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
