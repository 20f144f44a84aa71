// Stand-in for iFlytek SpeechRecognizer: there is no speech service here, so each dictation ends at once with an error.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<>();

    private SpeechRecognizer() {
    }

    /** Reports ErrorCode.SUCCESS to the listener before returning. */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(ErrorCode.SUCCESS);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        // Kept but never read here; the SDK applies them to dictation.
        params.put(key, value);
        return true;
    }

    /** Calls listener.onError(ERROR_NO_SPEECH_SERVICE) before returning, and returns SUCCESS. */
    public int startListening(RecognizerListener listener) {
        if (listener != null) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH_SERVICE, "本机没有语音服务"));
        }
        return ErrorCode.SUCCESS;
    }
}
