/*
 * Declares an empty final class with no fields or methods.
 */
package ginger.support;

public final class FactoryHolder {}
