/*
 * Turns an annotated interface into a working client: create returns a dynamic proxy whose handler
 * converts each method call into a queued JsonPostRequest. Every proxied method must carry
 * @RpcMethod and take the request parameters first and an RpcCallback second. The handler reads
 * url and path from the annotation, queues the post on the shared HttpClientManager queue and
 * returns null at once, so results arrive only through the callback. HttpClientManager.init must
 * have run before the first call.
 */
package com.quarevex.common.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.quarevex.common.crash.LDDException;
import com.quarevex.common.net.callback.RpcCallback;
import com.quarevex.common.util.LogUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class RpcService {

    public static <T> T create(Class<T> service){
        return (T) Proxy.newProxyInstance(service.getClassLoader(),new Class<?>[]{service},new RpcInvocationHandler());
    }

    static class  RpcInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            // Validation runs first, so a wrongly declared method throws before any request is
            // built or queued.
            RpcMethod rpcMethod = getRpcAnnotation(method, args);

            try {
                //从网络线程池获取一个可用网络线程并执行网络请求任务
                RequestQueue queue = HttpClientManager.getQueue();
                RpcRequest request = new RpcRequest();
                request.setMethodName(rpcMethod.path());
                LogUtils.info("调用接口名称:----"+rpcMethod.path());
                request.setUrl(rpcMethod.url());
                request.setParams(args[0]);//请求参数
                RpcCallback callback = (RpcCallback) args[1];
                JsonPostRequest postRequest = new JsonPostRequest(request,callback,errorListener(callback));
                //每次超时2500毫秒，最多重试2次
                DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500,2,1.0f);
                postRequest.setRetryPolicy(retryPolicy);
                queue.add(postRequest);
                queue.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return null;
        }

        // Each call gets its own listener, so an error reaches the callback of the call that failed.
        private Response.ErrorListener errorListener(final RpcCallback callback) {
            // A timeout maps to code "001", lost connectivity to "002" and every other
            // VolleyError, including server and parse errors, to "003"; all of them go to onError,
            // whereas a server status of "001" in RpcCallback reaches onBusinessError.
            return new Response.ErrorListener(){

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (volleyError instanceof TimeoutError){
                        callback.onError(new LDDException("001","网络不给力,请重试"));
                    }else if (volleyError instanceof NoConnectionError){
                        callback.onError(new LDDException("002","无网络,请检查网络"));
                    }else {
                        callback.onError(new LDDException("003","未知异常"));
                    }
                }
            };
        }

        /**
         * Returns the method's RpcMethod annotation or throws when it is missing; it also requires
         * the second argument to be an RpcCallback, so the method needs at least two arguments.
         */
        private RpcMethod getRpcAnnotation(Method method, Object[] args) {
            Annotation[] annotations = method.getAnnotations();
            Class<? extends Annotation> aClass = null;
            for (Annotation ann:annotations){
                if (ann.annotationType() == RpcMethod.class){
                    aClass = ann.annotationType();
                }
            }
            RpcMethod annotation = aClass == null ? null : (RpcMethod) method.getAnnotation(aClass);
            if (null == annotation){
                throw new RuntimeException("远程服务未配置RPC注解");
            }
            if (!(args[1] instanceof RpcCallback)) {
                throw new RuntimeException("异步远程服务的第二个参数必须是回调接口");
            }
            return annotation;
        }
    }

}
