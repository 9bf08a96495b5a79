/*
 * Declares a callback with a work method and a completion method.
 */
package com.yourname.copterclassic;

public interface IAsyncCallback {

	void workToDo();

	void onComplete();
	
}
