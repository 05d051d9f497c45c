/*
 * Describes one request for NetworkService: URL, method, body, a loggable representation and the
 * attempt count.
 */
package com.evrania.sdk.network;

public abstract class NetworkRequestData {
    public abstract String getUrl();
    public abstract String getMethod();
    public abstract String getParams();

    public abstract String getRepresentation();
    public abstract int getRequestTimes();
}
