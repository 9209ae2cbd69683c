// Stand-in for AndBase (com.ab.view.wheel.AbStringWheelAdapter): wheel items from a list of strings.
package com.ab.view.wheel;

import java.util.List;

public class AbStringWheelAdapter implements AbWheelAdapter {
	private final List<String> items;

	public AbStringWheelAdapter(List<String> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}
}
