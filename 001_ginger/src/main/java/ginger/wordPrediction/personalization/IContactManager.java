/*
 * Interface with no members; ContactManager implements it.
 */
package ginger.wordPrediction.personalization;

public interface IContactManager { }
