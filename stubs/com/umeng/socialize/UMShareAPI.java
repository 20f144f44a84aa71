// Stand-in for Umeng social UMShareAPI: third-party sign-in answers at once with a fixed id per platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The id is "stub-<platform>-openid", under the keys the platforms use: openid, uid, unionid. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String id = "stub-" + platform.name().toLowerCase() + "-openid";
        Map<String, String> data = new HashMap<>();
        data.put("openid", id);
        data.put("uid", id);
        data.put("unionid", id);
        if (listener != null) {
            // Answers at once, unlike Umeng's, which waits for the platform's sign-in.
            listener.onComplete(platform, 0, data);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
