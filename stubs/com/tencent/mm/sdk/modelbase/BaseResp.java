// Stand-in for the old WeChat SDK BaseResp: a response from WeChat (none arrive here).
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the SDK class carries errCode and errStr.
 */
public abstract class BaseResp {
}
