// Stand-in for iFlytek ErrorCode: success, and this stand-in's own "no speech service" code.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    /** 本机没有语音服务 (this stand-in's code) */
    public static final int ERROR_NO_SPEECH_SERVICE = 20001;
}
