// Stand-in for the WeChat SDK's base of a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
