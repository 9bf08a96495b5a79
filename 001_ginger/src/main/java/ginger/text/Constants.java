/*
 * Empty final class with no fields or methods.
 */
package ginger.text;

public final class Constants {
}
