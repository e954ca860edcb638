/*
 * Holds one process-wide Volley RequestQueue: init creates it once from a Context, getQueue hands
 * it out and stop halts its dispatching, and getQueue returns null until init has run.
 */
package com.quarevex.common.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Http请求统一管理
 */
public class HttpClientManager {

    private static RequestQueue queue;

    private HttpClientManager(){

    }

    public static void init(Context context){
        if (queue==null){
            queue = Volley.newRequestQueue(context);
        }
    }

    public static RequestQueue getQueue(){
        return  queue;
    }

    public static void stop(){
        if (queue!=null)
            queue.stop();
    }
}
