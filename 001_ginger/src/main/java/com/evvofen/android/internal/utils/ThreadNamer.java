/*
 * Temporarily renames the current thread: start saves its current name and applies
 * Utils.setThreadName(classObject), and finish puts the saved name back when it is not empty.
 */
package com.evvofen.android.internal.utils;

public class ThreadNamer {
	String returnName;
	Object classObject;

	public ThreadNamer(Object aClassObject) {
		classObject = aClassObject;
	}

	public ThreadNamer start() {
		try {
			returnName = Thread.currentThread().getName();
		} catch (Throwable e) { //for case this will not work... impossible probably.
		}
		Utils.setThreadName(classObject);
		return this;
	}

	public void finish() {
		if (!Utils.isEmpty(returnName)) {
			Utils.setThreadName(returnName);
		}
	}


}
