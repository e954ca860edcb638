package com.quarevex.common.crash;

/**
 * 请求异常：错误码 + 错误信息
 */
public class LDDException extends RuntimeException {

    private String errorCode;
    private String errorMsg;

    public LDDException(String code, String errorMsg) {
        super(errorMsg);
        this.errorCode = code;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
