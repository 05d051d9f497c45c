/*
 * An account and password pair that converts to and from a JSON object with the keys "account" and
 * "password", and is persisted as the last login account through R2LoginAccountUtil. Saving
 * rejects incomplete data, serializes the pair and hands the JSON string to
 * saveOrUpdateLastLoginAccount. Loading reads that string back, parses it, and yields null unless
 * both fields come back non-empty.
 */
package com.evrania.sdk.entity;

import android.content.Context;

import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2LoginAccountUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class R2Account {
    private String account = "";
    private String password = "";

    public R2Account() {
        account = "";
        password = "";
    }

    /**
     * Malformed JSON leaves both fields empty instead of throwing, and missing keys default to
     * empty too; either way isDataComplete then returns false.
     */
    public R2Account(String accountWithPasswordInJson) {
        try {
            JSONObject joAccountWithPassword = new JSONObject(accountWithPasswordInJson);
            account = joAccountWithPassword.optString("account", "");
            password = joAccountWithPassword.optString("password", "");
        } catch (JSONException e) {
            e.printStackTrace();
            account = "";
            password = "";
        }
    }

    /**
     * Stores the values as given without validation; the static save methods and isDataComplete
     * guard against empty input later.
     */
    public R2Account(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * True only when R2Checker.isStringNullOrEmpty rejects neither field.
     */
    public boolean isDataComplete() {
        return !(R2Checker.isStringNullOrEmpty(account)
                || R2Checker.isStringNullOrEmpty(password));
    }

    public JSONObject toJSONObject() {
        // Stays null when either field is incomplete or a put fails, so callers must null-check
        // the result.
        JSONObject joAccountWithPassword = null;
        if (!(R2Checker.isStringNullOrEmpty(account)
                || R2Checker.isStringNullOrEmpty(password))) {
            joAccountWithPassword = new JSONObject();
            try {
                joAccountWithPassword.put("account", account);
                joAccountWithPassword.put("password", password);
            } catch (JSONException e) {
                e.printStackTrace();
                joAccountWithPassword = null;
            }
        }
        return joAccountWithPassword;
    }

    @Override
    public String toString() {
        return "R2Account [account=" + account + ", password=" + password
                + "]";
    }

    public static R2Account getLastLoginAccount(Context context) {
        String accountWithPasswordInJsonString = R2LoginAccountUtil.getLastLoginAccount(context);
        R2Account r2AccountWithPassword = null;
        // Returns null both when nothing is stored and when the stored JSON lacks a non-empty
        // account or password.
        if (R2Checker.isStringNotNullAndEmpty(accountWithPasswordInJsonString)) {
            r2AccountWithPassword = new R2Account(accountWithPasswordInJsonString);
            if (!r2AccountWithPassword.isDataComplete()) {
                r2AccountWithPassword = null;
            }
        }

        return r2AccountWithPassword;
    }

    public static void saveLastLoginAccount(Context context, String account, String password) {
        // Rejecting here avoids building an account object that the overload would discard anyway.
        if (R2Checker.isStringNullOrEmpty(account)
                || R2Checker.isStringNullOrEmpty(password)) {
            return;
        }

        R2Account r2AccountWithPassword = new R2Account(account, password);
        saveLastLoginAccount(context, r2AccountWithPassword);
    }

    public static void saveLastLoginAccount(Context context, R2Account r2AccountWithPassword) {
        // Checked again here because this overload can be called directly, and a null context
        // cannot reach storage.
        if (context == null
                || r2AccountWithPassword == null
                || !r2AccountWithPassword.isDataComplete()) {
            return;
        }

        JSONObject joAccountWithPassword = r2AccountWithPassword.toJSONObject();
        // toJSONObject can return null when a put fails, so this second check is still needed.
        if (joAccountWithPassword == null) {
            return;
        }
        R2LoginAccountUtil.saveOrUpdateLastLoginAccount(context,
                joAccountWithPassword.toString());
    }
}
