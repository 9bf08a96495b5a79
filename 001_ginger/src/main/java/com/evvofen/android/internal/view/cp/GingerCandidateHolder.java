/*
 * Keeps one GingerCandidateView in a static field. Each set replaces it, and get returns null
 * until the first set.
 */
package com.evvofen.android.internal.view.cp;

public class GingerCandidateHolder {

    private static GingerCandidateView gingerCandidateView;

    public static void setGingerCandidateView(GingerCandidateView aView){
        gingerCandidateView = aView;
    }

    public static GingerCandidateView getGingerCandidateView(){
        return gingerCandidateView;
    }


}
