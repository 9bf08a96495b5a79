/*
 * Bundles four swipe counters, set once by the constructor and readable only inside the bi
 * package.
 */
package com.evvofen.android.bi;

public class SwipeDetails {
    int swipeCount;
    int charCount;
    int numOfUnidentified;
    int numOfCancellations;

    public SwipeDetails(int swipeCount, int charCount, int numOfUnidentified, int numOfCancellations) {
        this.swipeCount = swipeCount;
        this.charCount = charCount;
        this.numOfUnidentified = numOfUnidentified;
        this.numOfCancellations = numOfCancellations;
    }
}
