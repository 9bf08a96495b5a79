/*
 * On a broadcast, passes a new o_2, built with the context and a callback, to ae.a(context).a; the
 * callback forwards both its failure method and its reported-action-list method unchanged to a
 * delegate instance, and any exception thrown is logged so it does not escape onReceive.
 */
package com.batch.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.batch.android.c.ae;
import com.batch.android.c.p;
import com.batch.android.k.a.a_2;
import com.batch.android.o.a.c_2;

import java.util.List;

public class BootCompletedBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive( final Context context, Intent intent )
    {
        try
        {
            ae.a( context ).a( new o_2( context, new c_2()
            {
                private c_2 delegate = new com.batch.android.o.a.a.c_2();

                @Override
                public void a( FailReason reason )
                {
                    delegate.a( reason );
                }

                @Override
                public void a( List<a_2> reportedActions )
                {
                    delegate.a( reportedActions );
                }
            } ) );
        }
        catch ( Exception e )
        {
            p.a( "Error in BOOT_COMPLETED BroadcastReceiver : " + e.toString() );
        }
    }
}
