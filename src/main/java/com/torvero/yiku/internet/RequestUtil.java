/*
 * Builds request addresses from a configurable server base and a stored token, and wraps JSON
 * parameters into a map.
 */
package com.torvero.yiku.internet;

import android.content.Context;

import com.torvero.yiku.commonUtil.commom.CommonFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestUtil {
    /**构建联网请求的参数*/
    public static Map<String,String>getRequestMap(JSONObject type){
        // Wraps the JSON's string form under the single key parameter.
        Map<String,String>map=new HashMap<String,String>();
        map.put("parameter",type.toString());
        return map;
    }
    /**构建请求地址*/
    public static String getRequestUrl(Context activity,String url,boolean hasParameter,boolean hasToken,String file,int flag){
        StringBuffer requestUrl=new StringBuffer();
        // The base comes from the yiku.server system property, with a default otherwise; it ends
        // in a slash, so relative paths join on directly.
        requestUrl.append(System.getProperty("yiku.server", "http://service.example/index.php/Home/"));
        requestUrl.append(url);
        if(hasParameter){
            // hasToken true appends &token= for an address that already has a query, and false
            // appends ?token=; with hasParameter false, no token is added.
            if(hasToken){
                requestUrl.append("&token="+new CommonFunction(activity).getToken());
            }else{
                requestUrl.append("?token="+new CommonFunction(activity).getToken());
            }
        }
        return requestUrl.toString();
    }
}
