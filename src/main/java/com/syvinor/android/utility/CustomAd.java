/*
 * Gson fills one popup entry from the config's JSON, matching each field to the key in its
 * @SerializedName and not to the Java name. Every field is a String, so a priority or id is kept
 * as text, and a key absent from the entry leaves its field null. Only the image name has a
 * setter, so it is the one value that can be replaced after parsing.
 */
package com.syvinor.android.utility;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the plist's "LorvoTroPopup-Android" array, read with Gson: the promoted app or
 * Spotify item and its popup image.
 */
public class CustomAd {

    @SerializedName("ImageName")
    private String imageName;

    @SerializedName("ImageLink")
    private String imageLink;

    @SerializedName("AdPriority")
    private String adPriority;

    @SerializedName("Type")
    private String type;

    @SerializedName("BrandID")
    private String brandID;

    @SerializedName("SchemaName")
    private String schemaName;

    @SerializedName("AdID")
    private String adID;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getAdPriority() {
        return adPriority;
    }

    public String getType() {
        return type;
    }

    public String getBrandID() {
        return brandID;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getAdID() {
        return adID;
    }

    @Override
    public String toString() {
        // Prints all seven fields in one line, with null for any key the entry lacked.
        return "CustomAd{imageName=" + imageName + ", imageLink=" + imageLink + ", adPriority=" + adPriority
                + ", type=" + type + ", brandID=" + brandID + ", schemaName=" + schemaName + ", adID=" + adID + "}";
    }
}
