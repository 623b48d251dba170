// Stand-in for the QQ connect SDK's listener of a sign-in's outcome.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
