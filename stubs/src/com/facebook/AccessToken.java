// Stand-in for the Facebook SDK's AccessToken: the signed-in user's id, the granted permissions and
// the expiry. The current token is kept by FacebookStandIn (set by login, cleared by logOut).
package com.facebook;

import java.util.Date;
import java.util.Set;

public final class AccessToken {

	private final String userId;
	private final Set<String> permissions;
	private final Date expires;

	public AccessToken(String userId, Set<String> permissions, Date expires) {
		this.userId = userId;
		this.permissions = permissions;
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return FacebookStandIn.getCurrentAccessToken();
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}
}
