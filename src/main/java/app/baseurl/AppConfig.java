/*
 * Keeps one shared set of app configuration values: URLs, version strings, a status code, a flag,
 * a data string and two string lists, reached through getInstance. Most members are plain
 * accessors. The two lists are handed out live, so every caller shares and can change them. For
 * video, setVideoUrls first copies five still-encrypted URLs from a JSON object into fields.
 * decryptVideoUrls then reads those fields and writes the decrypted URLs into the VideoCache
 * singleton, so it must run after them.
 */
package app.baseurl;

import app.crypto.EncryptDecrypt;
import com.syvinor.android.model.VideoCache;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

public class AppConfig {
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static AppConfig mInstance;
    private String notification_version;
    private String video_tab_pro;
    private String video_tab;
    private String video_preview;
    private String video_phone;
    private String video_low_quality;
    private String video_edge_quality;
    private String version;
    private String yt_thumb_url;
    private String activity_cb_url;
    private String zip_info;
    private String thumbnail;
    /**
     * Only grows through setMostSearchList, keeps duplicates, and is emptied only by
     * getMostSearchListClear.
     */
    private ArrayList<String> mMostSearchList = new ArrayList<>();
    /**
     * The String overload of addLatest_Video skips values already present, while the list overload
     * replaces the whole content.
     */
    private ArrayList<String> latest_video = new ArrayList<>();
    private String game_url;
    private String hls_url;
    private String data;
    private int status_code;
    private int flag;

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }


    public static AppConfig getInstance() {
        if (mInstance == null) {
            mInstance = new AppConfig();
        }
        return mInstance;
    }

    public String getVideo_tab_pro() {
        return video_tab_pro;
    }

    public void setVideo_tab_pro(String video_tab_pro) {
        this.video_tab_pro = video_tab_pro;
    }

    public String getVideo_tab() {
        return video_tab;
    }

    public void setVideo_tab(String video_tab) {
        this.video_tab = video_tab;
    }

    public String getVideo_preview() {
        return video_preview;
    }

    public void setVideo_preview(String video_preview) {
        this.video_preview = video_preview;
    }

    public String getVideo_phone() {
        return video_phone;
    }

    public void setVideo_phone(String video_phone) {
        this.video_phone = video_phone;
    }

    public String getVideo_low_quality() {
        return video_low_quality;
    }

    public void setVideo_low_quality(String video_low_quality) {
        this.video_low_quality = video_low_quality;
    }

    public String getVideo_edge_quality() {
        return video_edge_quality;
    }

    public void setVideo_edge_quality(String video_edge_quality) {
        this.video_edge_quality = video_edge_quality;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getYt_thumb_url() {
        return yt_thumb_url;
    }

    public void setYt_thumb_url(String yt_thumb_url) {
        this.yt_thumb_url = yt_thumb_url;
    }

    public String getActivityCBUrl() {
        return activity_cb_url;
    }

    public void setActivityCBUrl(String activityPopUpUrl) {
        this.activity_cb_url = activityPopUpUrl;
    }

    public String getZipInfo() {
        return zip_info;
    }

    public void setZipInfo(String zipInfo) {
        this.zip_info = zipInfo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNotification_version() {
        return notification_version;
    }

    public void setNotification_version(String notification_version) {
        this.notification_version = notification_version;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this instance.
     */
    public ArrayList<String> getMostSearchList() {
        return mMostSearchList;
    }

    /**
     * Appends rather than replaces: calling this twice with "a" leaves ["a", "a"].
     */
    public void setMostSearchList(String mostSearchList) {
        mMostSearchList.add(mostSearchList);
    }

    /**
     * Despite its name this empties the list; the size check only skips a clear of an already
     * empty list.
     */
    public void getMostSearchListClear() {
        if (mMostSearchList.size() > 0) {
            mMostSearchList.clear();
        }
    }

    public ArrayList<String> getLatest_Video() {
        return latest_video;
    }

    /**
     * Replaces the content. With ["x"] stored, passing ["y", "z"] leaves ["y", "z"]. If the
     * argument is the list from getLatest_Video, the clear empties it first, so the result is
     * empty.
     */
    public void addLatest_Video(ArrayList<String> latestvideoList) {
        if (latest_video.size() > 0) {
            latest_video.clear();
        }
        latest_video.addAll(latestvideoList);
    }

    public void addLatest_Video(String latestvideoList) {
        // contains compares with equals and scans the list. With ["a"] stored, adding "a" changes
        // nothing, and adding "b" gives ["a", "b"].
        if (!latest_video.contains(latestvideoList)) {
            latest_video.add(latestvideoList);
        }
    }

    /**
     * Empties latest_video the same way getMostSearchListClear empties the search list.
     */
    public void getLatest_VideoClear() {
        if (latest_video.size() > 0) {
            latest_video.clear();
        }
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Takes the five video base URLs of the config answer's information object, still encrypted.
     */
    public void setVideoUrls(JSONObject info) {
        // optString yields an empty string instead of null when a key is missing, so a missing
        // quality is stored as empty.
        setVideo_edge_quality(info.optString("144p_url"));
        setVideo_low_quality(info.optString("270p_url"));
        setVideo_phone(info.optString("414p_url"));
        setVideo_tab(info.optString("576p_url"));
        setVideo_tab_pro(info.optString("720p_url"));
    }

    /**
     * Decrypts the five video base URLs into VideoCache with the caller's key; the first that
     * fails throws, and VideoCache keeps its URLs from that one on.
     */
    public void decryptVideoUrls(EncryptDecrypt cipher) throws IOException {
        // Each decrypted byte array becomes a String in the platform default charset; the fields
        // read here come from setVideoUrls or the single setters.
        VideoCache.getInstance().setmBaseEdgeQualityUrl(new String(cipher.decrypt(video_edge_quality)));
        VideoCache.getInstance().setmBaseLowQualityUrl(new String(cipher.decrypt(video_low_quality)));
        VideoCache.getInstance().setmBaseMobileVideoUrl(new String(cipher.decrypt(video_phone)));
        VideoCache.getInstance().setmBaseTabVideoUrl(new String(cipher.decrypt(video_tab)));
        VideoCache.getInstance().setmBaseQualityProUrl(new String(cipher.decrypt(video_tab_pro)));
    }
}
