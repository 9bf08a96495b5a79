/*
 * Holds store-loading durations in public millisecond fields that callers fill in themselves. The
 * constructor stamps the start time, and finishLoading sets overallStoreLoading to the wall-clock
 * time elapsed since then.
 */
package com.evvofen.android.internal.store;

public class StoreLoadingTimeMeasure
{
    private long startTime;

    public  long overallStoreLoading;
    public  long startBillingService;
    public  long loadBillingProducts;
    public  long loadBillingUserPurchases;
    public  long loadGingerStore;

    public  String loadTriggeredFrom;
    public  String prefetchDataClearReason;


    public StoreLoadingTimeMeasure(String aLoadTriggeredFrom)
    {
        startTime = System.currentTimeMillis();
        loadTriggeredFrom = aLoadTriggeredFrom;
    }
    public void finishLoading()
    {
        overallStoreLoading = System.currentTimeMillis() - startTime;
    }
}
