/*
 * Callbacks for network changes and for a finished city list build.
 */
package com.widget.pinnedheaderlistview;

public interface EventHandler {
	
	public void onNetChange();
	
	//当预知城市加载完毕时执行的动作
	public void onCityComplite();
	

}
