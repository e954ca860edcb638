/*
 * Sends one RPC call as a form-encoded POST to the request's URL joined with its method name. When
 * Volley builds the body it calls getParams, which serializes the params object to JSON with
 * fastjson, encrypts that string with DesCipher and posts it as the single field "data".
 * parseNetworkResponse decodes the raw reply into a String on a worker thread, and deliverResponse
 * then hands it to the RpcCallback, which parses and routes it. Transport and parse errors go to
 * the ErrorListener passed to the constructor instead.
 */
package com.quarevex.common.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quarevex.common.net.callback.RpcCallback;
import com.quarevex.common.util.DesCipher;
import com.quarevex.common.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * json提交请求
 *
 */
public class JsonPostRequest extends Request {

    /**
     * 默认编码集
     */
    protected static final String CHARSET = "utf-8";

    /**
     * 表单类型
     */
    private static final String CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", CHARSET);
    /**
     * 请求头
     */
    private static Map<String,String> HEADERS = new HashMap<>();

    static{
        HEADERS.put("Accept","application/json");
    }

    private RpcCallback callback;

    private RpcRequest request;

    public  JsonPostRequest(RpcRequest request, RpcCallback callback, Response.ErrorListener errorListener) {
        // The target is plain string concatenation, so the base URL must end with a slash or the
        // path must start with one; for example, base "api/" and path "login" give "api/login".
        super(Method.POST, request.getUrl()+request.getMethodName(), errorListener);
        this.callback = callback;
        this.request = request;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return HEADERS;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    /**
     * 重写了getParams()方法，对请求的参数进行封装
     *
     * 传输数据前加密
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String,String> map = new HashMap<>();
        Object params = request.getParams();

        String data = JSON.toJSONString(params);
        LogUtils.info(data);
        data.replaceAll("\"","\\\"");
        //一级加密，把整个json串加密成一个字符串

        try {
            data = DesCipher.encrypt(data);
        } catch (Exception e) {
            // AuthFailureError is a VolleyError that getParams may declare, so an encryption
            // failure is reported through Volley's error path rather than as an unchecked
            // exception.
            throw new AuthFailureError("request data encryption failed", e);
        }
        map.put("data", data);
        return map;
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only produces String results.
        deliverResult((String) response);
    }

    protected void deliverResult(String body) {
        LogUtils.info(body);
        callback.dispatch(body);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            // Uses the charset named in the response's Content-Type header and falls back to utf-8
            // when none is given; any failure becomes a ParseError, which Volley passes to the
            // error listener.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
            result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }catch (Exception ex){
            ex.printStackTrace();
            result = Response.error(new ParseError(ex));
        }
        return  result;
    }
}
