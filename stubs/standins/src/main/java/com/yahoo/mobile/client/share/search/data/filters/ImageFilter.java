// Stand-in for the Yahoo Search SDK's image search filter: the kind of image asked for ("gif", ...).
package com.yahoo.mobile.client.share.search.data.filters;

import java.io.Serializable;

public class ImageFilter implements Serializable {
    public String type;
}
