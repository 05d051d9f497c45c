package com.evrania.sdk.google.games.entity;

public class GoogleGamesUserInfo {

    private String name;
    private String userId;

    /**
     * @param displayName the player's display name
     * @param playerId    the player id, which serves as the user id
     */
    public GoogleGamesUserInfo(String displayName, String playerId) {
        this.name = displayName;
        this.userId = playerId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "GoogleGamesUserInfo{" +
                "name='" + name + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
