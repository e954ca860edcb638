/*
 * Serializable response holder with three string fields: data, error message and status code.
 * Because Data is a String, any payload is held as text for the caller to parse. The status code
 * is text as well, not a number.
 */
package com.quarevex.common.model;

import java.io.Serializable;

public class NomalResponse implements Serializable {
    private String Data;// 数据对象
    private String ErrorMessage;// 错误消息
    private String CodeStatus;// 错误码

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getCodeStatus() {
        return CodeStatus;
    }

    public void setCodeStatus(String codeStatus) {
        CodeStatus = codeStatus;
    }

}
