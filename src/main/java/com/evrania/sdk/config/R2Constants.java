/*
 * SDK-wide constants grouped into nested classes, plus builders for external-storage file paths.
 * Each path method first asks R2PermissionUtil whether external storage access is granted and
 * returns an empty string if not. Otherwise it joins the external storage root, the fixed PATH
 * segment, and either the shared account file name or the app's package name followed by a file
 * name. That file name is the string MessageDigestHelper.MD5_DIGEST_HEX returns for a fixed seed,
 * so the same name is produced on every run. Callers must treat an empty result as "no path
 * available" before doing file I/O.
 */
package com.evrania.sdk.config;

import android.content.Context;
import android.os.Environment;

import com.evrania.sdk.common.utils.MessageDigestHelper;
import com.evrania.sdk.common.utils.R2PermissionUtil;

import java.io.File;

public final class R2Constants {

    public final static class PATH {
        /**
         * Relative segment placed under the external storage root by every path builder below.
         */
        public final static String R2_SD_FILE_PATH = "android/data/rt";
    }

    public final static String RESPONSE_OK = "0";

    public final static String R2UID = "r2uid";
    public final static String ACTIVATION_FLAG = "ActivationFlagIsSent";

    public final static class GAME_META_DATA {
        public final static String R2_GAME_ID = "R2_GAME_ID";
        public final static String R2_CHANNEL_ID = "R2_CHANNEL_ID";
        public final static String R2_OP_PLATFORM = "R2_OP_PLATFORM";
        public final static String GOOOGLE_IAB_PUBLIC_KEY = "GOOGLE_IAB_PUBLIC_KEY";
        public final static String R2_USER_TERMS_URL = "R2_USER_TERMS_URL";
    }

    public final static class DEBUGGER {
        public final static String SDK_TAG = "r2_sdk";
    }

    public final static class NETWORK {

        // Request号
        public final static int REQUEST_TIME = 2;

        // 网络访问连接超时时间
        public final static int CONNECTION_TIMEOUT = 30 * 1000;

        // 网络访问Socket超时时间
        public final static int SOCKET_TIMEOUT = 30 * 1000;

    }

    public final static class VERSION {
        public final static String NAME = "v7.0.0";
        public final static int NUMBER = 400;
    }

    public final static class ACCOUNT {
        /**
         * The SD file name and the preference file name share the value "r2ac"; only the SD one is
         * used here, by getAccountFilePath.
         */
        public final static String R2_ACCOUNT_SD_FILE_NAME = "r2ac";
        public final static String R2_ACCOUNT_PREF_FILE_NAME = "r2ac";
        public final static String R2_ACCOUNT_PREF_KEY_NAME = "nacct";

        public final static String R2_OLD_TEMP_ACCOUNT_PREF_FILE_NAME = "UserInfoR2";
        public final static String R2_OLD_TEMP_ACCOUNT_PREF_KEY_NAME = "account";
    }

    public final static class SP {
        public final static String FACEBOOK_TOKEN = "R2_FACEBOOK_TOKEN";
    }

    /**
     * Unlike the other builders, this path has no package-name segment; with a root of
     * /storage/emulated/0 it is /storage/emulated/0/android/data/rt/r2ac for every app that uses
     * this class.
     */
    public static String getAccountFilePath(Context context) {

        // Returned unchanged when the permission check fails, so an empty string signals that
        // storage is unavailable.
        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;

        // getExternalStorageDirectory() returns a File; string concatenation uses its toString(),
        // which is the absolute root path.
        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + R2Constants.ACCOUNT.R2_ACCOUNT_SD_FILE_NAME;

        return path;
    }

    // --save fb nickname
    public static String getFbNicknameSaveName() {
        // The fixed seed keeps the file name stable across launches, so a later run finds the
        // nickname file written earlier.
        return MessageDigestHelper
                .MD5_DIGEST_HEX("r2fbnickname");
    }

