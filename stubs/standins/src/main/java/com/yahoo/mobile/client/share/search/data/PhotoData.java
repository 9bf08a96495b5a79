// Stand-in for the Yahoo Search SDK's image search result: the photo, its thumbnail and its size.
package com.yahoo.mobile.client.share.search.data;

import android.net.Uri;

public class PhotoData {
    private static final String URL_CHARS = "@#&=*+-_.,:!?()/~'%";

    private final String photoUrl;
    private final String thumbnailUrl;
    private final long byteSize;
    private final int thumbWidth;
    private final int thumbHeight;
    private int imgPos;

    public PhotoData(String photoUrl, String thumbnailUrl, long byteSize, int thumbWidth, int thumbHeight) {
        this.photoUrl = photoUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.byteSize = byteSize;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    public String getOrigPhotoUrl() {
        return photoUrl;
    }

    public String getEscapedPhotoUrl() {
        return photoUrl == null ? null : Uri.encode(photoUrl, URL_CHARS);
    }

    public String getEscapedThumbnailUrl() {
        return thumbnailUrl == null ? null : Uri.encode(thumbnailUrl, URL_CHARS);
    }

    public long getByteSize() {
        return byteSize;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    /** The photo's index among all results shown. */
    public void setImgPos(int imgPos) {
        this.imgPos = imgPos;
    }
}
