/*
 * Keeps two separate maps from user id to nickname, one for games accounts and one for fb
 * accounts, each stored as a single JSON object text such as {"uid1":"Ann"}. Each read looks in
 * the app file first and then in external storage, and copies what it finds into the other
 * location so that both stay in step. An update reads the current text, puts the new pair into it,
 * and writes the result back to both locations only when the text changed. External storage is
 * used only when the storage permission check passes; otherwise only the app file is read or
 * written.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.config.R2Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNameUtils
{
    /**
     * get google Nick name by google user id
     *
     * @param context           context
     * @param googleGamesUid    google user id
     * @return google user name
     */
    public static String getGoogleGamesNickname(Context context, String googleGamesUid)
    {
        // Stays "" when no stored map exists, when the id is empty or not in the map, or when the
        // stored text is not valid JSON.
        String googleNick = "";
        String content = getGoogleGamesNicknameInfo(context);
        if (!TextUtils.isEmpty(content))
        {
            googleNick = getName(googleGamesUid, content);
        }

        return googleNick;
    }

    /**
     * get facebook Nick name by fb user id
     *
     * @param context           context
     * @param fbUid             fb user id
     * @return fb user name
     */
    public static String getFbNickname(Context context, String fbUid)
    {
        String fbNick = "";
        String content = getFbNicknameInfo(context);
        if (!TextUtils.isEmpty(content))
        {
            fbNick = getName(fbUid, content);
        }

        return fbNick;
    }

    /**
     * update facebook Nick name by fb user id
     *
     * @param context           context
     * @param fbUid             fb user id
     * @param fbNickname        fb user name
     */
    public static void updateFbNickname(Context context, String fbUid, String fbNickname)
    {
        String sourceContent = getFbNicknameInfo(context);
        String targetContent = updateName(fbUid, fbNickname, sourceContent);
        // targetContent is never null, so equals is safe even when the stored text is null. If the
        // id or name was empty, or the stored text failed to parse, targetContent is "" and both
        // save helpers skip empty content, so nothing is written.
        if (!targetContent.equals(sourceContent))
        {
            saveFbNicknameInfo(context, targetContent);
        }
    }

    /**
     * update google Name
     *
     * @param context
     * @param googleGamesUid
     * @param googleGamesNickname
     */
    public static void updateGoogleGamesNickname(Context context, String googleGamesUid, String googleGamesNickname)
    {
        String sourceContent = getGoogleGamesNicknameInfo(context);
        String targetContent = updateName(googleGamesUid, googleGamesNickname, sourceContent);
        // The same rule applies as for the fb update: a "" result from updateName writes nothing,
        // because both save helpers ignore empty content.
        if (!targetContent.equals(sourceContent))
        {
            saveGoogleGamesNicknameInfo(context, targetContent);
        }
    }

    /**
     * get Google nickname info
     * @param context
     * @return
     */
    private static String getGoogleGamesNicknameInfo(Context context)
    {
        String content;

        // Get app file
        content = getGoogleGamesNicknameInfoFromAppFile(context);
        // A hit in the app file is mirrored to external storage on every read, so a copy lost from
        // external storage is restored there.
        if (!TextUtils.isEmpty(content))
        {
            saveGoogleGamesNicknameInfoToExSdCard(context, content);
            return content;
        }

        //Get external storage
        content = getGoogleGamesNicknameInfoFromExSdCard(context);
        // This is reached only when the app file was empty, and a hit here refills the app file.
        // The result may be null or "" when neither location has data.
        if (!TextUtils.isEmpty(content))
        {
            saveGoogleGamesNicknameInfoToAppFile(context, content);
            return content;
        }

        return content;
    }

    /**
     * save Google nickname info
     * @param context
     * @param content
     */
    private static void saveGoogleGamesNicknameInfo(Context context, String content)
    {
        // Writes the app file first and then external storage. Each write is independent, so a
        // failure on one does not stop the other.
        saveGoogleGamesNicknameInfoToAppFile(context, content);
        saveGoogleGamesNicknameInfoToExSdCard(context, content);
    }

    /**
     * get facebook nickname info from app file
     * @param context
     * @return
     */
    private static String getFbNicknameInfo(Context context)
    {
        String content = null;
        //Get app file
        content = getFbNicknameInfoFromAppFile(context);
        // The order matches the games lookup: app file first with a mirror to external storage,
        // then external storage with a copy back into the app file.
        if (!TextUtils.isEmpty(content))
        {
            saveFbNicknameInfoToExSdCard(context, content);
            return content;

        }
        //Get  External storage
        content = getFbNicknameInfoFromExSdCard(context);
        if (!TextUtils.isEmpty(content))
        {
            saveFbNicknameInfoToAppFile(context, content);
            return content;
        }

        return content;
    }

    /**
     * save facebook nickname info
     * @param context
     * @param content
     */
    private static void saveFbNicknameInfo(Context context, String content)
    {
            saveFbNicknameInfoToAppFile(context, content);
            saveFbNicknameInfoToExSdCard(context, content);
    }

    private static String getGoogleGamesNicknameInfoFromAppFile(Context context)
    {
        return AppFileHelper.getContent(context, R2Constants.getGoogleGamesNicknameSaveName());
    }

    private static boolean saveGoogleGamesNicknameInfoToAppFile(Context context, String content)
    {
        boolean ret = false;
        if (!TextUtils.isEmpty(content))
        {
            ret = AppFileHelper.saveContent(context, R2Constants.getGoogleGamesNicknameSaveName(), content);
        }
        return ret;
    }

    private static boolean saveGoogleGamesNicknameInfoToExSdCard(Context context, String content)
    {
        boolean ret = false;
        // Without the storage permission nothing is attempted and false is returned, so only the
        // app file holds the map.
        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return ret;
        }

        if (!TextUtils.isEmpty(content))
        {
            try
            {
                // Exceptions from the file write are caught and reported as false.
                ret = FileHelper.saveStringToFile(context, content, R2Constants.getGoogleGamesNicknameSavePath(context));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return ret;
    }

    private static String getGoogleGamesNicknameInfoFromExSdCard(Context context)
    {
        String content = null;
        // Returns null, not "", when the permission is missing or the read throws.
        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return content;
        }

        try
        {
            content = FileHelper.getStringFromFile(context, R2Constants.getGoogleGamesNicknameSavePath(context));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return content;
    }

    /**
     *get Facebook nickname from app file
     * @param context
     * @return
     */
    private static String getFbNicknameInfoFromAppFile(Context context)
    {
        return AppFileHelper.getContent(context, R2Constants.getFbNicknameSaveName());
    }

    /**
     *save Fb nickname to app file
     * @param context
     * @return
     */
    private static boolean saveFbNicknameInfoToAppFile(Context context, String content)
    {
        boolean ret = false;
        if (!TextUtils.isEmpty(content))
        {
            ret = AppFileHelper.saveContent(context, R2Constants.getFbNicknameSaveName(), content);
        }
        return ret;
    }

    /**
     * save Fb nickname to Extreal SdCard
     * @param context
     * @return
     */
    private static boolean saveFbNicknameInfoToExSdCard(Context context, String content)
    {
        boolean ret = false;
        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return ret;
        }

        if (!TextUtils.isEmpty(content))
        {
            try
            {
                ret = FileHelper.saveStringToFile(context, content, R2Constants.getFbNicknameSavePath(context));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     *get facebook nickname from Extreal SdCard
     * @param context
     * @return
     */
    private static String getFbNicknameInfoFromExSdCard(Context context)
    {
        String content = null;
        if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
        {
            return content;
        }

        try
        {
            content = FileHelper.getStringFromFile(context, R2Constants.getFbNicknameSavePath(context));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return content;
    }

    private static String getName(String uid, String content)
    {
        String nickname = "";
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(content))
        {
            return nickname;
        }

        try
        {
            // The whole stored text must parse as one JSON object, and any parse error leaves the
            // result "". For example, content {"42":"Ann"} gives "Ann" for uid "42" and "" for uid
            // "7".
            JSONObject contentJSON = new JSONObject(content);
            if (contentJSON.has(uid))
            {
                nickname = contentJSON.optString(uid);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return nickname;
    }

    private static String updateName(String uid, String name, String content)
    {
        String result = "";
        // An empty id or name returns "", which the save helpers then refuse to write.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(name))
        {
            return result;
        }

        try
        {
            JSONObject contentJSON;
            // Null or empty stored text starts a fresh map, so the first update for id "42" with
            // name "Ann" produces {"42":"Ann"}.
            if (TextUtils.isEmpty(content))
            {
                contentJSON = new JSONObject();
            }
            else
            {
                contentJSON = new JSONObject(content);
            }

            // put replaces any existing entry for the same id, so each id keeps only its latest
            // nickname.
            contentJSON.put(uid, name);
            result = contentJSON.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
