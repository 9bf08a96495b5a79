/*
 * Starts BillingActivity for a purchase and, when a callback is given, listens for its result
 * broadcast. The three purchase methods chain down to purchaseWithLayoutAndAnimation, filling
 * defaults of no layout and no animation. A timestamp requester id, sent in the start intent and
 * echoed in the reply, ties each result to its call.
 */
package com.evvofen.android.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BillingActivityHelper
{
	public static BroadcastReceiver purchase(final Context aContext, final String aProductId, String aProductType, final OnResult aOnResult)
	{

		// Layout id 0 tells BillingActivity to start the purchase at once without showing a screen
		// of its own.
		return purchaseWithLayout(aContext, aProductId, aProductType, 0, 0, aOnResult);
	}

	public static BroadcastReceiver purchaseWithLayout(final Context aContext, final String aProductId, String aProductType, int aLayoutId, int aPurchaseButtonId, final OnResult aOnResult)
	{
		return purchaseWithLayoutAndAnimation(aContext, aProductId, aProductType, aLayoutId, aPurchaseButtonId, false, 0, 0, aOnResult);
	}

	public static BroadcastReceiver purchaseWithLayoutAndAnimation(final Context aContext, final String aProductId, String aProductType, int aLayoutId, int aPurchaseButtonId, boolean aAnimate, int aStartAnimX, int aStartAnimY, final OnResult aOnResult)
	{
		// Current time in milliseconds serves as the id that the activity echoes back in its
		// broadcast.
		final long iRequesterId     = System.currentTimeMillis();

		Intent intent	=	new Intent(aContext, BillingActivity.class);

		// NEW_TASK allows starting from a context that is not an activity; the activity runs in a
		// separate task that stays out of the recents list.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra(BillingActivity.EXTRA_REQUESTER_ID, iRequesterId);
		intent.putExtra(BillingActivity.EXTRA_PRODUCT_ID, aProductId);
		intent.putExtra(BillingActivity.EXTRA_PRODUCT_TYPE, aProductType);
		intent.putExtra(BillingActivity.EXTRA_LAYOUT_ID, aLayoutId);
		intent.putExtra(BillingActivity.EXTRA_OK_BUTTON_ID, aPurchaseButtonId);
		intent.putExtra(BillingActivity.EXTRA_OPERATION_TYPE, BillingActivity.OPERATION_TYPE_PURCHASE_PRODUCT);
		intent.putExtra(BillingActivity.EXTRA_OPEN_WITH_ANIMATION, aAnimate);
		intent.putExtra(BillingActivity.EXTRA_START_ANIM_X, aStartAnimX);
		intent.putExtra(BillingActivity.EXTRA_START_ANIM_Y, aStartAnimY);
		aContext.startActivity(intent);


		// Stays null when aOnResult is null, so the method then returns null and nothing listens
		// for the result.
		BroadcastReceiver rcvr = null;
		if (aOnResult != null)
		{
			rcvr =  new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context aContext, Intent aIntent)
				{
					// Broadcasts from other purchases in flight carry other ids and are skipped.
					if (aIntent.getLongExtra(BillingActivity.EXTRA_REQUESTER_ID, 0) != iRequesterId) {
						return;
					}

					// Unregisters before the callback, so one receiver handles at most one result.
					unregisterReceiver(aContext, this);

					BillingActivity.FinishParams finishParams	=	(BillingActivity.FinishParams) aIntent.getSerializableExtra (BillingActivity.ACTION_EXTRA_FINISH_PARAMS);
					aOnResult.OnResult(finishParams);
				}
			};

			LocalBroadcastManager.getInstance(aContext).registerReceiver(rcvr, new IntentFilter(BillingActivity.BILLING_ACTIVITY_CALLBACK));
		}

		return rcvr;
	}

	/**
	 * Lets the caller stop listening early, using the receiver that the purchase methods returned.
	 */
	public static void unregisterReceiver(Context context, BroadcastReceiver broadcastReceiver)
	{
		LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
	}

	public interface OnResult
	{
		void OnResult(BillingActivity.FinishParams finishParams);
	}

}
