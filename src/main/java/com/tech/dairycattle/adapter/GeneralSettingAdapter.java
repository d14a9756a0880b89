/*
 * Lists one row per animal type for general settings: a check toggle, an expandable details panel
 * and three editable day counts for gestation, female kid and female adult. Binding copies the
 * model's values into the fields and opens the panel only for checked rows. The check icons and
 * the arrow then change the views directly. Text watchers in each holder write edits straight back
 * into the shared list at the holder's current position and set per-field error flags, so the list
 * itself holds the edited state. Owner status, read once at construction, decides whether the row
 * controls can be edited.
 */
package com.tech.dairycattle.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalGeneralSettingModel;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.SessionManager;

import java.util.ArrayList;

public class GeneralSettingAdapter extends RecyclerView.Adapter<GeneralSettingAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<AnimalGeneralSettingModel> list;
    /**
     * Receives the info-link taps; when it is null those taps do nothing.
     */
    private GeneralSettingAdapterInterface listener;
    SessionManager sessionManager;
    /**
     * Computed only in the constructor from the session user's employee type, so a different user
     * needs a new adapter before it takes effect.
     */
    boolean isOwner = false;

    public GeneralSettingAdapter(Context context, ArrayList<AnimalGeneralSettingModel> list, GeneralSettingAdapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        sessionManager = new SessionManager(context);
        isOwner = AppUtils.isOwner(sessionManager.getUserModel().getEmpType(), context);
    }

    /**
     * Replaces the list reference and redraws every row; the text watchers read this field at edit
     * time, so later edits go into the new list.
     */
    public void updateAdapter(ArrayList<AnimalGeneralSettingModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_general_setting, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int i) {
        final AnimalGeneralSettingModel model = list.get(i);

        holder.txtAnimalName.setText(model.getAnimalType());

        // setText also fires the holder's text watchers, so each bind writes the value back into
        // the model and re-derives that field's error flag.
        holder.edtGestationDays.setText(model.getGastation_Period());

        holder.edtFemaleKidAfterDays.setText(model.getFemale_Kid());

        holder.edtFemaleAdultAfterDays.setText(model.getFemale_Adult());

        // Checking marks the model, swaps the empty icon for the selected one and opens the
        // details panel, all directly on the views without a rebind.
        holder.imgCheckAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                model.setChecked(true);

                holder.imgCheckSelected.setVisibility(View.VISIBLE);
                holder.llDetails.setVisibility(View.VISIBLE);
                holder.imgCheckAnimal.setVisibility(View.GONE);
            }
        });

        // Unchecking reverses that: the model flag is cleared, the panel collapses and the empty
        // icon returns.
        holder.imgCheckSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                model.setChecked(false);

                holder.imgCheckSelected.setVisibility(View.GONE);
                holder.llDetails.setVisibility(View.GONE);
                holder.imgCheckAnimal.setVisibility(View.VISIBLE);
            }
        });

        // Holders are reused, so both icon visibilities are set on every bind to match the model
        // rather than whatever the previous row left.
        if (model.isChecked()) {
            holder.imgCheckSelected.setVisibility(View.VISIBLE);
            holder.imgCheckAnimal.setVisibility(View.GONE);
        } else {
            holder.imgCheckSelected.setVisibility(View.GONE);
            holder.imgCheckAnimal.setVisibility(View.VISIBLE);
        }

        // Panel state follows the checked flag on bind; 180 turns the arrow for an open panel,
        // while 360 is a full turn and looks the same as no rotation.
        if (!model.isChecked()) {
            holder.imgArrow.setRotation(360);
            holder.llDetails.setVisibility(View.GONE);
        } else {
            holder.imgArrow.setRotation(180);
            holder.llDetails.setVisibility(View.VISIBLE);
        }

        // Non-owners get both check icons and all three day fields disabled; owners get them
        // enabled before the next step narrows that.
        enableUserSettings(holder, isOwner);

        // For owners, a type that already has animals keeps its check icons locked, e.g. a total
        // count of 3 disables both icons, while a count of 0 leaves them enabled.
        if (isOwner) {

            if (model.getTotalAnimalCount() > 0) {
                holder.imgCheckAnimal.setEnabled(false);
                holder.imgCheckSelected.setEnabled(false);
            } else {
                holder.imgCheckAnimal.setEnabled(true);
                holder.imgCheckSelected.setEnabled(true);
            }
        }

        // The arrow toggles the panel from its current visibility alone and leaves the model's
        // checked flag untouched, so the next bind resets the panel to match that flag.
        holder.imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.llDetails.getVisibility() == View.VISIBLE) {
                    holder.imgArrow.setRotation(360);
                    holder.llDetails.setVisibility(View.GONE);
                } else {
                    holder.imgArrow.setRotation(180);
                    holder.llDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        // The info link passes the bound model to the listener.
        holder.txtGestationPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGestationInfoClick(model);
                }
            }
        });

        // Same pattern for the second info link, reported through onFCInfoClick.
        holder.txt_fc_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFCInfoClick(model);
                }
            }
        });

    }

    /**
     * Sets one enabled state on both check icons and all three day fields; the arrow and info
     * links are not touched, so they stay usable for every user.
     */
    private void enableUserSettings(MyViewHolder holder, boolean value) {
        holder.imgCheckAnimal.setEnabled(value);
        holder.imgCheckSelected.setEnabled(value);
        holder.edtGestationDays.setEnabled(value);
        holder.edtFemaleKidAfterDays.setEnabled(value);
        holder.edtFemaleAdultAfterDays.setEnabled(value);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up and watchers attached once per holder, so each field has exactly one
     * watcher however often the holder is rebound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtAnimalName, txtGestationPeriod, txt_fc_info;
        private ImageView imgCheckAnimal, imgCheckSelected, imgArrow;
        private EditText edtGestationDays, edtFemaleKidAfterDays, edtFemaleAdultAfterDays;
        private LinearLayout llDetails, ll_general;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtAnimalName = itemView.findViewById(R.id.txt_name);
            imgCheckAnimal = itemView.findViewById(R.id.img_check);
            imgCheckSelected = itemView.findViewById(R.id.img_check_selected);
            edtGestationDays = itemView.findViewById(R.id.edt_gestation_day);
            edtFemaleKidAfterDays = itemView.findViewById(R.id.female_kid_after_days);
            edtFemaleAdultAfterDays = itemView.findViewById(R.id.female_adult_after_days);
            llDetails = itemView.findViewById(R.id.ll_detail);
            imgArrow = itemView.findViewById(R.id.img_arrow);
            txtGestationPeriod = itemView.findViewById(R.id.txt_gestation_period);
            txt_fc_info = itemView.findViewById(R.id.txt_fc_info);
            ll_general = itemView.findViewById(R.id.ll_general);


            // Only afterTextChanged does work; the other two callbacks are required by TextWatcher
            // and left empty.
            edtGestationDays.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Empty text stores null, not an empty string, and is an error only while the
                    // row is checked: clearing the field on a checked row sets the gestation error
                    // to true, on an unchecked row to false. Non-empty text is stored as typed,
                    // without parsing, and clears the error.
                    if (s.length() == 0) {
                        // The row is found through getAdapterPosition at edit time, so the write
                        // goes to whichever model the holder currently shows.
                        list.get(getAdapterPosition()).setGastation_Period(null);
                        if (list.get(getAdapterPosition()).isChecked()) {
                            list.get(getAdapterPosition()).setGastationError(true);
                        } else {
                            list.get(getAdapterPosition()).setGastationError(false);
                        }
                    } else {
                        list.get(getAdapterPosition()).setGastation_Period(s.toString());
                        list.get(getAdapterPosition()).setGastationError(false);
                    }
                }
            });

            edtFemaleKidAfterDays.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same rules as the gestation field, applied to the female kid days and its
                    // error flag.
                    if (s.length() == 0) {
                        list.get(getAdapterPosition()).setFemale_Kid(null);
                        if (list.get(getAdapterPosition()).isChecked()) {
                            list.get(getAdapterPosition()).setFemaleKidError(true);
                        } else {
                            list.get(getAdapterPosition()).setFemaleKidError(false);
                        }
                    } else {
                        list.get(getAdapterPosition()).setFemale_Kid(s.toString());
                        list.get(getAdapterPosition()).setFemaleKidError(false);
                    }
                }
            });

            edtFemaleAdultAfterDays.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same rules again for the female adult days and its error flag.
                    if (s.length() == 0) {
                        list.get(getAdapterPosition()).setFemale_Adult(null);
                        if (list.get(getAdapterPosition()).isChecked()) {
                            list.get(getAdapterPosition()).setFemaleAdultError(true);
                        } else {
                            list.get(getAdapterPosition()).setFemaleAdultError(false);
                        }
                    } else {
                        list.get(getAdapterPosition()).setFemale_Adult(s.toString());
                        list.get(getAdapterPosition()).setFemaleAdultError(false);
                    }
                }
            });

        }
    }

    /**
     * Rows report the two info-link taps to the host screen through this interface, each with the
     * bound model.
     */
    public interface GeneralSettingAdapterInterface {

        void itemClick(int position, AnimalGeneralSettingModel model);

        void onGestationInfoClick(AnimalGeneralSettingModel model);

        void onFCInfoClick(AnimalGeneralSettingModel model);
    }
}
