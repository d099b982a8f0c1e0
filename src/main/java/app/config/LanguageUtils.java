/*
 * Stores two language strings in PreferenceData. One is a chosen language, honoured only while
 * IS_MULTIPLE_LANGUAGE is true. The other is a locale language under its own fixed key.
 */
package app.config;

import com.syvinor.android.utility.PreferenceData;

public class LanguageUtils {

    public static String LANGUAGE_kEY = "languageKey";
    /**
     * Public and changeable; while false, setLanguage stores nothing and getLanguage returns
     * "spanish" whatever is saved.
     */
    public static boolean IS_MULTIPLE_LANGUAGE = true;

    public static void setLanguage(String language){
        if(IS_MULTIPLE_LANGUAGE)
            PreferenceData.getInstance().setStringData(LANGUAGE_kEY, language);
    }

    public static String getLanguage(){
        if(IS_MULTIPLE_LANGUAGE)
            return PreferenceData.getInstance().getStringData(LANGUAGE_kEY, "");
        return "spanish";
    }

    public static void setLocaleLanguage(String language){
        PreferenceData.getInstance().setStringData("com.syvinor.nurseryrhymespro.app_localization_lang", language);
    }

    public static String getLocaleLanguage(){
        return PreferenceData.getInstance().getStringData("com.syvinor.nurseryrhymespro.app_localization_lang", "");
    }

}
