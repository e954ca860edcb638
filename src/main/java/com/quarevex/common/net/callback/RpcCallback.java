/*
 * Interprets a server reply string and routes it to the handler methods. dispatch first reads the
 * body as a NomalResponse envelope. Status "200" triggers onMessage and then onSuccess, "001" goes
 * to onBusinessError, and any other status or an unparsable body goes to onFailure, which by
 * default forwards to onBusinessError. dataType, set by the constructor, decides what type
 * onSuccess receives; the no-argument constructor makes it the envelope type itself.
 */
package com.quarevex.common.net.callback;

import android.text.TextUtils;

import com.quarevex.common.crash.LDDException;
import com.quarevex.common.json.JsonUtils;
import com.quarevex.common.model.NomalResponse;

/**
 * 服务器响应 回调处理类
 */
public abstract class RpcCallback<T> {

    Class<T> dataType;

    public RpcCallback(Class<T> clazz){
        this.dataType = clazz;
    }

    public RpcCallback(){
        this.dataType =(Class<T>) NomalResponse.class;
    }


    public void dispatch(String response){
        NomalResponse nomalResponse = JsonUtils.parseObject(response, NomalResponse.class);
        if (null != nomalResponse){
            if (TextUtils.equals(nomalResponse.getCodeStatus(),"200")){//请求成功
                onMessage(nomalResponse.getErrorMessage());
                String data = nomalResponse.getData();
                if (!TextUtils.isEmpty(data)){
                    // A non-empty data field is parsed as dataType first; if that gives null, the
                    // whole body is parsed as dataType instead, so a caller whose type matches the
                    // envelope still gets a value.
                    T parsedData = JsonUtils.parseObject(data, dataType);
                    if (null==parsedData){
                        //请求成功
                        T parsedResponse = JsonUtils.parseObject(response, dataType);
                        // An envelope passed to onSuccess without a message gets the default
                        // success text filled in before delivery.
                        if (parsedResponse instanceof NomalResponse){
                            if (TextUtils.isEmpty(((NomalResponse) parsedResponse).getErrorMessage()))
                                ((NomalResponse) parsedResponse).setErrorMessage("请求成功");
                        }
                        onSuccess(parsedResponse);
                    }else {
                        onSuccess(parsedData);
                    }
                }else {
                    // With an empty data field the whole body is parsed as dataType, and only when
                    // that also fails is the reply reported to onFailure with code "0".
                    T parsedResponse = JsonUtils.parseObject(response, dataType);
                    if (null==parsedResponse){
                        onFailure(new LDDException("0","未知异常"));
                    }else {
                        if (parsedResponse instanceof NomalResponse){
                            if (TextUtils.isEmpty(((NomalResponse) parsedResponse).getErrorMessage())){
                                ((NomalResponse) parsedResponse).setErrorMessage("请求成功");
                            }
                        }
                        onSuccess(parsedResponse);
                    }
                }
            }else {
                if (TextUtils.equals(nomalResponse.getCodeStatus(),"001")){
                    onBusinessError(new LDDException(nomalResponse.getCodeStatus(),nomalResponse.getErrorMessage()));
                }else {
                    onFailure(new LDDException(nomalResponse.getCodeStatus(),nomalResponse.getErrorMessage()));
                }
            }
        }else {
            onFailure(new LDDException("0","未知异常"));
        }
    }

    /**
     * 成功
     * @param data 解析后的数据
     */
    public abstract void onSuccess(T data);

    /**
     * 请求成功时，返回服务器响应中的消息提示,用于显示
     * @param msg 消息提示
     */
    public void onMessage(final String msg){

    }

    /**
     * 请求失败，服务器返回错误异常信息，用于提示用户
     * @param ex 异常信息
     */
    public void onFailure(LDDException ex) {
        onBusinessError(ex);
    }

    /**
     * 网络请求出错（超时、无网络等）
     * @param e 异常信息
     */
    public abstract void onError(LDDException e);

    /**
     * 业务异常，返回码为"001"
     * @param exception 异常信息
     */
    public void onBusinessError(LDDException exception) {

    }
}
