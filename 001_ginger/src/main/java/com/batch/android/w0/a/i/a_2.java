/*
 * Turns a retry response into one scheduling call on the shared a0 instance, picking the method
 * and the delay from the response's d() value. Failures and unrecognized values fall back to c
 * with the default delay.
 */
package com.batch.android.w0.a.i;

import com.batch.android.FailReason;
import com.batch.android.j0.b.a0;

public class a_2 implements com.batch.android.w0.a.a_2 {

    /**
     * Default delay passed to c, also used when a RECHECK response carries no delay.
     */
    private static final long a_4 = 15000;

    public a_2() {
        // Default constructor
    }

    @Override
    public void a(com.batch.android.s0.i.b_2 retryResponse) {
        switch (retryResponse.d()) {
            case BUMP:
                // A non-positive value drops out of the switch to the c(15000) call after it.
                if (retryResponse.e <= 0) {
                    break;
                }
                a0.a().a(retryResponse.e);
                return;
            case RESEND:
                Long delay = retryResponse.f_3;
                if (delay == null || delay < 0) {
                    delay = 0L;
                }
                a0.a().d(delay);
                return;
            case RECHECK:
                delay = retryResponse.f_3;
                if (delay == null) {
                    delay = a_4;
                }

                if (delay < 0) {
                    delay = 0L;
                }

                a0.a().c(delay);
                return;
            case OK:
                return;
            default:
                break;
        }

        a0.a().c(a_4);
    }

    @Override
    public void a(FailReason errorCode) {
        a0.a().c(a_4);
    }
}
