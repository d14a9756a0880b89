/*
 * Shows a closable dialog of user types stored as JSON in app preferences and returns the tapped
 * UserTypeModel to the caller. onCreate inflates the layout, then init resolves views, sets the
 * close action, builds the adapter over an empty list and only then parses the stored list and
 * passes it to the adapter. A tap dismisses the dialog before calling the UserTypeInterface
 * supplied to the constructor.
 */
package com.tech.dairycattle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.UserTypeAdapter;
import com.tech.dairycattle.model.UserTypeModel;
import com.tech.dairycattle.utils.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserTypeDialog extends Dialog {
    RecyclerView recyclerView;
    TextView txtNoData;
    ArrayList<UserTypeModel> list;
    ProgressBar progressBar;
    Context context;
    private UserTypeInterface listener;
    UserTypeAdapter mAdapter;
    TextView txtTitle;
    ImageView imgClose;

    public UserTypeDialog(Context context, UserTypeInterface mListener) {
        super(context);
        this.listener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_dialog);
        init();
    }

    private void init() {
        // The context field is filled here from the dialog itself rather than in the constructor,
        // and every later step reads it.
        context = getContext();
        recyclerView = findViewById(R.id.recycler_view);
        txtNoData = findViewById(R.id.txt_no_data);
        progressBar = findViewById(R.id.progress_bar);
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        list = new ArrayList<>();

        txtTitle.setText(context.getResources().getString(R.string.title_user_type));

        setListener();
        // The adapter must exist before checkIfListPresent, which hands it the parsed list.
        setAdapter();
        checkIfListPresent();
    }

    private void setListener() {
        imgClose.setOnClickListener(view -> {
            dismiss();
        });
    }

    private void setAdapter() {
        mAdapter = new UserTypeAdapter(context, list, new UserTypeAdapter.UserTypeInterface() {
            @Override
            public void onItemClicked(int position) {
                dismiss();
                // Reads from the list field, which checkIfListPresent replaces with the parsed
                // list, so a position refers to the same list the adapter was last given.
                listener.OnItemClicked(list.get(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
    }

    private void checkIfListPresent() {
        Type type = new TypeToken<ArrayList<UserTypeModel>>() {
        }.getType();
        // Gson gives null when the stored string is null; that case skips the adapter update and
        // shows the no-data text.
        list = new Gson().fromJson(new AppPreferences(context).getUserTypeList(), type);
        if (list != null) {
            if (list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                txtNoData.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                txtNoData.setVisibility(View.VISIBLE);
            }
            mAdapter.updateAdapter(list);
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    public interface UserTypeInterface {
        void OnItemClicked(UserTypeModel designation);
    }
}
