/*
 * Holds the device fields and turns them into a flat JSONObject under the keys brand, model,
 * os_version, language, country and android_id. DeviceUtil.getDeviceInfo fills it.
 */
package com.evrania.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description of the device, sent as the "device" field of the requests.
 */
public class DeviceInfo {

    private static final String _BRAND_ = "brand";
    private static final String _MODEL_ = "model";
    private static final String _OS_VERSION_ = "os_version";
    private static final String _LANGUAGE_ = "language";
    private static final String _COUNTRY_ = "country";
    private static final String _ANDROID_ID_ = "android_id";

    /**
     * Every field starts as "", so a setter that is never called still writes its key with an
     * empty value.
     */
    private String brand = "";
    private String model = "";
    private String osVersion = "";
    private String language = "";
    private String country = "";
    private String androidId = "";

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * A null field leaves its key out, as JSONObject.put does with null.
     */
    public JSONObject buildJson() {
        // A new object on each call, so later setter calls change only the JSON built after them.
        JSONObject json = new JSONObject();
        try {
            json.put(_BRAND_, brand);
            json.put(_MODEL_, model);
            json.put(_OS_VERSION_, osVersion);
            json.put(_LANGUAGE_, language);
            json.put(_COUNTRY_, country);
            json.put(_ANDROID_ID_, androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
