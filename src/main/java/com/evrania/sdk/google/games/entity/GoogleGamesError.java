package com.evrania.sdk.google.games.entity;

public class GoogleGamesError {

    /**
     * A Google status code prefixed with 99 (see GoogleGamesUtil.handleTaskException), one of the
     * SDK's own codes, or an R2 server code passed on by the bind helpers.
     */
    private int code;
    private String msg;

    public GoogleGamesError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "GoogleGamesError{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
