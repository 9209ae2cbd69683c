// Stand-in for the Easemob SDK (com.hyphenate.chat.EMGroupManager): the stand-in chat service has no groups.
package com.hyphenate.chat;

public class EMGroupManager {

	/** Loads the groups kept on the device: there are none. */
	public void loadAllGroups() {
	}
}
