/*
 * Lazily creates one xUtils BitmapUtils cached under MobileConstants.CACHES_PATH, then returns
 * that same instance to every later caller.
 */
package com.torvero.yiku.commonUtil.commom;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.torvero.yiku.MobileConstans.MobileConstants;

public class BitmapHelp {
	private static BitmapUtils bitmapUtils;
	private BitmapHelp(){}
	
	public static BitmapUtils getBitmapUtils(Context context){
        if (bitmapUtils == null) {
        	bitmapUtils = new BitmapUtils(context,MobileConstants.CACHES_PATH);
        }
		return bitmapUtils;
	}
}
