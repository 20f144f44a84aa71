/*
 * Called on transport errors, a status other than 1, or an unparsable reply; downloads pass their
 * url as type.
 */
package com.torvero.yiku.internet;

import org.json.JSONObject;

public interface NetWorkError{
	public void netWork(String type,String msg,JSONObject response);//type为请求的接口，msg为提示信息，response为返回数据(可能为null)
}
