package com.evrania.sdk.config;

/**
 * The R2 server endpoints the SDK's account requests are sent to.
 */
public enum R2RequestURL {

	LOGIN("/user/login"),
	LOGIN_WITH_TOKEN("/user/tokenLogin"),
	QUERY_IDS_RELATIONSHIP("/user/queryIdsRelationship"),
	BIND_THIRD_PARTY_UID("/user/bindThirdPartyUid"),
	UNBIND_THIRD_PARTY_UID("/user/unbindThirdPartyUid");

	private static final String HOST = "https://api.sdk-vendor.example";

	private final String path;

	R2RequestURL(String path) {
		this.path = path;
	}

	public String getUrl() {
		return HOST + path;
	}
}
