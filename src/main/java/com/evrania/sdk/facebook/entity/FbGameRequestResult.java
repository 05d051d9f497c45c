/*
 * Holds the id of a sent game request and the ids of its recipients, exactly as they were given.
 * The list is kept and returned as the same reference.
 */
package com.evrania.sdk.facebook.entity;

import java.util.List;

public class FbGameRequestResult {

	private String requestId;
	private List<String> requestRecipients;

	public FbGameRequestResult(String requestId, List<String> requestRecipients) {
		this.requestId = requestId;
		this.requestRecipients = requestRecipients;
	}

	public String getRequestId() {
		return requestId;
	}

	public List<String> getRequestRecipients() {
		return requestRecipients;
	}

	@Override
	public String toString() {
		return "FbGameRequestResult{" +
				"requestId='" + requestId + '\'' +
				", requestRecipients=" + requestRecipients +
				'}';
	}
}
