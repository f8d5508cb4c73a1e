package com.altarex.news.listener;

/**
 * Implemented by the screen that hosts a list: a picked item opens the next screen.
 */
public interface OnNextScreenListener<T> {

	void onNextScreen(T item);
}
