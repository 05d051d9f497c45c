/*
 * Lists the game requests the user has received, using FbGetAllReceivedGameRequestsTask. work
 * stores the callback and starts the task. On completion, FbGraphResponseUtil merges the list of
 * responses into one, and parseFbGraphResponse decides the outcome. On success, each "data" object
 * becomes an FbGameRequestInfo. On error, the FbError is passed to the callback unchanged.
 */
package com.evrania.sdk.facebook.operation;

import com.facebook.GraphResponse;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.callbacks.TaskCallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbGameRequestInfo;
import com.evrania.sdk.facebook.task.FbGetAllReceivedGameRequestsTask;
import com.evrania.sdk.facebook.util.FbGraphResponse;
import com.evrania.sdk.facebook.util.FbGraphResponseUtil;
import com.evrania.sdk.facebook.util.FbLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FbGetAllReceivedGameRequests {

    /**
     * Replaced on each work call; every completion reports to whichever callback was stored last.
     */
    private FbICallback<List<FbGameRequestInfo>> callback;

    public void work(FbICallback<List<FbGameRequestInfo>> callback) {

        this.callback = callback;

        getAllReceivedGameRequests();
    }

    private void getAllReceivedGameRequests() {

        FbLogger.d("FbGetAllReceivedGameRequests getAllReceivedGameRequests() called");

        new FbGetAllReceivedGameRequestsTask(new TaskCallback<List<GraphResponse>>() {
            @Override
            public void onCancel() {

                // Cancellation only logs; the caller hears nothing back.
                FbLogger.d("FbGetAllReceivedGameRequestsTask onCancel() called");
            }

            @Override
            public void onCompleted(List<GraphResponse> responses) {

                FbLogger.e("FbGetAllReceivedGameRequestsTask onCompleted() called, responses : " + responses);

                FbGraphResponse fbGraphResponse = FbGraphResponseUtil.getFbGraphResponse(responses);

                parseFbGraphResponse(fbGraphResponse);
            }
        }).execute();
    }

    private void parseFbGraphResponse(FbGraphResponse fbGraphResponse) {

        FbLogger.d("FbGetAllReceivedGameRequests parseFbGraphResponse() called");

        // Success depends only on the error being null; an empty "data" result gives an empty list
        // to onSuccess.
        FbError error = fbGraphResponse.getError();

        if (error == null) {

            FbLogger.d("FbGraphResponse is successfully");

            List<JSONObject> validJSONResponses = fbGraphResponse.getResponseJSONs();

            // Gathers the request objects under "data" from every valid response, so the list may
            // span several responses.
            List<JSONObject> dataJSONs = FbGraphResponseUtil.getDataFromValidJSONResponses(validJSONResponses);

            List<FbGameRequestInfo> fbGameRequestInfos = resolveResult(dataJSONs);

            finishOnSuccess(fbGameRequestInfos);
        } else {

            FbLogger.d("FbGraphResponse is error : " + error);

            finishOnError(error);
        }
    }

    /**
     * Keeps the order of dataJSONs; each FbGameRequestInfo parses its own object, including the
     * derived request id.
     */
    private List<FbGameRequestInfo> resolveResult(List<JSONObject> dataJSONs) {

        List<FbGameRequestInfo> fbGameRequestInfos = new ArrayList<>();

        // Declared outside the loop, but each pass assigns a new object, so list entries are never
        // shared.
        FbGameRequestInfo fbGameRequestInfo;

        for (JSONObject dataJSON : dataJSONs) {

            fbGameRequestInfo = new FbGameRequestInfo(dataJSON);

            fbGameRequestInfos.add(fbGameRequestInfo);
        }

        return fbGameRequestInfos;
    }

    private void finishOnSuccess(List<FbGameRequestInfo> fbGameRequestInfos) {

        FbLogger.d("FbGetAllReceivedGameRequests finishOnSuccess() called, fbGameRequestInfos : " + fbGameRequestInfos);

        // With no callback, the parsed requests are only logged and then dropped.
        if (callback != null) {

            callback.onSuccess(fbGameRequestInfos);
        }
    }

    private void finishOnError(FbError error) {

        FbLogger.e("FbGetAllReceivedGameRequests finishOnError() called, error : " + error);

        if (callback != null) {

            callback.onError(error);
        }
    }
}
