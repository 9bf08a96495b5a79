/*
 * Stack of int arrays over an ArrayList; push keeps the given array itself, and pop or peek on an
 * empty stack throws IndexOutOfBoundsException, so check empty first.
 */
package com.gallara.android_2048;

import java.util.ArrayList;

/**
 * Board snapshots (card map values) taken before each swipe, newest on top, for undo.
 */
public class HistoryStack {

	private final ArrayList<int[]> iSnapshots = new ArrayList<int[]>();

	public void push(int[] cardMapValue) {
		iSnapshots.add(cardMapValue);
	}

	public int[] pop() {
		return iSnapshots.remove(iSnapshots.size() - 1);
	}

	public int[] peek() {
		return iSnapshots.get(iSnapshots.size() - 1);
	}

	public boolean empty() {
		return iSnapshots.isEmpty();
	}

	public void clearStack() {
		iSnapshots.clear();
	}
}
