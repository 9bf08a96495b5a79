/*
 * Empty class that shares its name with the AlwaysCapitalize$ singleton.
 */
package ginger.wordPrediction;

public final class AlwaysCapitalize {}
