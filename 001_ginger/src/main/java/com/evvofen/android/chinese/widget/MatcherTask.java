/*
 * Runs one recognition pass for ChineseCharacterDrawWidget. onPreExecute copies the widget's point
 * list into a fixed int array on the main thread. doInBackground passes that array to the widget's
 * gPenLib and decodes the candidates. onPostExecute hands the candidates back unless cancel was
 * called first.
 */
package com.evvofen.android.chinese.widget;

import android.os.AsyncTask;
import android.util.Log;

import java.util.LinkedList;

public class MatcherTask extends AsyncTask<Object, Object, Object> {
    private static final String TAG = "MatcherTask";

    static private final int MAX_POINT_LIB_CAN_HANDLE = 2048;

    int mCountPoints;
    int [] mPoints;
    boolean mCancelled = false;
    ChineseCharacterDrawWidget mCcdw;
    Character[] mResults;

    public MatcherTask(ChineseCharacterDrawWidget theChineseCharacterDrawWidget) {
        mCcdw = theChineseCharacterDrawWidget;
    }

    @Override
    protected void onPostExecute(Object o) {
        if ( ! mCancelled ) {
            mCcdw.publishResults(mResults);
        }
        super.onPostExecute(o);
    }

    @Override
    protected void onPreExecute() {
        LinkedList<Integer> theList = mCcdw.getPointData();
        // Copying here on the main thread snapshots the list, so touches that arrive during
        // recognition do not change this task's input.
        mCountPoints = Math.min(theList.size(), MAX_POINT_LIB_CAN_HANDLE * 2 - 2);
        Log.i("Dana", "mCountPoints=" + mCountPoints);
        mPoints      = new int[MAX_POINT_LIB_CAN_HANDLE * 2];

        for (int x=0; x<mCountPoints; x++) {
            mPoints[x] = theList.get(x);
        }
        // Two trailing -1 values end the whole input; the count is capped at 4094 values so
        // these writes stay inside the array.
        mPoints[mCountPoints]=-1;
        mPoints[mCountPoints+1]=-1;

        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        Thread.currentThread().setName(this.getClass().getName());

        float[] theDist  = new float[50];
        // The lock is class-wide, so at most one recognition runs at a time across all tasks.
        synchronized (MatcherTask.class) {
            char[] theResults = mCcdw.getGpenLibrary().iRecognize(mPoints, mCountPoints, 1450, 0, theDist);
            mResults = decodeUnicode(theResults);
        }
        return null;
    }

    private Character[] decodeGbk(char[] theResults) {

        return null;
    }

    private Character[] decodeUnicode(char[] theResults) {
        // Two chars are read per candidate, e.g. 3 candidates read 6 entries into a 3-slot array.
        // High 1 and low 2 combine to 258; a pair that combines to zero leaves its slot null, and
        // that null is passed on to the listener.
        int theSize   = mCcdw.getGpenLibrary().iGetCandidateCount() << 1;
        Character[] theSelection = new Character[theSize/2];
        StringBuilder theS = new StringBuilder();

        // each candidate is stored as a high byte followed by a low byte
        for (int x=0; x<theSize; x+=2) {
            int theHigh = theResults[x] & 255;
            int theLow  = theResults[x+1] & 255;
            int theCurrent= (theHigh << 8) | theLow;
            if ( theCurrent != 0 ) {
                char theLetter = (char) theCurrent;
                theSelection[x / 2] = new Character(theLetter);
                theS.append(theLetter);
            }
        }
        Log.i("AAA", theS.toString());
        return theSelection;
    }

    /**
     * Only sets a flag; the background recognition still runs to the end.
     */
    public void cancel() {
        mCancelled = true;
    }
}
