/*
 * Immutable holder for a user's id and name, plus a picture address derived from the id when
 * constructed.
 */
package com.evrania.sdk.facebook.entity;

public class FbUserInfo {

    private String name;
    private String image;
    private String userId;

    public FbUserInfo(String userId, String name) {

        this.userId = userId;
        this.name = name;

        // Built once, so it keeps the id passed in; a null id puts the text "null" in the address.
        image = "https://graph.facebook.com/" + this.userId + "/picture";
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "FbUserInfo{" +
                "name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
