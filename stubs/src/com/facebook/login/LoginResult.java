// Stand-in for the Facebook SDK's LoginResult: given to FacebookCallback.onSuccess after a login;
// its callers read nothing from it (the new token is AccessToken.getCurrentAccessToken()).
package com.facebook.login;

public class LoginResult {

	LoginResult() {
	}
}
