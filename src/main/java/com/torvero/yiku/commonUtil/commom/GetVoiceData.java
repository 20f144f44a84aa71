/*
 * Callback that passes voice data as a string and an int sec.
 */
package com.torvero.yiku.commonUtil.commom;

public interface GetVoiceData {

    void getVoiceInfo(String str, int sec);
}
