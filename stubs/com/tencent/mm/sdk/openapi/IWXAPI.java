// Stand-in for the old WeChat SDK IWXAPI: only used as a field type.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
