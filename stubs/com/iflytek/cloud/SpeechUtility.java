// Stand-in for iFlytek SpeechUtility: sets up the speech service, of which there is none here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        // params is ignored here, unlike the SDK, which sets itself up from it.
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
