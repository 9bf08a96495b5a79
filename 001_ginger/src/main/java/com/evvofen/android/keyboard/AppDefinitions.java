/*
 * Declares the public class AppDefinitions, which has no fields or methods.
 */
package com.evvofen.android.keyboard;

public class AppDefinitions {

}
