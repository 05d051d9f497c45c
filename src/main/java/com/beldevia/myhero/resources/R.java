package com.beldevia.myhero.resources;

public final class R {
    public static final class xml {
        /**
         * file_provider_paths
         */
        public static final int file_provider_paths=0x7f060000;
        /**
         * network_security_config
         */
        public static final int network_security_config=0x7f060001;
    }

    public static final class string {
        public static final int fb_app_id=0x7f070099;
        public static final int google_games_app_id=0x7f07009f;
    }
}
