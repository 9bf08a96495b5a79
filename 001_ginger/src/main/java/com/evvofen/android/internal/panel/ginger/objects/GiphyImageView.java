/*
 * Decodes raw GIF bytes into an animated drawable for display, and registers every drawable it
 * creates in the shared static GifGridPanel.allGifsLoaded list, creating that list on first use,
 * so the panel holds references to all decoded GIFs.
 */
package com.evvofen.android.internal.panel.ginger.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvofen.android.internal.panel.ginger.GifGridPanel;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

public class GiphyImageView extends ImageView{
    
    private final String TAG = GiphyImageView.class.getSimpleName();
    private boolean iDrawLoading = true;
    
    public GiphyImageView(Context context,
	    AttributeSet attrs) {
	this(context, attrs,0);
    }
    
    public GiphyImageView(Context context) {
	super(context);
    }
    
    public GiphyImageView(Context context,AttributeSet attrs,int defStyle) {
	super(context, attrs, defStyle);
    }
    
    /**
     * If decoding throws IOException or OutOfMemoryError, nothing is added to the shared list and
     * the current image is left unchanged; on success, the drawable is registered first and then
     * displayed.
     */
    public void setImageByData(byte[] aGifData) throws OutOfMemoryError, IOException{
	
	GifDrawable rDrawable = new GifDrawable(aGifData);
	// Track every decoded gif so the panel can release them later
	if(GifGridPanel.allGifsLoaded == null) GifGridPanel.allGifsLoaded = new ArrayList<GifDrawable>();
	GifGridPanel.allGifsLoaded.add(rDrawable);
	this.setImageDrawable(rDrawable);
    }
    
    public boolean isLoading(){
	return iDrawLoading;
    }
}
