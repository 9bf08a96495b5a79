// Stand-in for the Appnext native ads SDK (com.appnext.nativeads): no ad network is reachable, so
// every load reports an error ("No Ads") on the main thread.
package com.appnext.nativeads;

public class NativeAdRequest {
    public enum CachingPolicy {
        NOTHING, STATIC_ONLY, VIDEO_ONLY, ALL
    }

    public enum CreativeType {
        ALL, STATIC_ONLY, VIDEO_ONLY
    }

    /**
     * Nothing here reads these values, unlike the Appnext SDK, where they steer loading and
     * caching.
     */
    private CachingPolicy cachingPolicy = CachingPolicy.ALL;
    private CreativeType creativeType = CreativeType.ALL;

    public NativeAdRequest setCachingPolicy(CachingPolicy cachingPolicy) {
        this.cachingPolicy = cachingPolicy;
        return this;
    }

    public NativeAdRequest setCreativeType(CreativeType creativeType) {
        this.creativeType = creativeType;
        return this;
    }
}
