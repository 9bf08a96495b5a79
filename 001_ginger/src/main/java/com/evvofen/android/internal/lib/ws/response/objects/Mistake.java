/*
 * Holds one mistake span and a dictionary flag, with a fixed 9-byte size estimate.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

public class Mistake {
    public int from;
    public int to;
    public boolean canAddToDict;
    
    public int sizeOf(){ return 4 /* from */ + 4 /* to */ + 1 /* canAddToDict */; }
}
