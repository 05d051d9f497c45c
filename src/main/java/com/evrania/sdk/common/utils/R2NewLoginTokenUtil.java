/*
 * Loads and stores a login token string in two places, an app file and an external-storage file. A
 * lookup tries the app file and then external storage, and any token it finds is written back to
 * both, so a copy present in only one place is restored to the other. Saving writes the app file
 * and then, if the storage permission is granted, the external file.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import com.evrania.sdk.config.R2Constants;

public class R2NewLoginTokenUtil {


    /**
     *  Get login token
     * @param context
     * @return
     */
    public static String getLoginToken(Context context)
    {
        R2Logger.i("R2NewLoginTokenUtil getLoginToken() called");

        String token = null;
        try
        {
            //getFromApp
            token = getTokenFromAppFile(context);
            // An empty app-file value counts as missing, just like null, and triggers the external
            // lookup.
            if(null == token || "".equals(token))
            {
                R2Logger.i("cannot find login token in the app new file");
                //getFromExternal
                token = getTokenFromExSdCard(context);
                if(null == token || "".equals(token))
                {
                    R2Logger.i("cannot find login token in the built-in sdcard new file");
                }
                else
                {
                    R2Logger.i("find login token in the built-in sdcard new file");
                }
            }
            else
            {
                R2Logger.i("find login token in the app new file");
            }
        }
        catch (Exception e)
        {
            // Any exception from either lookup yields null, which also skips the write-back below.
            e.printStackTrace();
            token = null;
        }

        // Rewriting after every successful read keeps both stores in step; a token found only on
        // external storage is copied into the app file here.
        if(null != token && !"".equals(token))
        {
            saveOrUpdateLoginToken(context, token);
        }
        return token;
    }

    public static void saveOrUpdateLoginToken(Context context, String token)
    {
        // A null context or an empty token is ignored, so an empty value can never overwrite a
        // stored token.
        if(null == context || R2Checker.isStringNullOrEmpty(token))
        {
            return;
        }

        saveLoginToken(context , token);
    }

    /**
     *  save login token
     * @param context
     * @param token
     */
    private static void saveLoginToken(Context context, String token)
    {
        R2Logger.i("R2NewLoginTokenUtil saveLoginToken() called");

        boolean isOk = saveTokenToAppFile(context, token);
        if(isOk)
        {
            R2Logger.i("login token is saved in the app new file");
        }

        // The external write runs even when the app-file write failed. Both results are only
        // logged, not returned.
        isOk = saveTokenToExSdCard(context, token);
        if(isOk)
        {
            R2Logger.i("login token is saved in the built-in sdcard new file");
        }
    }


    /**
     * getFromAppFile
     * @param context
     * @return
     */
    private static String getTokenFromAppFile(Context context)
    {
        return AppFileHelper.getContent(context, R2Constants.getNewTokenSaveName());
    }

    private static boolean saveTokenToAppFile(Context context, String token)
    {
        boolean ret = false;
        if(R2Checker.isStringNotNullAndEmpty(token))
        {
            ret = AppFileHelper.saveContent(context, R2Constants.getNewTokenSaveName(), token);
        }
        return ret;
    }

    private static boolean saveTokenToExSdCard(Context context, String token)
    {
        boolean ret = false;
        // Without the permission, false is returned and only the app file holds the token.
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return ret;
        }

        if(R2Checker.isStringNotNullAndEmpty(token))
        {
            try
            {
                ret = FileHelper.saveStringToFile(context, token, R2Constants.getNewTokenSavePath(context));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return ret;
    }

    private static String getTokenFromExSdCard(Context context)
    {
        String content = null;
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return content;
        }

        try
        {
            content = FileHelper.getStringFromFile(context, R2Constants.getNewTokenSavePath(context));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return content;
    }
}
