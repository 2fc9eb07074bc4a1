/*
 * Gson model for one entry of the update list. Each field is filled from the JSON key of the same
 * name; a missing key leaves null, 0 or false.
 */
package com.pelnozo.fake_ip.domain.main.HandleUpdateApp;

import com.google.gson.annotations.SerializedName;

/**
 * Only getters exist, so instances are filled by Gson through reflection and are read-only
 * afterwards.
 */
public class UpdateApp {
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("versionCode")
    private int versionCode;
    @SerializedName("versionName")
    private String versionName;
    @SerializedName("detail")
    private String detail;
    @SerializedName("requiredUpdate")
    private boolean requiredUpdate;
    @SerializedName("showCancelButton")
    private boolean showCancelButton;
    @SerializedName("countShowDialog")
    private int countShowDialog;


    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isRequiredUpdate() {
        return requiredUpdate;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public int getCountShowDialog() {
        return countShowDialog;
    }
}
