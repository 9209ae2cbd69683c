// Stand-in for AndBase (com.ab.view.wheel.AbWheelAdapter): the items an AbWheelView shows.
package com.ab.view.wheel;

public interface AbWheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
