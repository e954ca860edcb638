/*
 * Unchecked request failure: getMessage() holds the code and the text, getErrorMsg() the text
 * alone.
 */
package com.quarevex.common.crash;

/**
 * 请求异常：错误码 + 错误信息
 */
public class LDDException extends RuntimeException {

    private String errorMsg;

    public LDDException(String code, String errorMsg) {
        super(code + " " + errorMsg);
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
