/*
 * Runs one Google Play purchase in its own dimmed activity and reports the outcome as a local
 * broadcast. onCreate reads the intent extras, optionally shows a caller-supplied layout with a
 * purchase button, and starts a BillingManager; the purchase begins when the service starts (no
 * layout) or when the button is clicked (layout). The listeners fill the shared FinishParams, and
 * every call to finish goes through finish(Reason), which broadcasts the requester id with those
 * params so BillingActivityHelper can match the reply to its call.
 */
package com.evvofen.android.billing;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.io.Serializable;
import java.util.List;

/**
 * Activity that is an interface between the Google Billing Library and its callers.
 * <p>
 * Start it through BillingActivityHelper; the result is sent back as a local broadcast
 * with the action BILLING_ACTIVITY_CALLBACK.
 */
public class BillingActivity extends AppCompatActivity
{
	/**
	 * Action of the local broadcast sent by finish(Reason); it carries EXTRA_REQUESTER_ID and
	 * ACTION_EXTRA_FINISH_PARAMS.
	 */
	public static final String BILLING_ACTIVITY_CALLBACK        = "com.evvofen.android.billing.BillingActivity.BILLING_ACTIVITY_CALLBACK";

	private static final String TAG                             = "BillingActivity";
	private static final boolean DBG                            = false;
	/**
	 * Window dim behind the activity, on the platform's scale from 0 (none) to 1 (fully dark).
	 */
	private static final float DIM_AMOUT                        = (float) 0.85;
	/**
	 * Length in milliseconds of the opening scale animation.
	 */
	private static final long ANIMATION_DURATION                = 600;
	private static final int   ANIMATION_INTERPOLATOR           = android.R.interpolator.overshoot;

	/**
	 * Intent extra keys read by setIntentData; a layout id of 0 means no layout, so the purchase
	 * runs without user input.
	 */
	public static final String EXTRA_REQUESTER_ID                = "requester-id";
	public static final String EXTRA_LAYOUT_ID                   = "layout-id";
	public static final String EXTRA_OK_BUTTON_ID                = "ok-button-id";
	public static final String EXTRA_OPERATION_TYPE              = "operation-type";
	public static final String EXTRA_PRODUCT_ID                  = "product-id";
	public static final String EXTRA_PRODUCT_TYPE                = "product-type";
	public static final String EXTRA_OPEN_WITH_ANIMATION         = "open-with_animation";
	public static final String EXTRA_START_ANIM_X                = "start-anim-x";
	public static final String EXTRA_START_ANIM_Y                = "start-anim-y";

	public  static final String ACTION_EXTRA_FINISH_PARAMS       = "finish-params";


	public static final String OPERATION_TYPE_PURCHASE_PRODUCT   = "purchase-product";

	/**
	 * True when the operation must run as soon as the start listener's onSuccess fires; set from
	 * !hasLayout() in onCreate and by a button click that arrives before the service has started.
	 */
	private boolean iExecuteOperationWhenServiceStarted;
	private long iRequesterId;
	private String iOperationType;
	private String iProductId;
	private String iProductType;
	private int iButtonId;
	private BillingManager iBillingManager;
	/**
	 * Result built up by the listeners and sent by finish(Reason); its reason starts as Canceled,
	 * so finishing before any billing callback reports Canceled.
	 */
	private FinishParams iFinishParmas = new FinishParams();
	private int iLayoutId;
	private boolean iOpenWithAnimation;
	private int iStartAnimX;
	private int iStartAnimY;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Dims what lies behind this activity before any content is shown.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.dimAmount = DIM_AMOUT;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// Extras must be read before the layout and flag steps, since both depend on iLayoutId.
		setIntentData(getIntent());
		setLayoutIfProvided();
		// Without a layout there is nothing to click, so the operation runs automatically once the
		// service is up.
		iExecuteOperationWhenServiceStarted = !hasLayout();


