// Stand-in for the Easemob SDK (com.hyphenate.EMCallBack): the answer to login / logout.
package com.hyphenate;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
