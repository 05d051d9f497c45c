/*
 * Instances come only from the four factory methods, since the constructor is private. Success
 * carries the body and no error message. The three failures carry no body and a message with a
 * fixed prefix.
 */
package com.evrania.sdk.invite.util;

/**
 * Outcome of one invite request: the body of a 200 answer, or why there is none.
 */
public class NetworkResponse {

    private boolean success;
    private String response;
    private String errorMsg;

    private NetworkResponse(boolean success, String response, String errorMsg) {
        this.success = success;
        this.response = response;
        this.errorMsg = errorMsg;
    }

    public static NetworkResponse initSuccessResponse(String response) {
        return new NetworkResponse(true, response, null);
    }

    public static NetworkResponse initNullResponse() {
        return new NetworkResponse(false, null, "response is null");
    }

    public static NetworkResponse initHttpResponseCodeError(int responseCode) {
        // For example, code 404 gives the message "http response code : 404".
        return new NetworkResponse(false, null, "http response code : " + responseCode);
    }

    public static NetworkResponse initException(String message) {
        return new NetworkResponse(false, null, "exception : " + message);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