		iBillingManager = new BillingManager();
		// iOnStartService receives the start result and decides whether to run the operation right
		// away.
		iBillingManager.startBillingService(this, iOnStartService);
	}


	@Override
    protected void onPause()
    {
        super.onPause();

        // Sets a fade-out as the exit transition, with no enter animation for the next screen.
        this.overridePendingTransition(0, android.R.anim.fade_out);
    }


    @Override
    protected void onStop()
    {
        super.onStop();

        String currentPackageName   =   getCurrentPackageName();

        // Closes the activity once the front task belongs to another app; finish() then broadcasts
        // the current reason, Canceled unless a callback set another. A null package name keeps
        // the activity open.
        if  (   (currentPackageName != null)        &&
                (!TextUtils.equals(currentPackageName, getPackageName()))
            )
        {
            finish();
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Stops the billing connection started in onCreate, then drops the reference.
        iBillingManager.stopBillingService();
        iBillingManager = null;
    }


    private void setIntentData(Intent aIntent)
    {
        // Missing extras fall back to 0, false or null; BillingActivityHelper always supplies all
        // of them.
        iRequesterId    =   aIntent.getLongExtra(EXTRA_REQUESTER_ID, 0);
        iOperationType  =   aIntent.getStringExtra(EXTRA_OPERATION_TYPE);
        iProductId      =   aIntent.getStringExtra(EXTRA_PRODUCT_ID);
        iProductType    =   aIntent.getStringExtra(EXTRA_PRODUCT_TYPE);

        iLayoutId       =   aIntent.getIntExtra(EXTRA_LAYOUT_ID, 0);
        iButtonId       =   aIntent.getIntExtra(EXTRA_OK_BUTTON_ID, 0);

        iOpenWithAnimation          =   aIntent.getBooleanExtra(EXTRA_OPEN_WITH_ANIMATION, false);
        iStartAnimX     =   aIntent.getIntExtra(EXTRA_START_ANIM_X, 0);
        iStartAnimY     =   aIntent.getIntExtra(EXTRA_START_ANIM_Y, 0);
    }


    private boolean hasLayout()
    {
        return (iLayoutId != 0);
    }


    private void setLayoutIfProvided()
    {
        if  (!hasLayout())
            return;

        // iButtonId must name a view inside this layout, since its click listener is set without a
        // null check.
        setContentView(iLayoutId);


        View viewClickable = findViewById(iButtonId);
        viewClickable.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                    // A click before the billing service is up is remembered here and replayed by
                    // iOnStartService.onSuccess.
                    if  (!iBillingManager.isStarted())
                {
                    iExecuteOperationWhenServiceStarted = true;
                }
                else
                {
                    executeOperation();
                }
            }
        });


        // The open animation is only started from here, so it runs only together with a layout.
        startOpenAnimationIfProvided();
    }


    private void startOpenAnimationIfProvided()
    {
        if  (!iOpenWithAnimation)
            return;

        // Grows the content from size 0 to full size around the pivot (iStartAnimX, iStartAnimY)
        // over 600 ms, overshooting full size before settling.
        Animation animation = new ScaleAnimation(0, 1, 0, 1, iStartAnimX, iStartAnimY);
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(this, ANIMATION_INTERPOLATOR);
        getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(animation);
    }


    private void executeOperation()
    {
        // Only the purchase operation exists; any other type ends with Reason.Error and a message
        // naming that type.
        switch  (iOperationType)
        {
            case OPERATION_TYPE_PURCHASE_PRODUCT:
            {
                executePurchase();
                // With a layout the content fades out while the billing flow is shown;
                // handleBillingError fades it back in so the button can be used again.
                if(hasLayout())
                    showContent(false);

                break;
            }

            default:
            {
                iFinishParmas.error =   "OperationType not supported! => " + iOperationType;
                finish(FinishParams.Reason.Error);
            }
        }
    }


    private void executePurchase()
    {
        // Results arrive later in iPurchaseListener, not as a return value.
        iBillingManager.purchaseProduct(this, iProductId, iProductType, false, iPurchaseListener);
    }


	/**
	 * Routes every plain finish(), including the one from onStop, through finish(Reason) with the
	 * reason already stored, so the caller always gets a broadcast.
	 */
	@Override
	public void finish()
	{
		finish(iFinishParmas.reason);
	}

    /**
     * The reason is stored after super.finish() but before the broadcast is built, so the
     * broadcast carries aReason. Each call sends a broadcast; BillingActivityHelper's receiver
     * unregisters after the first matching one.
     */
    public void finish(FinishParams.Reason aReason)
    {
        super.finish();

        iFinishParmas.reason = aReason;

        Intent intent = new Intent(BILLING_ACTIVITY_CALLBACK);
        intent.putExtra(EXTRA_REQUESTER_ID, iRequesterId);
        // FinishParams is Serializable, which lets it travel as an intent extra.
        intent.putExtra(ACTION_EXTRA_FINISH_PARAMS, iFinishParmas);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }


    private void showContent(boolean aShow)
    {
        // aShow=false hides the content and plays a fade-out; aShow=true makes it visible and
        // fades it in.
        getWindow().getDecorView().findViewById(android.R.id.content).setVisibility((aShow) ? View.VISIBLE : View.INVISIBLE);

        int animId = (aShow) ? android.R.anim.fade_in : android.R.anim.fade_out;
        Animation animation = AnimationUtils.loadAnimation(this, animId);
        getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(animation);
    }


    public String getCurrentPackageName()
    {
        // Returns null when the activity manager or task list is unavailable, and onStop then
        // leaves the activity open.
        ActivityManager activityManager     = (ActivityManager) getSystemService (Context.ACTIVITY_SERVICE);

        if  (activityManager == null)
            return null;

        // The first in the list of RunningTasks is always the foreground task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo =   activityManager.getRunningTasks(1);
        if  (   (runningTaskInfo == null)   ||
                (runningTaskInfo.size() <= 0)
            )
        {
            return null;
        }

        return runningTaskInfo.get(0).baseActivity.getPackageName();
    }



    StartBillingListener iOnStartService = new StartBillingListener() {

        @Override
        public void onSuccess()
        {
            // With a layout and no earlier click, the operation waits for the button.
            if  (!iExecuteOperationWhenServiceStarted)
                return;

            executeOperation();
        }


        @Override
        public void onSynchronizePurchases (java.util.List<Purchase> aPurchases)
        {
        }



        @Override
        public void onFail()
        {
            // With a layout the activity stays open after this toast; without one it finishes with
            // Reason.Error.
            Toast.makeText(getApplicationContext(), "Unable to start the billing serivce. Please try again later", Toast.LENGTH_LONG).show();

            if	(!hasLayout())
            {
                iFinishParmas.error = "Unable to start the Billing Service.";
                finish(FinishParams.Reason.Error);
            }
        }
    };



    /**
     * Fills iFinishParmas and ends or reopens the activity; purchase success and consume success
     * both finish with Reason.Done and the product reported by the billing manager.
     */
    PurchaseListener iPurchaseListener  = new PurchaseListener()
    {

        @Override
        public void onPurchaseSuccess(BillingProduct aProduct)
        {
            iFinishParmas.product = aProduct;
            finish(FinishParams.Reason.Done);
        }


        @Override
        public void onPurchaseFailed(int aErrorCode, Throwable aThrowable)
        {
            handleBillingError(aErrorCode, aThrowable);
        }


        @Override
        public void onConsumeSuccess(BillingProduct aProduct)
        {
            iFinishParmas.product = aProduct;
            finish(FinishParams.Reason.Done);
        }


        @Override
        public void onConsumeFailed(int aErrorCode, Throwable aThrowable)
        {
            handleBillingError(aErrorCode, aThrowable);
        }




        private void handleBillingError(int aErrorCode, Throwable aThrowable)
        {
            // Maps the billing response code to a Reason: USER_CANCELED gives Canceled,
            // ITEM_ALREADY_OWNED gives AlreadyOwned, every other code gives Error.
            FinishParams.Reason reason  = FinishParams.Reason.Error;

            switch  (aErrorCode)
            {
                case BillingClient.BillingResponseCode.USER_CANCELED:
                {
                    reason    = FinishParams.Reason.Canceled;
                    break;
                }

                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                {
                    reason    = FinishParams.Reason.AlreadyOwned;
                    break;
                }

                default:
                {
                    iFinishParmas.reason  = FinishParams.Reason.Error;
                }
            }

            iFinishParmas.reason    =   reason;
            // Only the product id is known here, so the product carries just that id with its
            // other fields null.
            iFinishParmas.product   =   new BillingProduct(iProductId);
            if(reason == FinishParams.Reason.Error)
            {
                // Error text prefers the code, so a code of 6 gives "Google Billing Error (code:
                // 6)"; a code of 0 falls back to the throwable's toString(), or "none" when it is
                // null.
                iFinishParmas.error = (aErrorCode != 0) ? ("Google Billing Error (code: " + aErrorCode + ")") : ((aThrowable != null) ? aThrowable.toString() : "none");


				// For error code 3 a short toast is shown in addition to the stored error text.
				if(aErrorCode == 3)
				{
					Toast.makeText(BillingActivity.this, "Billing Unavailable", Toast.LENGTH_SHORT).show();
				}
            }


            // Without a layout the activity ends and reports the reason; with a layout it shows
            // the content again and stays open for another try.
            if	(!hasLayout())
            	finish();
            else
            	showContent(true);
        }
    };



    /**
     * Outcome sent back to the caller; Serializable so it can ride in the broadcast intent.
     */
    public static class FinishParams implements Serializable
    {
        public enum Reason
        {
            Canceled,
            AlreadyOwned,
            Done,
            Error
        }

        public Reason reason             =   Reason.Canceled;
        public BillingProduct product  ;
        public String error             ;

        @Override
        public String toString()
        {
            // Prints only the product id, or "null" when no product was set.
            return "Reason=" + reason + ", product=" + ((product != null) ? product.id : "null") + ", error=" + error;
        }
    }
}
