/*
 * Maps a language code or id to per-language resources, and keeps one shared instance that holds
 * the current theme colors. Each lookup builds a resource name from a prefix, the language value
 * and a type or shape suffix, turns hyphens into underscores, and resolves the name with
 * Resources.getIdentifier against the app package. initTheme must run for a language before the
 * five color fields are read, since until then they hold 0. The static and instance arrays list
 * the same languages in fixed orders for settings lists, support mail, speech, locale and video
 * codes.
 */
package com.syvinor.android.model;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.config.LanguageUtils;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;

public class LanguageVO {


	public static final String CODE_TAMIL = "ta";
	public static final String LANG_ENGLISH = "";
	private static final String LANG_ENGLISH_US = "en-US";
	private static final String LANG_TAMIL = "ta";
	private static final String LANG_INDIA = "en-IN";
	private static final String LANG_SPANISH = "es";
	private static final String LANG_PORTUGUESE = "pt";
	private static final String LANG_FRANCE = "fr";
	private static final String LANG_HINDI = "hi";

	/**
	 * Color resource ids filled by initTheme; a value of 0 means no matching clr_flag_ color
	 * resource was found.
	 */
	@ColorRes
	public int mLangPrimaryColor;

	@ColorRes
	public int mLangAccentColor;

	@ColorRes
	public int mLangTxtColor;

	@ColorRes
	public int mLangGradientColor;

	@ColorRes
	public int mLangDDBgColor;

	public static final int ALPHA_PRIMARY_LIGHT = 70;
	public static final int ALPHA_BG = 10;
	public static final int ALPHA_BG_LIGHT = 30;
	public static final int ALPHA_BG_CIRCLE = 15;
	public static final int ALPHA_BG_HALF = 90;

	private static final String TYPE_TEXT = "text";
	private static final String TYPE_HEADER = "header";
	private static final String TYPE_BUTTON = "btn";
	private static final String TYPE_GRADIENT = "gradient";
	private static final String TYPE_TRANSPARENT = "trans";
	private static final String TYPE_DD_BG = "dd";

	/**
	 * Shape suffixes for getLangFlag; for example "english-us" with FLAG_OVAL resolves to
	 * ic_flag_english_us_oval.
	 */
	public static final String FLAG_CIRCLE = "circle";
	public static final String FLAG_OVAL = "oval";
	public static final String FLAG_RECT = "rect";


    public static final String[]  languageSettingNames 	= {"English","English (India)","Español", "Português","Français","தமிழ்","हिंदी"};
    public static final String[]  languageSupportMailNames 	= {"English","English (India)","Spanish", "Portuguese","French","Tamil","Hindi"};

    /**
     * This order differs from languageSettingNames, and languageSettingsFlags follows this order,
     * so index 3 pairs with ic_flag_hindi_oval.
     */
    public static final String[]  languageSettings 	= {"English","English (India)","Español","हिंदी","Português","தமிழ்","Français"};
	public static final Integer[] languageSettingsFlags = {R.drawable.ic_flag_english_us_oval,R.drawable.ic_flag_english_in_oval,R.drawable.ic_flag_spanish_oval,R.drawable.ic_flag_hindi_oval,R.drawable.ic_flag_portuguese_oval,R.drawable.ic_flag_tamil_oval, R.drawable.ic_flag_french_oval};
    public final String[] languageIdsList = { "english-us", "english-in",  "spanish","portuguese", "french","tamil", "hindi"};
    public final String[] languageSpeechCode =  {"en_US"	, LANG_INDIA, "es_ES", "pt_PT", "fr_FR","en_IN", "en_IN"};
    public final String[] languageGlobalizedCode =  {"en-US", "en-IN", "es-ES", "pt-PT", "fr-FR","ta-IN", "hi-IN"};
    /**
     * The two English entries use region-qualified codes and the rest use bare language codes;
     * both sets are instance arrays, reached through getInstance().
     */
    public final String[] LocalizationCode =  {"en-US", "en-IN", LANG_SPANISH, LANG_PORTUGUESE, LANG_FRANCE, LANG_TAMIL, LANG_HINDI};
	public final String[] languageVideoIdsCode =  { "_US_", "_ES_", "_PT_", "_FR_","_TA_","_HI_"};
	public final String[] languageNamesWithAll = {"all", "english-us", "english-in",  "spanish","portuguese", "french","tamil", "hindi"};
	public final String[] LoadedLocalizationCode = {LANG_SPANISH, LANG_PORTUGUESE, LANG_FRANCE};
    private static LanguageVO languageVO;
    private static final String TAG =LanguageVO.class.getSimpleName();
    private  LanguageVO(){}
    
