/*
 * Logs a RequestData, sends it through NetworkService with a retry count, and returns the raw
 * response string. Token values are masked in both the logged request and the logged response.
 */
package com.evrania.sdk.network;

import android.text.TextUtils;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.request.AdapterRequest;
import com.evrania.sdk.entity.request.RequestData;

/**
 * Network Common
 */
public class NetworkImpl {
    public static String request_with_times(RequestData data, String url, int times)
    {
        String response = null;
        // If data is null or the url is null or empty, nothing is sent and null is returned.
        if(data != null && url != null && !"".equals(url))
        {
            // A times value of 0 or less is treated as a single attempt.
            if(times <= 0){
                times = 1;
            }
            R2Logger.i("[network] api request url=" + url);
            // The request data is logged as plain text, with the login token hidden.
            R2Logger.i("[network] plain request data=" + hideToken(data.toString()));
            AdapterRequest adapterRequest = new AdapterRequest(data, url, times);
            response = NetworkService.sendRequest(adapterRequest);
            if (TextUtils.isEmpty(response)){
                R2Logger.i("[network] plain response str= null");
            }else{
                R2Logger.i("[network] plain response str=" + hideToken(response));
            }

        }
        return response;
    }

    /**
     * The regex keeps the key and its opening quote and replaces everything up to the next quote.
     * For example, {"token":"abc"} is logged as {"token":"<hidden>"}.
     */
    private static String hideToken(String json)
    {
        return json.replaceAll("(\"token\"\\s*:\\s*\")[^\"]*", "$1<hidden>");
    }

}
