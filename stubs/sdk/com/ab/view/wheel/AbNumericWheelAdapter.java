// Stand-in for AndBase (com.ab.view.wheel.AbNumericWheelAdapter): wheel items minValue..maxValue, two digits at least.
package com.ab.view.wheel;

public class AbNumericWheelAdapter implements AbWheelAdapter {
	private final int minValue;
	private final int maxValue;

	public AbNumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? String.format("%02d", minValue + index) : null;
	}
}
