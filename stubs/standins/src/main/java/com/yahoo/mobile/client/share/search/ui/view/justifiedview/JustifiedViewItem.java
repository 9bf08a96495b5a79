// Stand-in for the Yahoo Search SDK's item of a justified image row: its original size and the size
// it is scaled to, and the result it shows.
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

public class JustifiedViewItem {
    public Dimension originalSize;
    public Dimension scaledSize;
    public Object photo;

    public void scale(Dimension from, double scale) {
        scaledSize = new Dimension(from.getWidth() * scale, from.getHeight() * scale);
    }
}
