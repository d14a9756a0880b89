/*
 * Holds one lazily created shared instance whose getAnimalByTAGId looks up an animal by the tag
 * typed into an EditText. It shows the progress bar, builds a GET query from the tag and the saved
 * app language, and sends it through APIManager, asking for an AnimalModel. On either result it
 * hides the progress bar and then forwards the outcome to the caller's listener when one is given.
 */
package com.tech.dairycattle.utils;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.tech.dairycattle.model.AnimalModel;

public class CommonAPIUtil {
    private static CommonAPIUtil instance;
    CommonAPIUtil listener;

    // used to get singleton instance of CommonAPIUtil
    public static synchronized CommonAPIUtil getInstance(Context context) {

        // check whether its instance is null
        if (instance == null) {

            // if null, create one
            instance = new CommonAPIUtil();
        }
        return instance;
    }

    /**
     * Callback contract for callers; onSuccess receives the object APIManager returns for
     * AnimalModel.class.
     */
    public interface CommonAPIUtilInterface {
        void onSuccess(Object result, String msg);

        void onError(String msg);
    }

    public void getAnimalByTAGId(final ProgressBar pb, EditText edtTAG, final Context con, final CommonAPIUtilInterface listener) {
        // show pb first
        pb.setVisibility(View.VISIBLE);
        // The tag text and language code go into the query string exactly as they are, with no
        // encoding.
        String param = AppConstant.GET_ANIMAL_DETAIL_API + "?TagId=" + edtTAG.getText().toString() + "&lang=" + new AppPreferences(con).getAppLanguage();
        APIManager.getInstance(con).getAPI(param, null, AnimalModel.class, con, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object result, String msg) {
                // The bar is hidden before the listener runs on both paths, so a listener that
                // shows it again keeps it visible.
                pb.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onSuccess(result, msg);
                }

            }

            @Override
            public void onError(String msg) {
                pb.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

}
