// Stand-in for iFlytek RecognizerResult: one piece of dictated text (JSON, as the service returns it).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String result;

    public RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
