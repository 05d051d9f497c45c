/*
 * Finds a temporary login id by trying plain-text stores first and encrypted stores second. The
 * plain-text lookup reads the app file and then external storage, and writes any hit back to both
 * locations. Only if that finds nothing are the encrypted app file and the encrypted external file
 * read in turn and decrypted through LocalDataProtection.decrypt_base64. A value found in the
 * encrypted stores is returned without being copied into the plain-text stores. Saving always goes
 * to the plain-text stores.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.sec.LocalDataProtection;

public class R2NewTempLoginUtil {

    /**
     *  Get TempLoginId
     * @param context  Context
     * @return  TempLoginId
     */
    public static String getTempLoginId(Context context)
    {
        R2Logger.i("getTempLoginId() called");

        String account = null;
        try
        {
            // TextUtils.isEmpty treats null and "" alike, so either outcome of the plain lookup
            // moves on to the encrypted stores.
            account = getUnEncryptedTempLoginId(context);
            if(TextUtils.isEmpty(account))
            {
                account = getEncryptedNewTempLoginIdFromAppFile(context);
                if(null == account || "".equals(account))
                {
                    R2Logger.i("cannot find tempLoginId in the app file");
                    account = getEncryptedNewTempLoginIdFromExSdCard(context);
                    if(null == account || "".equals(account))
                    {
                        R2Logger.i("cannot find tempLoginId in the built-in sdcard file");
                    }
                    else
                    {
                        R2Logger.i("find login tempLoginId in the built-in sdcard file");
                    }
                }
                else
                {
                    R2Logger.i("find login tempLoginId in the app file");
                }
            }
        }
        catch (Exception e)
        {
            // Any exception in either stage yields null for the whole lookup.
            e.printStackTrace();
            account = null;
        }

        return account;
    }


    private static String getUnEncryptedTempLoginId(Context context)
    {
        R2Logger.i("getUnEncryptedTempLoginId() called");

        String account = null;
        try
        {
            account = getNewTempLoginIdFromAppFile(context);
            // An empty app-file value is treated like a missing one and triggers the
            // external-storage read.
            if(null == account || "".equals(account))
            {
                R2Logger.i("cannot find tempLoginId in the app new file");
                account = getNewTempLoginIdFromExSdCard(context);
                if(null == account || "".equals(account))
                {
                    R2Logger.i("cannot find tempLoginId in the built-in sdcard new file");
                }
                else
                {
                    R2Logger.i("find login tempLoginId in the built-in sdcard new file");
                }
            }
            else
            {
                R2Logger.i("find login tempLoginId in the app new file");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            account = null;
        }

        // Rewriting a hit to both plain stores copies an id found in only one location into the
        // other.
        if(null != account && !"".equals(account))
        {
            saveTempLoginId(context , account);
        }
        return account;
    }

    /**
     * There is no context check here. A null or empty account writes nothing, because both save
     * helpers skip empty values, and the external write is attempted even if the app-file write
     * failed.
     */
    public static void saveTempLoginId(Context context, String account)
    {
        R2Logger.i("saveTempLoginId() called");

        boolean isOk = saveNewTempLoginIdToAppFile(context, account);
        if(isOk)
        {
            R2Logger.i("tempLoginId is saved in the app new file");
        }

        isOk = saveNewTempLoginIdToExSdCard(context, account);
        if(isOk)
        {
            R2Logger.i("tempLoginId is saved in the built-in sdcard new file");
        }
    }

    // UnEncryptedTempLoginIdSaveToApp
    private static boolean saveNewTempLoginIdToAppFile(Context context, String account)
    {
        boolean ret = false;
        if(R2Checker.isStringNotNullAndEmpty(account))
        {
            ret = AppFileHelper.saveContent(context, R2Constants.getUnEncryptedNewTempLoginIdSaveName(), account);
        }
        return ret;
    }

    private static boolean saveNewTempLoginIdToExSdCard(Context context, String account)
    {
        boolean ret = false;
        // Without the storage permission, the external copy is skipped and false is returned.
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return ret;
        }

        if(R2Checker.isStringNotNullAndEmpty(account))
        {
            try
            {
                ret = FileHelper.saveStringToFile(context, account, R2Constants.getUnEncryptedNewTempLoginIdSavePath(context));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return ret;
    }

    // UnEncryptedTempLoginIdFromApp
    private static String getNewTempLoginIdFromAppFile(Context context)
    {
        return AppFileHelper.getContent(context, R2Constants.getUnEncryptedNewTempLoginIdSaveName());
    }

    private static String getNewTempLoginIdFromExSdCard(Context context)
    {
        String content = null;
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return content;
        }

        try
        {
            content = FileHelper.getStringFromFile(context, R2Constants.getUnEncryptedNewTempLoginIdSavePath(context));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return content;
    }

    // EncryptedNewTempLoginIdFromApp
    private static String getEncryptedNewTempLoginIdFromAppFile(Context context)
    {
        // Reads the encrypted app file; a missing or empty value gives null from
        // decryptTempLoginId rather than "".
        return decryptTempLoginId(AppFileHelper.getContent(context, R2Constants.getNewTempLoginIdSaveName()));
    }

    // EncryptedNewTempLoginIdFromAppSdCard
    private static String getEncryptedNewTempLoginIdFromExSdCard(Context context)
    {
        String content = null;
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return content;
        }

        try
        {
            content = FileHelper.getStringFromFile(context, R2Constants.getNewTempLoginIdSavePath(context));
            // Only non-empty text is decrypted, and any exception, including one from decryption,
            // makes the result null.
            if(null != content && !"".equals(content))
            {
                content = decryptTempLoginId(content);
            }
        }
        catch (Exception e)
        {
            content = null;
            e.printStackTrace();
        }

        return content;
    }

    private static String decryptTempLoginId(String encryptTempLoginId)
    {
        String decryptTempLoginId = null;

        // Null and "" both return null here, which getTempLoginId treats as not found.
        if(TextUtils.isEmpty(encryptTempLoginId))
        {
            return decryptTempLoginId;
        }

        // Whatever decrypt_base64 returns is passed through unchanged.
        decryptTempLoginId = new LocalDataProtection().decrypt_base64(encryptTempLoginId);

        return decryptTempLoginId;
    }
}
