package com.evrania.sdk.facebook.util;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook GraphRequest Util to request data from Facebook Server (Synchronized operation)
 * 
 * Please be caution, don't call synchronized operation in UI Thread
 * 
 */
public class FbGraphRequestUtil {

    /**
     * Request profile (Synchronized operation)
     * 
     * @return GraphResponse
     */
    public static GraphResponse requestProfile() {
        FbLogger.d("FbGraphUtil requestProfile() called");
        // Only the id and name fields are requested.
        String graphPath = "/me";
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name");
        return requestSinglePage(graphPath, parameters, HttpMethod.GET);
    }


    /**
     * Request all game requests (Synchronized operation)
     * 
     * @return All response result for request game requests from facebook server
     */
    public static List<GraphResponse> requestAllGameRequests() {
        FbLogger.d("FbGraphUtil requestAllGameRequests() called");
        String graphPath = "/me/apprequests";
        Bundle parameters = new Bundle();
        // This is a page size, not a cap. Every following page is fetched as well.
        parameters.putString("limit", "25");
        return requestAllPages(graphPath, parameters, HttpMethod.GET);
    }


    /*
     * Request all friends in game (Synchronized operation)
     * 
     * @return All response result for request game friends from facebook server
     */
    public static List<GraphResponse> requestAllFriendsInGame() {
        FbLogger.d("FbGraphUtil requestAllFriendsInGame() called");
        // Page size 50. All pages are fetched, so the total count is not limited by it.
        String graphPath = "/me/friends";
        Bundle parameters = new Bundle();
        parameters.putString("limit", "50");
        return requestAllPages(graphPath, parameters, HttpMethod.GET);
    }


    /**
     * Delete game request from facebook server with specify request id (Synchronized operation)
     * 
     * Please be caution, don't call synchronized operation in UI Thread
     * 
     * @param requestId
     *            - unique app request id
     *
     * @return the response of delete operation
     */
    public static GraphResponse deleteGameRequest(String requestId) {
        FbLogger.d("FbGraphUtil deleteGameRequest() called");
        // The request id is used as the graph node path, and DELETE is sent to that node.
        String graphPath = "/" + requestId;
        Bundle parameters = new Bundle();
        return requestSinglePage(graphPath, parameters, HttpMethod.DELETE);
    }

    /**
     * 
     * Wrap request function to request the server (Synchronized operation)
     * 
     * Please be caution, don't call synchronized operation in UI Thread
     * 
     * @param graphPath
     * @param parameters
     * @param httpMethod
     * @return
     */
    public static GraphResponse requestSinglePage(String graphPath, Bundle parameters, HttpMethod httpMethod) {
        // The current access token is read at call time, so a logout before this point affects the
        // request.
        GraphRequest graphRequest =
                new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, parameters, httpMethod);
        // Blocks the calling thread until the server answers or the request fails.
        return graphRequest.executeAndWait();
    }

    /**
     * 
     * Wrap request function to request the server (Synchronized operation)
     * 
     * Please be caution, don't call synchronized operation in UI Thread
     * 
     * @param graphPath
     * @param parameters
     * @param httpMethod
     * @return
     */
    public static List<GraphResponse> requestAllPages(String graphPath, Bundle parameters, HttpMethod httpMethod) {
        GraphRequest graphRequest =
                new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, parameters, httpMethod);
        // Always holds at least one response, because the first request is executed
        // unconditionally.
        List<GraphResponse> multipleGraphResponse = new ArrayList<GraphResponse>();
        requestAllPages(multipleGraphResponse, graphRequest);
        return multipleGraphResponse;
    }


    /**
     * Request all pages (Synchronized operation)
     * 
     * Please be caution, don't call synchronized operation in UI Thread
     * 
     * @param multipleGraphResponse
     * @param graphRequest
     */
    private static void requestAllPages(List<GraphResponse> multipleGraphResponse, GraphRequest graphRequest) {

        // The recursion ends when a response has no next-page request, which also covers a page
        // without paging data. Each page adds one stack frame, and responses keep page order.
        if (graphRequest != null) {
            GraphResponse graphResponse = graphRequest.executeAndWait();
            multipleGraphResponse.add(graphResponse);
            requestAllPages(multipleGraphResponse,
                    graphResponse.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT));
        }
    }
}
