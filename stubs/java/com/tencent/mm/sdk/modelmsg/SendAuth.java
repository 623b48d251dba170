// Stand-in for the WeChat SDK's sign-in request: the permission scope asked for and a state that
// the answer would echo back.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {
	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
