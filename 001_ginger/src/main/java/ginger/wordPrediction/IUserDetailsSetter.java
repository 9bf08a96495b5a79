/*
 * Hands the implementation a mutable buffer of user details.
 */
package ginger.wordPrediction;

import scala.collection.mutable.ArrayBuffer;

public interface IUserDetailsSetter {
    void set(ArrayBuffer userDetails);
}
