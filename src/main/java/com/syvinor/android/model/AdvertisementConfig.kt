/*
 * Exposes advertising and HLS playback settings taken from the nested plist map held by the
 * VideoCache singleton. Settings come from two top-level sections, "Advertisements" and
 * "HLS-Configuration", and some sit deeper under "DFP" → "Android" or "Android". Each member walks
 * down the map with a containsKey check at every level. When the data is null or any level or key
 * is missing, it returns a hard-coded default. Flags become true only for text equal to "YES"
 * ignoring case, numeric values are parsed with toString().toInt(), and ad unit IDs and HD sizes
 * come back as raw text.
 */
package com.syvinor.android.model

import android.annotation.SuppressLint
import app.log.Log2
import java.util.Locale

/**
 * Every getter reads the current plist data from VideoCache on each access, so nothing is cached
 * and values follow whatever map is loaded at that moment. Each nested section is cast to
 * LinkedHashMap, so a section holding any other type throws ClassCastException.
 */
object AdvertisementConfig {

    private const val logTag = "Advertisement"

    /**
     * Parses "adBandwidthThreshold_android" as an Int, or returns 60 when the section or key is
     * absent. Text such as "60.5" or "high" throws NumberFormatException. A key present with a
     * null value turns into the text "null" through Kotlin's nullable toString(), and that also
     * throws.
     */
    val adBandWidthThreshold: Int
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("adBandwidthThreshold_android")) {
                        return advertisements.get("adBandwidthThreshold_android").toString()
                            .toInt()
                    }
                }
            }
            return 60
        }


    /**
     * True only when "CustomAdDisplay-Android" reads "yes" in any letter case. Values such as
     * "true", "1" or an empty string give false, as does a missing key. The isNotEmpty test never
     * changes the outcome, since an empty string cannot equal "YES".
     */
    val isCustomAdShown: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("CustomAdDisplay-Android")) {
                        val result_str = advertisements.get("CustomAdDisplay-Android").toString()
                        return if (result_str.isNotEmpty() && result_str.equals(
                                "YES",
                                ignoreCase = true
                            )
                        ) true else false
                    }
                }
            }
            return false
        }


    /**
     * Returns the raw text of "CustomAdDisplaySessionCount" without parsing it, so callers must
     * convert it themselves. A stored number 3 comes back as "3", and an absent key gives "1".
     */
    val isCustomAdSessionCount: String
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("CustomAdDisplaySessionCount")) {
                        return advertisements.get("CustomAdDisplaySessionCount").toString()
                    }
                }
            }
            return "1"
        }


    /**
     * Returns the stored text unchanged rather than a Boolean. A value of "yes" keeps its
     * lowercase, so any comparison and its case handling are left to the caller. Defaults to "NO".
     */
    val isShowEndCard: String
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("ShowEndCard")) {
                        return advertisements.get("ShowEndCard").toString()
                    }
                }
            }
            return "NO"
        }


    /**
     * The SuppressLint annotation only silences a lint check on the getter and has no runtime
     * effect. Applies the same "YES"-ignoring-case rule to its flag under "Advertisements" and
     * defaults to false.
     */
    @get:SuppressLint("DefaultLocale")
    val isShopAtAmazonDialogShown: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("AmazonAdDisplay")) {
                        val result_str = advertisements.get("AmazonAdDisplay").toString()
                        return if (result_str.isNotEmpty() && result_str.equals(
                                "YES",
                                ignoreCase = true
                            )
                        ) true else false
                    }
                }
            }
            return false
        }

    /**
     * Same lookup and "YES"-ignoring-case rule as the other top-level flags, applied to
     * "KinderGartenAdDisplay", with false when absent.
     */
    @get:SuppressLint("DefaultLocale")
    val isKindergartenAppDialogShown: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("KinderGartenAdDisplay")) {
                        val result_str = advertisements.get("KinderGartenAdDisplay").toString()
                        return if (result_str.isNotEmpty() && result_str.equals(
                                "YES",
                                ignoreCase = true
                            )
                        ) true else false
                    }
                }
            }
            return false
        }


    /**
     * Reads "AdParentalConfirmation" under "Advertisements". It is true for "YES" in any case and
     * false for any other value or when absent.
     */
    val isAdParentalConfirmation: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("AdParentalConfirmation")) {
                        val result_str = advertisements.get("AdParentalConfirmation").toString()
                        return if (result_str.isNotEmpty() && result_str.equals(
                                "YES",
                                ignoreCase = true
                            )
                        ) true else false
                    }
                }
            }
            return false

        }


    /**
     * Walks three levels, Advertisements → DFP → Android. Unlike the top-level flags, it defaults
     * to true when any level or the key is missing. It turns false only when
     * "TabBlackAreaBannerAds" is present with a value other than "YES", such as "NO". A "DFP" or
     * "Android" entry that is not a LinkedHashMap throws on the cast.
     */
    val tabBlackAreaBannerAds: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("DFP")) {
                        val dfp = advertisements.get("DFP") as LinkedHashMap<*, *>
                        if (dfp.containsKey("Android")) {
                            val android = dfp.get("Android") as LinkedHashMap<*, *>
                            if (android.containsKey("TabBlackAreaBannerAds")) {
                                val result_str =
                                    android.get("TabBlackAreaBannerAds").toString()
                                return if (result_str.isNotEmpty() && result_str.equals(
                                        "YES",
                                        ignoreCase = true
                                    )
                                ) true else false
                            }
                        }
                    }
                }
            }
            return true
        }


    /**
     * Starts at null and stays null unless "BannerAdUnit" exists under Advertisements → DFP →
     * Android. The debug log runs only once the Android subsection is reached. It therefore logs
     * "null" when just the key is missing, and logs nothing when a higher level is missing.
     */
    val bannerAdUnit: String?
        get() {
            var bannerAdUnit: String? = null
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("DFP")) {
                        val dfp = advertisements.get("DFP") as LinkedHashMap<*, *>
                        if (dfp.containsKey("Android")) {
                            val android = dfp.get("Android") as LinkedHashMap<*, *>
                            if (android.containsKey("BannerAdUnit")) {
                                bannerAdUnit = android.get("BannerAdUnit").toString()
                            }
                            Log2.debug("Advertisement", "setAdvertisementData getBannerAdUnit $bannerAdUnit")
                        }
                    }
                }
            }
            return bannerAdUnit
        }


    /**
     * Same three-level walk and logging rule as bannerAdUnit, but reads "InterstitialAdUnit". The
     * result is null when any level or the key is absent.
     */
    val interstitialAdUnit: String?
        get() {
            var interstitialAdUnit: String? = null
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("DFP")) {
                        val dfp = advertisements.get("DFP") as LinkedHashMap<*, *>
                        if (dfp.containsKey("Android")) {
                            val android = dfp.get("Android") as LinkedHashMap<*, *>
                            if (android.containsKey("InterstitialAdUnit")) {
                                interstitialAdUnit =
                                    android.get("InterstitialAdUnit").toString()
                            }
                            Log2.debug("Advertisement", "setAdvertisementData getInterstitialAdUnit $interstitialAdUnit")
                        }
                    }
                }
            }
            return interstitialAdUnit
        }


    /**
     * Unlike the banner, interstitial and video units, the default here is a fixed literal rather
     * than null. A stored value is converted with toString(), which is non-null, so the getter
     * never returns null even though it is typed String?.
     */
    val nativeAdUnit: String?
        get() {
            var nativeAdUnit: String? = "/00000000/YOUR_NATIVE_AD_UNIT_ID"
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("DFP")) {
                        val dfp = advertisements.get("DFP") as LinkedHashMap<*, *>
                        if (dfp.containsKey("Android")) {
                            val android = dfp.get("Android") as LinkedHashMap<*, *>
                            if (android.containsKey("NativeAdUnit")) {
                                nativeAdUnit = android.get("NativeAdUnit").toString()
                            }
                            Log2.debug("Advertisement", "setAdvertisementData NativeAdUnit $nativeAdUnit")
                        }
                    }
                }
            }
            return nativeAdUnit
        }


    /**
     * Returns the "VideoAdUnit" text or null. The debug line is emitted only when the DFP →
     * Android subsection exists.
     */
    val videoAdUnit: String?
        get() {
            var videoAdUnit: String? = null
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("DFP")) {
                        val dfp = advertisements.get("DFP") as LinkedHashMap<*, *>
                        if (dfp.containsKey("Android")) {
                            val android = dfp.get("Android") as LinkedHashMap<*, *>
                            if (android.containsKey("VideoAdUnit")) {
                                videoAdUnit = android.get("VideoAdUnit").toString()
                            }
                            Log2.debug("Advertisement", "setAdvertisementData getVideoAdUnit $videoAdUnit")
                        }
                    }
                }
            }
            return videoAdUnit
        }

    /**
     * Reads HLS-Configuration → Android → "HLS-Enabled". It defaults to true whenever the plist
     * lacks the section or key. It turns false only when the key is present with a value other
     * than "YES" in any case.
     */
    val isHlsEnable: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("HLS-Configuration")) {
                    val hlsConfiguration =
                        VideoCache.getInstance().getPlistData().get("HLS-Configuration") as LinkedHashMap<*, *>
                    if (hlsConfiguration.containsKey("Android")) {
                        val android = hlsConfiguration.get("Android") as LinkedHashMap<*, *>
                        if (android.containsKey("HLS-Enabled")) {
                            val result_str = android.get("HLS-Enabled").toString()
                            return if (result_str.isNotEmpty() && result_str.equals(
                                    "YES",
                                    ignoreCase = true
                                )
                            ) true else false
                        }
                    }
                }
            }
            return true
        }


    /**
     * The parsed "VastLoadTimeout" value, or 8 when absent, is multiplied by 1000 before
     * returning. The default gives 8000 and a stored "5" gives 5000. A value such as "5.5" throws
     * NumberFormatException because toInt() accepts whole numbers only.
     */
    val imaVastTimeout: Int
        get() {
            var imaTimeout = 8
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("VastLoadTimeout")) {
                        val timeOut = advertisements.get("VastLoadTimeout").toString()
                        imaTimeout = timeOut.toInt()
                    }
                }
            }

            return imaTimeout * 1000

        }


    /**
     * Values above 8 are clamped to 8 before the multiplication by 60. A stored "12" yields 480,
     * "3" yields 180, and an absent key or empty map yields 480. Zero and negative values pass
     * through unclamped, so "-1" yields -60.
     */
    val adTimerCount: Int
        get() {
            var imaTimer = 8
            if (VideoCache.getInstance().getPlistData() != null && !VideoCache.getInstance().getPlistData().isEmpty()) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("AdTimer")) {
                        imaTimer = advertisements.get("AdTimer").toString().toInt()
                        // The clamp applies only to a value read from the plist. The default is
                        // already 8.
                        if (imaTimer > 8) imaTimer = 8
                    }
                }
            }

            imaTimer *= 60
            return imaTimer

        }


    /**
     * The "IMA-Ads" text is lowercased with the default locale and compared to "yes", so "YES" and
     * "Yes" both enable it. A missing key or any other text returns false.
     */
    val isImaAdsEnable: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("IMA-Ads")) {
                        val isLicenced = advertisements.get("IMA-Ads").toString().lowercase(Locale.getDefault())

                        if (isLicenced == "yes") {
                            return true
                        }
                    }
                }
            }

            return false

        }

    /**
     * Uses the same lowercase-and-compare rule on "IMA-Mid-AdsAndroid". Unlike isImaAdsEnable, it
     * returns true when the section or key is missing, and false only for an explicit value other
     * than "yes".
     */
    val isImaMidAdsEnable: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("IMA-Mid-AdsAndroid")) {
                        val isLicenced = advertisements.get("IMA-Mid-AdsAndroid").toString().lowercase(Locale.getDefault())

                        return isLicenced == "yes"
                    }
                }
            }

            return true

        }


    /**
     * The parsed "VideoAdsInterval" value, or 2 when absent, is multiplied by 60 with no upper
     * clamp. A stored "5" yields 300, the default yields 120, and "0" yields 0. Non-integer text
     * throws NumberFormatException.
     */
    fun videoAdsInterval(): Int {
        var imaTimer = 2
        if (VideoCache.getInstance().getPlistData() != null && !VideoCache.getInstance().getPlistData().isEmpty()) {
            if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                val advertisements =
                    VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                if (advertisements.containsKey("VideoAdsInterval")) {
                    imaTimer = advertisements.get("VideoAdsInterval").toString().toInt()
                }
            }
        }

        imaTimer *= 60
        return imaTimer

    }


    /**
     * Returns the raw "PhoneMaxHDSize" text, such as "720p", without checking its format. Any
     * missing level yields "576p", since hdSize is never reassigned.
     */
    fun phoneMaxHDSize(): String {
        var hdSize = "576p"
        if (VideoCache.getInstance().getPlistData() != null) {


            if (VideoCache.getInstance().getPlistData().containsKey("HLS-Configuration")) {
                val hlsConfiguration =
                    VideoCache.getInstance().getPlistData().get("HLS-Configuration") as LinkedHashMap<*, *>
                if (hlsConfiguration.containsKey("Android")) {
                    val android = hlsConfiguration.get("Android") as LinkedHashMap<*, *>
                    if (android.containsKey("PhoneMaxHDSize")) {
                        return android.get("PhoneMaxHDSize").toString()
                    }
                }
            }
        }
        return hdSize
    }

    /**
     * Mirrors phoneMaxHDSize but reads "TabMaxHDSize". The two are looked up independently, so one
     * can be configured while the other falls back to "576p".
     */
    fun tabMaxHDSize(): String {
        var hdSize = "576p"
        if (VideoCache.getInstance().getPlistData() != null) {


            if (VideoCache.getInstance().getPlistData().containsKey("HLS-Configuration")) {
                val hlsConfiguration =
                    VideoCache.getInstance().getPlistData().get("HLS-Configuration") as LinkedHashMap<*, *>
                if (hlsConfiguration.containsKey("Android")) {
                    val android = hlsConfiguration.get("Android") as LinkedHashMap<*, *>
                    if (android.containsKey("TabMaxHDSize")) {
                        return android.get("TabMaxHDSize").toString()
                    }
                }
            }
        }
        return hdSize
    }

    /**
     * Reads "ShowNativeAds" under Advertisements → DFP → Android. It defaults to true when any
     * level is missing and is false only for an explicit value other than "YES".
     */
    val nativeAdBoolean: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData() != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("DFP")) {
                        val dfp = advertisements.get("DFP") as LinkedHashMap<*, *>
                        if (dfp.containsKey("Android")) {
                            val android = dfp.get("Android") as LinkedHashMap<*, *>
                            if (android.containsKey("ShowNativeAds")) {
                                val result_str = android.get("ShowNativeAds").toString()
                                return if (result_str.isNotEmpty() && result_str.equals(
                                        "YES",
                                        ignoreCase = true
                                    )
                                ) true else false
                            }
                        }
                    }
                }
            }

            return true

        }
    /**
     * result_str is a non-null String, so isNullOrEmpty acts as isEmpty here. As with
     * nativeAdBoolean, an absent "ShowBannerAds" gives true, and only an explicit value other than
     * "YES" gives false.
     */
    val bannerAdBoolean: Boolean
        get() {
            if (VideoCache.getInstance().getPlistData()  != null) {
                if (VideoCache.getInstance().getPlistData().containsKey("Advertisements")) {
                    val advertisements =
                        VideoCache.getInstance().getPlistData().get("Advertisements") as LinkedHashMap<*, *>
                    if (advertisements.containsKey("DFP")) {
                        val dfp = advertisements.get("DFP") as LinkedHashMap<*, *>
                        if (dfp.containsKey("Android")) {
                            val android = dfp.get("Android") as LinkedHashMap<*, *>
                            if (android.containsKey("ShowBannerAds")) {
                                val result_str = android.get("ShowBannerAds").toString()
                                return if (!result_str.isNullOrEmpty() && result_str.equals(
                                        "YES",
                                        ignoreCase = true
                                    )
                                ) true else false
                            }
                        }
                    }
                }
            }

            return true
        }


    /**
     * Returns false without consulting the plist data, so it does not change when the loaded
     * configuration changes.
     */
    fun removeAdsScreenVideoPlayer(): Boolean {
        return false
    }
}
