/*
 * Success callback: gets the parsed reply, the request type and a flag; Internet always passes
 * true as the flag.
 */
package com.torvero.yiku.internet;

import org.json.JSONObject;

public interface NetWorkDataProcessingCallBack{
	public void processingData(JSONObject response,String type,boolean flag);
}
