/*
 * Serves an array to the wheel as an item count and text by index.
 */
package com.zalvovia.android.view.widget;

/**
 * 数组滚轮适配器
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	/** 项数 */
	public int getItemsCount() {
		return items.length;
	}

	/** 第 index 项的文字，越界时为 null */
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			// String.valueOf turns a null element into the text "null", so only an out-of-range
			// index returns null.
			return String.valueOf(items[index]);
		}
		return null;
	}
}
