// Stand-in for the Adwo (安沃) ad SDK's error value: not the real SDK; a code and description.
package com.sixth.adwoad;

public class ErrorCode {
    private final int code;
    private final String desc;

    public ErrorCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + desc;
    }
}
