// Stand-in for Google Play services' GoogleSignInOptions and its Builder: holds the requested
// scopes, which the sign-in intent carries to the sign-in stand-in activity.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {

    private final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    List<Scope> getScopes() {
        return scopes;
    }

    public static final class Builder {

        private final List<Scope> scopes = new ArrayList<Scope>();

        public Builder() {
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            for (Scope s : scopes) {
                this.scopes.add(s);
            }
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<Scope>(scopes));
        }
    }
}
