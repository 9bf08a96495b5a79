/*
 * Recovers a handler object and a tag from the alarm intent, asks that object to build a
 * Notification for the context, and hands context, tag and notification back to it; a null intent,
 * context, handler or notification ends it silently.
 */
package com.batch.android;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.batch.android.g.c.c_2;

public class AlarmNotificationBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive( final Context context, Intent intent )
    {
        if ( intent == null || context == null ) {
            return;
        }

        c_2 alarmedNotificationHandler = c_2.a( intent );
        String tag = c_2.b( intent );

        if ( alarmedNotificationHandler != null )
        {
            Notification compatNotification = alarmedNotificationHandler.b( context );
            if ( compatNotification != null )
            {
                alarmedNotificationHandler.a( context, tag, compatNotification );
            }

        }
    }
}
