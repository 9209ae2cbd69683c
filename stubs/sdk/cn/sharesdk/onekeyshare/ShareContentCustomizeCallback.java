// Stand-in for ShareSDK onekeyshare (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback): adapts a share to the chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
