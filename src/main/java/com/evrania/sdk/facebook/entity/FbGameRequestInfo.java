/*
 * Turns one game-request JSON object into plain fields. Text values default to empty when absent.
 * A short request id is derived from the full "id". Sender and recipient are built from the nested
 * "from" and "to" objects. All parsing happens once, in the constructor, so the getters only
 * return stored values.
 */
package com.evrania.sdk.facebook.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class FbGameRequestInfo {

    private String createdTime;
    /**
     * Stays null when "id" is empty or splitting yields nothing; it is empty when "id" starts with
     * "_".
     */
    private String requestId;
    /**
     * The full "id" value exactly as received, empty when absent.
     */
    private String uniqueRequestId;
    private String data;
    private String message;
    /**
     * Null when "from" is missing or is not a JSON object; callers must check before use.
     */
    private FbUserInfo sender; // from
    /**
     * Null under the same conditions as sender, for the "to" key.
     */
    private FbUserInfo recipient; // to


    public FbGameRequestInfo(JSONObject infoJSON) {

        parseGameRequestInfoJSON(infoJSON);
    }

    private void parseGameRequestInfoJSON(JSONObject infoJSON) {

        createdTime = infoJSON.optString("created_time", "");
        data = infoJSON.optString("data", "");
        message = infoJSON.optString("message", "");

        uniqueRequestId = infoJSON.optString("id", "");

        // Must run after uniqueRequestId is assigned, since it reads the same value.
        resolveRequestId(uniqueRequestId);

        resolveSender(infoJSON);
        resolveRecipient(infoJSON);
    }

    /* the request id is the part of the unique id before the first "_" */
    private void resolveRequestId(String uniqueRequestId) {

        // Worked cases: "123_456" gives ["123","456"] and requestId "123". "789" has no
        // underscore, so the whole string is kept. "_abc" gives ["","abc"] and an empty requestId.
        if (!TextUtils.isEmpty(uniqueRequestId)) {
            String[] tempArray = uniqueRequestId.split("_");

            // Needed because split drops trailing empty strings: a value of just "_" yields a
            // zero-length array, and indexing it would throw.
            if (tempArray != null && tempArray.length > 0) {
                requestId = tempArray[0];
            }
        }
    }

    private void resolveSender(JSONObject infoJSON) {

        JSONObject senderJSON = infoJSON.optJSONObject("from");

        if (senderJSON != null) {

            // A missing sub-key becomes an empty string, so the FbUserInfo is built even when
            // "from" lacks "id" or "name".
            sender = new FbUserInfo(senderJSON.optString("id", ""), senderJSON.optString("name", ""));
        }
    }

    private void resolveRecipient(JSONObject infoJSON) {

        JSONObject recipientJSON = infoJSON.optJSONObject("to");

        if (recipientJSON != null) {

            recipient = new FbUserInfo(recipientJSON.optString("id", ""), recipientJSON.optString("name", ""));
        }
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUniqueRequestId() {
        return uniqueRequestId;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public FbUserInfo getSender() {
        return sender;
    }

    public FbUserInfo getRecipient() {
        return recipient;
    }

    @Override
    public String toString() {
        return "FbGameRequestInfo{" +
                "createdTime='" + createdTime + '\'' +
                ", requestId='" + requestId + '\'' +
                ", uniqueRequestId='" + uniqueRequestId + '\'' +
                ", data='" + data + '\'' +
                ", message='" + message + '\'' +
                ", sender=" + sender +
                ", recipient=" + recipient +
                '}';
    }
}
