// Stand-in for the old WeChat SDK BaseReq: a request from WeChat (none arrive here).
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the SDK class carries transaction and openId.
 */
public abstract class BaseReq {
}
