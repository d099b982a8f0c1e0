/*
 * Applies a language to a context's resources: refreshLocale sets the default Locale and writes it
 * into the context's resource configuration in place, so later resource lookups through that
 * context use the language. The class itself only wraps a context.
 */
package com.syvinor.android.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import app.log.Log2;
import app.config.LanguageUtils;

import com.syvinor.android.R;

import java.util.Locale;

public class LocaleManager extends ContextWrapper {
    public LocaleManager(Context context) {
        super(context);
    }

    public static Context refreshLocale(Context c, @NonNull String language,int place) {
        // place is only logged, to tell the callers apart.
        Log2.debug("LocaleManager", "attachBaseContext "+c.getString(R.string.lang_ref)+","+LanguageUtils.getLocaleLanguage()+", place:: "+place);

        Resources lResources = c.getResources();
        Configuration configuration = lResources.getConfiguration();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        c.createConfigurationContext(configuration);
        DisplayMetrics metrics = lResources.getDisplayMetrics();
         // Android O and later use setLocale; older versions assign the locale field directly.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         configuration.setLocale(locale);
         } else {
         configuration.locale = locale;
         }
        // This updates the context's shared Resources in place, and the same context is returned.
        lResources.updateConfiguration(configuration, metrics);
        return c;

    }
}
