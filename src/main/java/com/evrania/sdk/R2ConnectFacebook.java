/*
 * Binds the current r2Uid to a Facebook uid by running R2ThirdPartyUidBind while an optional
 * loading dialog is shown, and reports the outcome through R2ConnectFbCallback. For server codes
 * 1008, 1009 and 1010 it does not report an error. Instead it asks the user to log in as the
 * account tied to the Facebook uid, runs that login on a background task and saves the returned
 * token state. The flags isCancelled and cancelledWithQuit are shared between the dialog's cancel
 * listener and the result handlers. They decide whether a closed dialog counts as a user cancel
 * and whether results still reach the caller. Construct the object, then call doConnect.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.callbacks.R2ConnectFbCallback;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.common.utils.R2SdkAsyncTask;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseBindThirdPartyUidData;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.widget.R2LoadingView;

/**
 * Binds r2Uid and fb Uid , that is to get the combination of r2Uid and fb Uid
 * which is stored in evrania server;
 * 
 * Note : ONLY being called after the r2Uid,login token and fb Uid are gotten.
 * 
 */
public class R2ConnectFacebook {

    private String mR2Uid;
    private String mFbUid;
    private Activity mAct;
    private Context mCtx;
    private R2ConnectFbCallback mCallback;

    /**
     * Set true by the dialog's cancel listener on every cancel, including cancels the code
     * triggers itself. Results are passed to mCallback only while this is false.
     */
    private volatile boolean isCancelled = false;
    /**
     * True means the next dialog cancel came from the user and must be reported as onCancel. The
     * code sets it false just before cancelling the dialog itself, so that close stays silent.
     */
    private volatile boolean cancelledWithQuit = true;

    private R2LoadingView dialog = null;

    /**
     * When false no dialog is ever created, so the cancel listener never runs and isCancelled
     * stays false.
     */
    private boolean isProgressDialogUsed = true;

    public boolean isProgressDialogUsed() {
        return isProgressDialogUsed;
    }

    public void setProgressDialogUsed(boolean isProgressDialogUsed) {
        this.isProgressDialogUsed = isProgressDialogUsed;
    }

