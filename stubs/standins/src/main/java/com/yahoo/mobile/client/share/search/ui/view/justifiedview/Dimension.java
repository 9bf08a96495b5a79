// Stand-in for the Yahoo Search SDK's size pair used by the justified image rows.
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

public class Dimension {
    public double width;
    public double height;

    public Dimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
