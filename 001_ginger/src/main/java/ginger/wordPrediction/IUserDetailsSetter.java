package ginger.wordPrediction;

import scala.collection.d.f;

public interface IUserDetailsSetter {
    /**
     * Receives the user's details.
     */
    void set(f userDetails);
}