    /**
     * Cancels any previous dialog silently by clearing cancelledWithQuit first, then builds a new
     * one that cannot be dismissed by touching outside it.
     */
    private void showSystemDefaultProgressDialog() {
        if (isProgressDialogUsed) {
            if (dialog != null) {
                cancelledWithQuit = false;
                dialog.cancel();
                dialog = null;
            }
            dialog = new R2LoadingView(mAct);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    isCancelled = true;
                    R2Logger.e("progressDialog is cancelled,now isCancelled = true");
                    if (cancelledWithQuit) {
                        mCallback.onCancel();
                    }
                }
            });
            // Reset after the old dialog is cancelled, because that cancel runs the listener and
            // sets isCancelled to true; without this reset a new request would start out as
            // cancelled.
            isCancelled = false;
            cancelledWithQuit = true;
            dialog.show();
        }
    }

    /**
     * Only cancels the dialog and leaves the field set. The next showSystemDefaultProgressDialog
     * cancels it again before replacing it.
     */
    private void cancelSystemDefaultProgressDialog() {
        if (isProgressDialogUsed && (dialog != null)) {
            dialog.cancel();
        }
    }

    /**
     * Handles the result of the bind request started in doConnect. Each branch clears
     * cancelledWithQuit before closing the dialog, so that closing is not reported to the caller
     * as a cancel.
     */
    private R2Callback<ResponseBindThirdPartyUidData> mBindCallback = new R2Callback<ResponseBindThirdPartyUidData>() {

        @Override
        public void onSuccess(ResponseBindThirdPartyUidData result) {
            R2Logger.e("bind r2Uid and fbUid success, so bind Facebook success with current r2Uid");
            if (!isCancelled) {
                mCallback.onBindSuccess(result);
            }
            cancelledWithQuit = false;
            cancelSystemDefaultProgressDialog();
        }

        @Override
        public void onError(R2Error error) {
            R2Logger.e("bind r2Uid and fbUid error");
            if (error != null) {
                String code = error.getCode();
                // Code 1008 shows the create-account hint, and codes 1009 and 1010 show the
                // switch-account hint. Any other code, or a null error, goes to mCallback.onError
                // unless the dialog was cancelled.
                if ("1008".equals(code)) {
                    handle1008Error();
                } else if ("1009".equals(code)) {
                    handle1009Error();
                } else if ("1010".equals(code)) {
                    handle1010Error();
                } else if (!isCancelled) {
                    mCallback.onError(error);
                }
            } else if (!isCancelled) {
                mCallback.onError(error);
            }
            cancelledWithQuit = false;
            cancelSystemDefaultProgressDialog();
        }

        @Override
        public void onCancel() {
            R2Logger.e("bind r2Uid and fbUid cancel");
            // Reported even when isCancelled is true, unlike the success and error paths.
            mCallback.onCancel();
            cancelledWithQuit = false;
            cancelSystemDefaultProgressDialog();
        }

    };

    private void handle1010Error() {
        if (!isCancelled) {
            showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_switch_fb_account_hint"));
        } 
    }

    private void handle1009Error() {
        if (!isCancelled) {
            showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_switch_fb_account_hint"));
        }
    }

    private void handle1008Error() {
        if (!isCancelled) {
            showAccountSwitchDialog(getStringId(mCtx, "r2_as_dialog_create_fb_account_hint"));
        }
    }

    /**
     * Constructor of R2ConnectFacebook
     * 
     * @param act
     *            : context from calling activity
     * @param r2Uid
     *            : yours current r2Uid
     * @param fbUid
     *            : fb Uid that has just been gotten
     * @param callback
     *            : the callback object
     */
    public R2ConnectFacebook(Activity act, String r2Uid, String fbUid, R2ConnectFbCallback callback) {
        // The application context is used for resources and requests. The activity is kept because
        // dialogs need an activity window.
        mAct = act;
        mCtx = act.getApplicationContext();
        mR2Uid = r2Uid;
        mFbUid = fbUid;
        this.mCallback = callback;
    }

    /**
     * Call this method only after r2Uid,login token and fb Uid are gotten.This
     * method binds r2Uid and fb Uid.
     */
    public void doConnect() {
        // The dialog is shown first, so the cancel flags are reset before the bind callback can
        // arrive.
        showSystemDefaultProgressDialog();
        // "2" is the third-party type, the same value the Facebook login classes pass.
        new R2ThirdPartyUidBind(mCtx, mR2Uid, mFbUid, "2", mBindCallback).executeAsync();
    }

    /**
     * Builds a dialog the user must answer. Confirm logs in with the Facebook uid alone instead of
     * binding. Cancel reports onCancel and sends no request.
     */
    private void showAccountSwitchDialog(int resId ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        
        builder.setMessage(resId);
        builder.setCancelable(false);
        builder.setPositiveButton(getStringId(mCtx, "r2_as_dialog_confirm"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        R2Logger.e("user switches or creates the another r2Uid");
                        // Built with a null callback because doRequest calls executeSync and reads
                        // its result directly.
                        R2Login r2Login = new R2Login(mCtx, null);
                        r2Login.initThirdPartyUidLoginData(mFbUid, "2");
                        r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
                        showSystemDefaultProgressDialog();
                        doRequest(r2Login);
                    }
                });
        builder.setNegativeButton(getStringId(mCtx, "r2_as_dialog_cancel"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                R2Logger.e("user cancels to switch or create the another r2Uid, so connecting with facebook is considered to be a cancel operation");
                mCallback.onCancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
    
    /**
     * Looks up a string resource by name at run time in the app's own package.
     */
    private int getStringId(Context context, String name) {
        
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
        
    }

    /**
     * Holds the running login task, so a second confirm cancels the earlier task before starting a
     * new one.
     */
    R2SdkAsyncTask<ResponseLoginData> loginWithR2SdkAsyncTask = null;

    private void doRequest(final R2Login r2Login) {
        if (loginWithR2SdkAsyncTask != null) {
            loginWithR2SdkAsyncTask.cancel(true);
            loginWithR2SdkAsyncTask = null;
        }
        // If the dialog was cancelled no task is started, and the dialog that was just shown is
        // left open.
        if (!isCancelled) {
            loginWithR2SdkAsyncTask = new R2SdkAsyncTask<ResponseLoginData>() {

                @Override
                public Activity getOwnerActivity() {
                    return mAct;
                }

                @Override
                protected ResponseLoginData doInBackground() {
                    // A null result here becomes error code -404 in handleResponse.
                    return r2Login != null ? r2Login.executeSync() : null;
                }

                @Override
                protected void onPostExecute(ResponseLoginData responseLoginData) {
                    // The dialog is closed silently before the result is handled.
                    cancelledWithQuit = false;
                    cancelSystemDefaultProgressDialog();
                    handleResponse(responseLoginData);
                }

                @Override
                protected void onCancelled() {
                }
            };
            loginWithR2SdkAsyncTask.execute();
        }
    }

    /**
     * A null result gives onError with code -404. A code equal to RESPONSE_OK gives
     * onSwitchSuccess. Any other code gives onError with the server's code and message, with null
     * values replaced by "". Nothing is reported once isCancelled is true.
     */
    private void handleResponse(ResponseLoginData loginData) {
        if (!isCancelled) {
            R2Error r2Error = new R2Error();
            if (loginData == null) {
                R2Logger.e("Login Failed [network problems]");
                r2Error.setCode("-404");
                r2Error.setDesc("network problems");
                mCallback.onError(r2Error);
            } else {
                R2Logger.e("Login Succeeded - " + loginData.toString());
                String code = loginData.getCode();
                String msg = loginData.getMsg();
                code = code == null ? "" : code;
                msg = msg == null ? "" : msg;
                if (R2Constants.RESPONSE_OK.equals(code)) {
                    try {
                        R2Logger.i("r2 uid = " + loginData.getR2Uid());
                        // The token value itself is never logged; only whether it is present.
                        R2Logger.i("login token = " + (R2Checker.isStringNotNullAndEmpty(loginData.getToken()) ? "<hidden>" : ""));
                        R2Logger.i("fb uid = " + loginData.getFBUid());
                        R2Logger.i("gp uid = " + loginData.getGPUid());
                        R2Logger.i("r2 username = " + loginData.getR2UserName());
                        R2Logger.i("r2 email account = " + loginData.getR2EmailAccount());
                        
                       // 只有token为真才保存
                       if (R2Checker.isStringNotNullAndEmpty(loginData.getToken())) {
                    	   R2Logger.i("Login Successfully,get the valid token and save or update it now");
                    	   //保存fb 登陆成功标识
                    	   SharedPreferenceUtil.putBoolean(mAct.getApplicationContext(), R2Constants.SP.FACEBOOK_TOKEN, true);
                    	   //更新回调信息
                    	   LoginInfoUpdateUtil.update(mCtx, loginData);
                    	    //保存用户现有的登陆信息
                           R2NewLoginTokenUtil.saveOrUpdateLoginToken(mAct, loginData.getToken());
                        }
                        // Called even when the token is empty, in which case no state is saved.
                        mCallback.onSwitchSuccess(loginData);
                    } catch (Exception e) {
                        // Any exception during logging or saving is reported to the caller as a
                        // cancel, not as an error.
                        e.printStackTrace();
                        mCallback.onCancel();
                    }
                } else {
                    r2Error.setCode(code);
                    r2Error.setDesc(msg);
                    mCallback.onError(r2Error);
                }
            }
        } 
    }
}