    public static String getFbNicknameSavePath(Context context) {

        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;


        // Produces root/android/data/rt/<package name>/<digest name>, keeping each app's files in
        // its own directory.
        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getFbNicknameSaveName();

        return path;
    }


    public static String getGoogleGamesNicknameSaveName() {
        // A different seed from the Facebook nickname name, so the two nicknames land in separate
        // files.
        return MessageDigestHelper
                .MD5_DIGEST_HEX("r2ggnickname");
    }

    public static String getGoogleGamesNicknameSavePath(Context context) {

        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;

        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getGoogleGamesNicknameSaveName();

        return path;
    }


    // --save token
    public static String getTokenSaveName() {
        // The three token names below come from three distinct seeds, so each token kind gets its
        // own file in the same directory.
        return MessageDigestHelper.MD5_DIGEST_HEX("r2tokensavename");
    }

    public static String getNewTokenSaveName() {
        return MessageDigestHelper.MD5_DIGEST_HEX("r2newtokensavename");
    }

    public static String getR2APITokenSaveName() {
        return MessageDigestHelper.MD5_DIGEST_HEX("r2apitokensavename");
    }

    /**
     * Same permission check and layout as the other per-package builders; only the final file name
     * differs.
     */
    public static String getNewTokenSavePath(Context context) {

        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;


        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getNewTokenSaveName();

        return path;
    }

    public static String getTokenSavePath(Context context) {

        String err_path = "";
        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;

        // The old-style token file sits beside the new one in the per-package directory,
        // distinguished only by its name.
        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getTokenSaveName();

        return path;
    }

    public static String getR2APITokenSavePath(Context context) {

        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;


        // Same layout, with the name derived from the API-token seed.
        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getR2APITokenSaveName();

        return path;
    }

    // --save last login account
    public static String getLastLoginAccountSaveName() {
        // Fixed seed, so the last-login file is found again on the next launch.
        return MessageDigestHelper
                .MD5_DIGEST_HEX("r2lastloginaccountsavename");
    }

    public static String getLastLoginAccountSavePath(Context context) {

        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;

        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getLastLoginAccountSaveName();

        return path;
    }

    public static String getActivationFlagSaveName() {

        return MessageDigestHelper
                .MD5_DIGEST_HEX("r2activationflagsavename");
    }

    /**
     * Builds the per-package path for the activation-flag file; an empty string again means
     * permission is missing.
     */
    public static String getActivationFlagSavePath(Context context) {

        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;

        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getActivationFlagSaveName();

        return path;
    }

    public static String getNewTempLoginIdSaveName() {
        return MessageDigestHelper
                .MD5_DIGEST_HEX("r2newtemploginidsavename");
    }

    public static String getNewTempLoginIdSavePath(Context context) {

        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;

        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getNewTempLoginIdSaveName();

        return path;
    }

    /**
     * The seed differs from the one in getNewTempLoginIdSaveName, so the two temp login id files
     * never collide.
     */
    public static String getUnEncryptedNewTempLoginIdSaveName() {
        return MessageDigestHelper
                .MD5_DIGEST_HEX("r2UnEncryptednewtemploginidsavename");
    }

    public static String getUnEncryptedNewTempLoginIdSavePath(Context context) {

        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;

        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getUnEncryptedNewTempLoginIdSaveName();

        return path;
    }

    public static String getR2APITempLoginIdSaveName() {
        return MessageDigestHelper
                .MD5_DIGEST_HEX("r2apitemploginidsavename");
    }

    /**
     * Last of the per-package builders, following the same check, then root, segment, package and
     * name order.
     */
    public static String getR2APITempLoginIdSavePath(Context context) {

        String err_path = "";

        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return err_path;


        String path = Environment.getExternalStorageDirectory()
                + File.separator + R2Constants.PATH.R2_SD_FILE_PATH
                + File.separator + context.getPackageName() + File.separator
                + getR2APITempLoginIdSaveName();

        return path;
    }
}
