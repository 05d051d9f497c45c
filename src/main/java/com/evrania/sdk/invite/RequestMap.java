package com.evrania.sdk.invite;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Form fields of an invite request.
 */
public class RequestMap extends TreeMap<String, String> {

    /**
     * @return the fields as a form body, "key=value&key=value" with URL-encoded values; a null
     *         value is sent empty
     */
    public String toData() {
        StringBuilder data = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : entrySet()) {
                if (data.length() > 0) {
                    data.append("&");
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                data.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
