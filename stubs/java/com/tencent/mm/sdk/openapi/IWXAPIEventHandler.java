// Stand-in for the WeChat SDK's handler of WeChat's answers. WeChat counts as not installed here,
// so no answer ever comes and nothing is called on it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}