    /**
     * Creates the single instance on the first call; the private constructor makes this the only
     * way to obtain one.
     */
    public static LanguageVO getInstance(){
        if(languageVO == null){
        	 languageVO = new LanguageVO();
        }
        return languageVO;
    }

	@ColorRes
	private int getLangColor(Context context, String currentLangahue, String str) {
		int logoResource = 0;
		// For example "en-US" with TYPE_HEADER gives clr_flag_en-US_header, which the replace
		// below turns into clr_flag_en_US_header.
		String mLangName = "clr_flag_"+currentLangahue+"_" + str;
		
		// Resource names can't contain hyphens, so every hyphen becomes an underscore, including
		// any inside the language code.
		mLangName = mLangName.replace("-", "_");
		Log2.debug(TAG, "getLangColor() resName\t"+mLangName);
		// getIdentifier returns 0 when no color of that name exists, so an unsupported language
		// yields 0 rather than an exception.
		logoResource = context.getResources().getIdentifier(mLangName,
				"color",
				AppController.getInstance().getPackageName());
		return logoResource;

	}

	@DrawableRes
	public  int getChuChuLogo(Context context, String mLangId){
		String mLangName = "";
		int logoResource = 0;
		// With several languages enabled, the id alone selects the logo; otherwise _es is
		// appended, so "english-us" becomes ic_tab_syvinor_logo_english_us_es.
		if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {
			mLangName = "ic_tab_syvinor_logo_" +mLangId;

		}else {
			mLangName = "ic_tab_syvinor_logo_" +mLangId+"_es";
		}
		mLangName = mLangName.replace("-", "_");
		Log2.debug(TAG, "getChuChuLogo  resName\t" + mLangName + " mLangId \t " + mLangId);
		logoResource = context.getResources().getIdentifier(mLangName,
				"drawable",
				AppController.getInstance().getPackageName());
		return logoResource;
	}
	@DrawableRes
	public int getLangFlag(Context context, String currentLangahue, String str) {
		int logoResource = 0;
		String mLangName = "ic_flag_"+currentLangahue+"_" + str;
		
		mLangName = mLangName.replace("-", "_");
		Log2.debug(TAG, "onItemChanged getLangFlag() resName\t"+mLangName);
		logoResource = context.getResources().getIdentifier(mLangName,
                "drawable",
				AppController.getInstance().getPackageName());
		return logoResource;
	}

	/**
	 * Resolves all five theme colors for one language; these fields are set only here in this
	 * class, so call it again after a language change.
	 */
	public void initTheme(Context context, String currentLangahue) {
		getInstance().mLangPrimaryColor = getLangColor(context, currentLangahue, TYPE_HEADER);
		getInstance().mLangAccentColor = getLangColor(context, currentLangahue, TYPE_BUTTON);
		getInstance().mLangTxtColor = getLangColor(context, currentLangahue, TYPE_TEXT);
		getInstance().mLangGradientColor = getLangColor(context, currentLangahue, TYPE_GRADIENT);
		getInstance().mLangDDBgColor = getLangColor(context, currentLangahue, TYPE_DD_BG);

	}


}
