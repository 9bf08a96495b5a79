package com.batch.android.w0.a.i;

import com.batch.android.FailReason;
import com.batch.android.h0.r;
import com.batch.android.j0.b.n;
import com.batch.android.p0.f;

import java.util.List;

/**
 * Webservice callback that refreshes local campaigns
 *
 */
public class c_2 implements com.batch.android.w0.a.e {

    /**
     * Local campaigns module
     */
    private f a;

    /**
     * Campaign manager
     */
    private com.batch.android.o0.a_2 b;

    /**
     * Constructor used by the factory method
     *
     * @param localCampaignsModule Local campaigns module
     * @param campaignManager      Campaign manager
     */
    private c_2(f localCampaignsModule, com.batch.android.o0.a_2 campaignManager) {
        this.a = localCampaignsModule;
        this.b = campaignManager;
    }

    /**
     * Factory method
     *
     * @return New instance of this class
     */
    public static c_2 a() {
        // Takes the module and the manager from the shared providers, so every instance works on
        // the same state.
        return new c_2(n.a(), com.batch.android.j0.b.e.a());
    }

    /*
     * CALLBACK
     */

    @Override
    public void a(List<com.batch.android.s0.i.a_2> webserviceResponses) {
        // Responses of other types are ignored; an empty list does nothing.
        for (com.batch.android.s0.i.a_2 webserviceResponse : webserviceResponses) {
            if (webserviceResponse instanceof com.batch.android.s0.i.d_2) {
                a((com.batch.android.s0.i.d_2) webserviceResponse);
            }
        }
    }

    @Override
    public void a(FailReason errorReason) {
        // A failure only logs; the current campaigns are left as they are.
        r.c("LocalCampaigns", "Error while refreshing local campaigns: " + errorReason.toString());
    }

    /*
     * INTERNALS
     */

    /**
     * Refresh local campaigns from the given response
     *
     * @param localCampaignsResponse Local campaigns response
     */
    private void a(com.batch.android.s0.i.d_2 localCampaignsResponse) {
        // The campaign manager is updated from the response before the module is given the new
        // object, so that step sees the refreshed campaigns.
        b.b(localCampaignsResponse.d());

        a.c(new com.batch.android.o0.i.b_2());
    }
}
