package com.altarex.news.util;

/**
 * Where the next new item of a fetch goes in the title list.
 */
public class PositionCounter {

	private int position;

	public int get() {
		return position;
	}

	public void set(int position) {
		this.position = position;
	}

	public void increase() {
		position++;
	}

	public void decrease() {
		position--;
	}
}
