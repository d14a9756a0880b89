/*
 * Switches the app's language at runtime by changing both the JVM default Locale and the resource
 * configuration the given context uses.
 */
package com.tech.dairycattle.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class SetLocalLanguage {

    /**
     * Applies "en-gb", "hi" or "mr" to the default Locale and to the context's resources. A null
     * code changes nothing.
     */
    public static void setLocaleLanguage(Context context, String code) {
        if (code == null)
            return;
        // Only "en-gb", in any case, gets a country; any other code, such as "hi", becomes a
        // language-only Locale.
        Locale locale = code.equalsIgnoreCase("en-gb") ? new Locale("en", "GB") : new Locale(code);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
