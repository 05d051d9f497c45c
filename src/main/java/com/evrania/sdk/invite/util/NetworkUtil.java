/*
 * Sends a RequestData as a form-encoded POST over HttpURLConnection and wraps the outcome in a
 * NetworkResponse. doRequest checks the method, then a loop runs up to the given number of
 * attempts. Each attempt re-reads the URL and parameters from the RequestData, writes the body,
 * and hands the open connection to getResponse. getResponse reads the body only on HTTP 200.
 * Exceptions do not propagate; they come back as exception responses that carry the message.
 */
package com.evrania.sdk.invite.util;

import android.text.TextUtils;

import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.invite.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {

    public static NetworkResponse doRequest(RequestData requestData) {
        return doRequest(requestData, 1);
    }

    /**
     * requestTimes is the total number of attempts, not the number of extra retries; the
     * single-argument overload passes 1.
     */
    public static NetworkResponse doRequest(RequestData requestData, int requestTimes) {
        String requestMethod = requestData.getRequestMethod();
        // only POST requests are supported
        if ("POST".equals(requestMethod)) {
            return doPostRequest(requestData, requestTimes);
        }

        return null;
    }

    private static NetworkResponse doPostRequest(RequestData requestData, int requestTimes) {
        NetworkResponse response = null;
        // The loop stops at the first successful response and otherwise returns the last attempt's
        // response. If requestTimes is 0 or less, the loop never runs and null is returned.
        for (int i = 0; i < requestTimes; i++) {
            response = doPostRequest(requestData);
            if (response.isSuccess()) break;
        }
        return response;
    }

    /**
     * Takes a ready-made URL and an already encoded body, makes exactly one attempt, and never
     * throws. A failure while connecting, writing or reading becomes NetworkResponse.initException
     * with the exception message.
     */
    public static NetworkResponse doPostRequest(String requestUrl, String requestParams) {
        NetworkResponse response = null;
        DataOutputStream dos = null;
        OutputStream ops = null;
        HttpURLConnection conn = null;
        try {
            R2Logger.d("requestUrl : " + requestUrl);
            R2Logger.d("requestParams : " + requestParams);

            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(R2Constants.NETWORK.CONNECTION_TIMEOUT);
            conn.setReadTimeout(R2Constants.NETWORK.SOCKET_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            ops = conn.getOutputStream();
            dos = new DataOutputStream(ops);
            // The body is encoded with the platform default charset, while getResponse decodes the
            // reply as UTF-8.
            byte[] body = requestParams.getBytes();
            dos.write(body);
            dos.flush();

            // deal with response
            response = getResponse(conn);
        } catch (Exception e) {
            response = NetworkResponse.initException(e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs in finally, so the streams are closed and the connection is disconnected on
            // both the success and the exception path.
            closeStream(ops);
            closeStream(dos);
            if (conn != null) conn.disconnect();
        }

        return response;
    }

    private static NetworkResponse doPostRequest(RequestData requestData) {
        String requestUrl = requestData.getRequestUrl();
        String requestParams = requestData.getRequestParams();
        return doPostRequest(requestUrl, requestParams);
    }

    private static NetworkResponse getResponse(HttpURLConnection conn) {
        NetworkResponse response = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            int responseCode = conn.getResponseCode();
            R2Logger.d("HttpURLConnection responseCode : " + responseCode);
            // Only code 200 counts as success. Any other code, including other 2xx codes, becomes
            // an error response that carries the code.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();

                baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = 0;
                // The body is read in 1 KB chunks until read returns -1 at end of stream.
                while ((len = is.read(buf)) > 0) {
                    baos.write(buf, 0, len);
                }
                String resStr = new String(baos.toByteArray(), "utf-8");
                R2Logger.d("response : " + resStr);
                // A 200 reply with an empty body is reported as a null response rather than a
                // success.
                if (TextUtils.isEmpty(resStr)) {
                    response = NetworkResponse.initNullResponse();
                } else {
                    response = NetworkResponse.initSuccessResponse(resStr);
                }
            } else {
                response = NetworkResponse.initHttpResponseCodeError(responseCode);
            }
        } catch (Exception e) {
            response = NetworkResponse.initException(e.getMessage());
            e.printStackTrace();
        } finally {
            closeStream(is);
            closeStream(baos);
        }
        return response;
    }

    /**
     * Close failures are printed and swallowed, so one failing close does not stop the remaining
     * closes or replace the response.
     */
    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
