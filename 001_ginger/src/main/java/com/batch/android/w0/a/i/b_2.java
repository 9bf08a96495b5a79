/*
 * Forwards the settings response's d and e fields to a0.a().a; any failure, whatever its reason,
 * calls a0.a().d with 5000 instead.
 */
package com.batch.android.w0.a.i;

import com.batch.android.FailReason;
import com.batch.android.j0.b.a0;

public class b_2 implements com.batch.android.w0.a.b_2 {

    public b_2() {
        // Default constructor
    }

    @Override
    public void a(com.batch.android.s0.i.c_2 settingsResponse) {

        a0.a().a(settingsResponse.d, settingsResponse.e);
    }

    @Override
    public void a(FailReason errorReason) {
        a0.a().d(5000);
    }
}
