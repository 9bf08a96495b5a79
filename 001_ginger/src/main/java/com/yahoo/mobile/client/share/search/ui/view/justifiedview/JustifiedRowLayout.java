package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import java.util.ArrayList;

public final class JustifiedRowLayout {

    public static ArrayList<JustifiedViewRowInfo> layoutRows(ArrayList<JustifiedViewItem> items,
                                                             double maxWidth, double desiredHeight,
                                                             double spacing) {
        ArrayList<JustifiedViewRowInfo> layout = new ArrayList<>();
        JustifiedViewRowInfo info = new JustifiedViewRowInfo();
        layout.add(info);

        // Fit images into rows.
        double currWidth = 0.0;
        for (JustifiedViewItem item : items) {
            Dimension photoSize = item.originalSize;
            // Every image is first scaled to desiredHeight. For example, a 200x100 thumbnail with
            // a desiredHeight of 130 gets a scale of 1.3, which makes it 260 wide.
            double scale = desiredHeight / photoSize.getHeight();
            item.scale(item.originalSize, scale);

            double newWidth = item.scaledSize.getWidth();
            boolean isFirstImage = (currWidth == 0.0);
            // A row is only broken when it already holds at least two images and the overshoot is
            // at least as large as the remaining gap. So rows may end up wider than maxWidth
            // before they are justified.
            if (!isFirstImage && ((currWidth + newWidth) - maxWidth) > 0 &&
                    ((currWidth + newWidth) - maxWidth) >= (maxWidth - currWidth) &&
                    info.getArrayJustifiedViewInfo().size() >= 2) {
                // If adding the new image to the row would result in the row's width exceeding
                // maxWidth, start a new row with this image. But if the amount the row's width
                // will exceed maxWidth is smaller than the amount it is below, or the row holds
                // fewer than two images, just add it to this layout.
                info = new JustifiedViewRowInfo();
                layout.add(info);
                currWidth = newWidth;
            } else {
                currWidth += newWidth;
            }

            info.getArrayJustifiedViewInfo().add(item);
        }

        // A single leftover image is merged into the previous row. A lone image is kept in its own
        // row only when it is the whole layout.
        if (layout.size() > 1 && info.getArrayJustifiedViewInfo().size() < 2) {
            // If the last row contains only one image, consolidate it into the second to last row.
            layout.get(layout.size() - 2).getArrayJustifiedViewInfo()
                    .addAll(info.getArrayJustifiedViewInfo());
            layout.remove(layout.size() - 1);
        }

        // Resize the images in the row so it all fills up the line.
        for (JustifiedViewRowInfo row : layout) {
            // After the division below, this variable holds the scale factor, not a width. For
            // example, with maxWidth 1000, 3 images and spacing 10, the target is 980. If the
            // summed widths are 1225, the factor is 0.8.
            double actualRowWidth = 0.0;
            for (JustifiedViewItem rowItem : row.getArrayJustifiedViewInfo()) {
                actualRowWidth += rowItem.scaledSize.getWidth();
            }

            // Deduct the widths of the spaces between the images.
            actualRowWidth = (maxWidth - (row.getArrayJustifiedViewInfo().size() - 1) * spacing)
                    / actualRowWidth;

            // Both dimensions are scaled, so every row keeps one height, and the row's images plus
            // the gaps between them add up to maxWidth.
            for (JustifiedViewItem rowItem : row.getArrayJustifiedViewInfo()) {
                rowItem.scale(rowItem.scaledSize, actualRowWidth);
            }
        }

        return layout;
    }
}
