/*
 * A TreeMap of request parameters, so iteration is in ascending key order. Entries with null or
 * empty values are dropped on insertion, and the map renders itself as a URL-encoded key=value&...
 * string in that same order.
 */
package com.evrania.sdk.entity;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RequestParamsMap extends TreeMap<String, String> {

    @Override
    public String put(String key, String value) {

        // A null or empty value is not stored, and "" is returned instead of the previous value;
        // any existing entry under that key is left as it was.
        if (TextUtils.isEmpty(value)) {

            return "";
        }

        return super.put(key, value);
    }


    public String getURLEncodeRepresentation() {

        String content = "";

        Set<Map.Entry<String, String>> entries = entrySet();

        try {

            StringBuilder builder = new StringBuilder();

            for (Map.Entry<String, String> entry : entries) {

                // Only values are URL-encoded and keys are appended raw; for example, {b="x y",
                // a="1"} renders as a=1&b=x+y.
                String enc = URLEncoder.encode(entry.getValue(), "utf-8");

                builder.append(entry.getKey());
                builder.append("=");
                builder.append(enc);
                builder.append("&");
            }

            content = builder.toString();

        } catch (Exception e) {
            // Any encoding failure discards all partial output and yields an empty string.
            content = "";
            e.printStackTrace();
        }

        if (content.length() > 0) {

            // Drops the trailing '&' left by the loop; an empty map still yields an empty string.
            content = content.substring(0, content.length() - 1);
        }

        return content;
    }
}
