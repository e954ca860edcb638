/*
 * Mutable holder for six identity values: device number, IP, source id, token, sign and action id.
 * Each has a plain getter and setter, and nothing is checked, derived or defaulted. Unset strings
 * read as null and an unset SourceId reads as 0.
 */
package com.quarevex.common.model;

// 身份验证
public class Identity {
    private String DeviceNum; // 设备号
    private String IP;
    private int SourceId; // 设备类型
    private String Token;
    private String Sign; // 签名
    private String ActionId;

    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String iP) {
        IP = iP;
    }

    public int getSourceId() {
        return SourceId;
    }

    public void setSourceId(int sourceId) {
        SourceId = sourceId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getActionId() {
        return ActionId;
    }

    public void setActionId(String actionId) {
        ActionId = actionId;
    }
}
