// Stand-in for the Yahoo Search SDK's trending categories.
package com.yahoo.mobile.client.share.search.ui.activity;

public enum TrendingSearchEnum { DEFAULT }
