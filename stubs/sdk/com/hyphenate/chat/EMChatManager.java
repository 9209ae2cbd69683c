// Stand-in for the Easemob SDK (com.hyphenate.chat.EMChatManager): the stand-in chat service holds no messages.
package com.hyphenate.chat;

public class EMChatManager {

	/** Loads the conversations kept on the device: there are none. */
	public void loadAllConversations() {
	}

	/** Messages not yet read: none, as no message ever arrives. */
	public int getUnreadMsgsCount() {
		return 0;
	}
}
