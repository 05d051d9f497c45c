/*
 * Keeps the last login account in two copies: one in the app's files folder through AppFileHelper,
 * and one at a shared-storage path through FileHelper, used only while WRITE_EXTERNAL_STORAGE is
 * granted. A read tries the app file first and falls back to the sdcard copy. Any non-empty result
 * is written back to both copies, so a copy found only on the sdcard is restored into the app
 * file. Errors are printed and turn into null or false.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

import com.evrania.sdk.config.R2Constants;

/**
 * Keeps the last login account (its JSON text, see R2Account) in the app file and on the built-in
 * sdcard, the way R2NewLoginTokenUtil keeps the login token.
 */
public class R2LoginAccountUtil {

    /**
     *  Get last login account
     * @param context
     * @return
     */
    public static String getLastLoginAccount(Context context)
    {
        R2Logger.i("R2LoginAccountUtil getLastLoginAccount() called");

        String account = null;
        try
        {
            //getFromApp
            account = getAccountFromAppFile(context);
            // Null and "" both count as no account, so an empty app file falls through to the
            // sdcard copy.
            if(null == account || "".equals(account))
            {
                R2Logger.i("cannot find last login account in the app file");
                //getFromExternal
                account = getAccountFromExSdCard(context);
                if(null == account || "".equals(account))
                {
                    R2Logger.i("cannot find last login account in the built-in sdcard file");
                }
                else
                {
                    R2Logger.i("find last login account in the built-in sdcard file");
                }
            }
            else
            {
                R2Logger.i("find last login account in the app file");
            }
        }
        catch (Exception e)
        {
            // An exception drops whatever was found, so nothing is written back below.
            e.printStackTrace();
            account = null;
        }

        if(null != account && !"".equals(account))
        {
            // Rewrites both copies, even when both already exist. For example, an account found
            // only on the sdcard is copied into the app file again.
            saveOrUpdateLastLoginAccount(context, account);
        }
        return account;
    }

    public static void saveOrUpdateLastLoginAccount(Context context, String account)
    {
        // A null context or an empty account writes nothing, so an empty string never replaces a
        // saved account.
        if(null == context || R2Checker.isStringNullOrEmpty(account))
        {
            return;
        }

        saveLastLoginAccount(context, account);
    }

    /**
     *  save last login account
     * @param context
     * @param account
     */
    private static void saveLastLoginAccount(Context context, String account)
    {
        R2Logger.i("R2LoginAccountUtil saveLastLoginAccount() called");

        boolean isOk = saveAccountToAppFile(context, account);
        if(isOk)
        {
            R2Logger.i("last login account is saved in the app file");
        }

        // Runs whether or not the app-file write worked; a failure only shows as a missing log
        // line.
        isOk = saveAccountToExSdCard(context, account);
        if(isOk)
        {
            R2Logger.i("last login account is saved in the built-in sdcard file");
        }
    }

    private static String getAccountFromAppFile(Context context)
    {
        return AppFileHelper.getContent(context, R2Constants.getLastLoginAccountSaveName());
    }

    private static boolean saveAccountToAppFile(Context context, String account)
    {
        boolean ret = false;
        if(R2Checker.isStringNotNullAndEmpty(account))
        {
            ret = AppFileHelper.saveContent(context, R2Constants.getLastLoginAccountSaveName(), account);
        }
        return ret;
    }

    private static boolean saveAccountToExSdCard(Context context, String account)
    {
        boolean ret = false;
        // Without the permission this returns false and does not touch shared storage.
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return ret;
        }

        if(R2Checker.isStringNotNullAndEmpty(account))
        {
            try
            {
                // FileHelper makes any missing parent folders before writing.
                ret = FileHelper.saveStringToFile(context, account, R2Constants.getLastLoginAccountSavePath(context));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return ret;
    }

    private static String getAccountFromExSdCard(Context context)
    {
        String content = null;
        // Without the permission this returns null, which getLastLoginAccount treats as not found.
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return content;
        }

        try
        {
            content = FileHelper.getStringFromFile(context, R2Constants.getLastLoginAccountSavePath(context));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return content;
    }
}
