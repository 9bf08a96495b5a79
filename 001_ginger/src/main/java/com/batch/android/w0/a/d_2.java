/*
 * Callback contract: receives either a webservice response object or an error message string.
 */
package com.batch.android.w0.a;

import com.batch.android.m0.i;

public interface d_2 {

    public void a(i webserviceResponse);

    public void a(String errorMessage);

}
