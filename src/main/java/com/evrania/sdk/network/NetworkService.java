/*
 * Sends a NetworkRequestData as a form-encoded POST over HttpURLConnection and returns the reply
 * body as a string. Each attempt builds a connection, writes the body, reads the reply, and then
 * disconnects. Errors are printed and swallowed, so an empty string is the only failure signal a
 * caller sees.
 */
package com.evrania.sdk.network;

import android.text.TextUtils;

import com.evrania.sdk.common.utils.IOUtil;
import com.evrania.sdk.common.utils.R2Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkService {

    /**
     * Used for both the connect timeout and the read timeout: 30 seconds each.
     */
    private static int TIME_OUT = 30 * 1000;

    /**
     * Throws IllegalStateException for any method other than "POST". Attempts stop at the first
     * non-empty response. If getRequestTimes is 0 or less, no connection is made and "" is
     * returned.
     */
    public static String sendRequest(NetworkRequestData requestData) {
        String response = "";
        String requestMethod = requestData.getMethod();
        if (!"POST".equals(requestMethod)) {
            throw new IllegalStateException("No Send Get Request method");
        }

        for(int i=0;i<requestData.getRequestTimes();i++){
            response = sendPostRequest(requestData);
            if(!TextUtils.isEmpty(response)){
                break;
            }
        }
        return response;
    }

    private static String sendPostRequest(NetworkRequestData requestData) {
        String requestUrl = requestData.getUrl();
        String requestParams = requestData.getParams();
        R2Logger.d("requestUrl : " + requestUrl);
        R2Logger.d("raw requestParams : " + requestParams);
        R2Logger.d("request representation: "+requestData.getRepresentation());

        String response = "";
        HttpURLConnection conn = buildConnection(requestUrl);
        // conn is null when the URL cannot be parsed or opened, and the attempt then yields "".
        if(conn != null){
            // The body has to be fully written and its stream closed before receiveResponse asks
            // for the response code.
            sendRequest(conn,requestParams);
            response = receiveResponse(conn);
            conn.disconnect();
        }
        return response;
    }

    private static HttpURLConnection buildConnection(String requestUrl){
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        }catch (Exception e){
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * An IOException here is only printed, and sendPostRequest still goes on to read the response.
     */
    private static void sendRequest(HttpURLConnection conn,String requestParams){
        DataOutputStream dos = null;
        OutputStream ops = null;
        try {
            ops = conn.getOutputStream();
            dos = new DataOutputStream(ops);
            byte[] body = requestParams.getBytes();
            dos.write(body);
            dos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            IOUtil.closeStream(ops);
            IOUtil.closeStream(dos);
        }
    }

    private static String receiveResponse(HttpURLConnection conn){
        String response = "";
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            int responseCode = conn.getResponseCode();
            R2Logger.d("HttpURLConnection responseCode : " + responseCode);
            // Any code other than 200 leaves the response as "", which makes sendRequest try again
            // while attempts remain.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                    baos.write(buf, 0, len);
                }
                // The reply is decoded as UTF-8, while sendRequest encodes the body with the
                // platform default charset.
                response = new String(baos.toByteArray(), "utf-8");
                R2Logger.d("response length : " + response.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeStream(is);
            IOUtil.closeStream(baos);
        }
        return response;
    }
}
