// Stand-in for the Facebook SDK's Profile: the signed-in user's name. The current profile is kept by
// FacebookStandIn (set by login, cleared by logOut).
package com.facebook;

public final class Profile {

	private final String name;

	public Profile(String name) {
		this.name = name;
	}

	public static Profile getCurrentProfile() {
		return FacebookStandIn.getCurrentProfile();
	}

	public String getName() {
		return name;
	}
}
