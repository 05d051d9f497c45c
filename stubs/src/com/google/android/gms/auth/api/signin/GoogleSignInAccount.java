// Stand-in for Google Play services' GoogleSignInAccount: the signed-in local player's id and
// display name, as the sign-in stand-in activity answered them.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount[id=" + id + ", displayName=" + displayName + "]";
    }
}
