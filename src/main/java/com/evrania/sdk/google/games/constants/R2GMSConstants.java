package com.evrania.sdk.google.games.constants;

import com.evrania.sdk.google.games.entity.GoogleGamesError;

public class R2GMSConstants {

    /**
     * Reported by login when Google Play services are missing. -9009 is taken by
     * GoogleGamesUtil.handleTaskException for exceptions other than ApiException.
     */
    public static final GoogleGamesError GOOGLE_PLAY_SERVICE_NOT_AVAILABLE_ERROR =
            new GoogleGamesError(-9001, "Google Play Services Not Available");
}
