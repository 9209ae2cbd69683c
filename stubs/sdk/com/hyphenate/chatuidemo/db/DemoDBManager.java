// Stand-in for the Easemob demo's DemoDBManager (com.hyphenate.chatuidemo.db.DemoDBManager): the stand-in keeps no
// chat database, so there is nothing to close.
package com.hyphenate.chatuidemo.db;

public class DemoDBManager {

	private static final DemoDBManager sInstance = new DemoDBManager();

	public static synchronized DemoDBManager getInstance() {
		return sInstance;
	}

	public synchronized void closeDB() {
	}
}
