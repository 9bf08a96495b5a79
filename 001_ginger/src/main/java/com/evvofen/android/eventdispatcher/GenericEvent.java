/*
 * Empty abstract base type that declares no members of its own.
 */
package com.evvofen.android.eventdispatcher;

public abstract class GenericEvent {

}
