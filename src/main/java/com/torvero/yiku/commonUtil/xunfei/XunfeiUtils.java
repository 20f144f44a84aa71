/*
 * Each sendVoice call creates a new SpeechRecognizer, set up for cloud Mandarin dictation with
 * JSON results, and starts it with the shared listener. Each partial result is parsed and appended
 * to the buffer. On the last chunk the whole text goes to GetText once, if it is non-empty, and
 * the buffer is cleared. Failures to initialize or start, and recognition errors, are shown only
 * as toasts.
 */
package com.torvero.yiku.commonUtil.xunfei;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.torvero.yiku.commonUtil.commom.GetText;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞语音听写：sendVoice() 开始说话，整句识别完后把文字通过 GetText 交给调用方一次。
 * 调用前须已获得 RECORD_AUDIO 权限。
 */
public class XunfeiUtils {

    private final Context context;
    private final GetText getText;
    /**
     * Collects the chunks of one session; cleared when listening starts and after the last chunk.
     */
    private final StringBuilder result = new StringBuilder();
    private SpeechRecognizer recognizer;

    public XunfeiUtils(Context context, GetText getText) {
        this.context = context;
        this.getText = getText;
    }

    public void sendVoice() {
        // Drops text left over from a session that ended in an error.
        result.setLength(0);
        recognizer = SpeechRecognizer.createRecognizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                // An init failure only shows a toast; setup and startListening still run.
                if (code != ErrorCode.SUCCESS) toast("语音初始化失败，错误码：" + code);
            }
        });
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        recognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // parse reads JSON, so the result type has to stay json.
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // A non-success code means listening did not start, and no callbacks are expected.
        int code = recognizer.startListening(listener);
        if (code != ErrorCode.SUCCESS) toast("听写失败，错误码：" + code);
    }

    /**
     * Initialized at construction, so it already exists when sendVoice first passes it.
     */
    private final RecognizerListener listener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
            toast("请开始说话");
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each chunk is parsed on its own and appended in arrival order.
            result.append(parse(results.getResultString()));
            if (isLast) {
                // Empty text is not delivered.
                if (getText != null && result.length() > 0) getText.getText(result.toString());
                result.setLength(0);
            }
        }

        @Override
        public void onError(SpeechError error) {
            // An error ends the session without calling GetText.
            toast(error.getPlainDescription(true));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 听写结果 JSON：{"ws":[{"cw":[{"w":"词"}]}]}，取每段第一个候选词
     */
    private static String parse(String json) {
        // Words gathered before a malformed segment are kept. For example, if the third of three
        // "ws" entries lacks "cw", the first two words are returned.
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray ws = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < ws.length(); i++) {
                JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
                sb.append(cw.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
