package com.evrania.sdk.entity;

/**
 * An R2 failure: the server's code and message, or the SDK's own code (such as "-404" when no
 * answer came) and description.
 */
public class R2Error {

    private String code = "";
    private String desc = "";

    public R2Error() {
    }

    public R2Error(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "R2Error{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
