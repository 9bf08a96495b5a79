/*
 * Loads and caches the theme store's catalogue and moves each product through its purchase and
 * download states. It merges the store web service's products, user purchases and banner with
 * prices and purchases from the billing manager. One shared instance holds the merged catalogue in
 * three views: by type, by id and as a flat list. loadStoreProducts fills them only after four
 * partial results have all arrived. purchaseProduct and downloadPurchasedProduct change statuses
 * through changeProductStatus, which records downloads in per-user shared preferences and notifies
 * the status listener on the main thread. A keyboard-idle broadcast prefetches the catalogue again
 * once 12 hours have passed since the last prefetch, unless the store is visible.
 */
package com.evvofen.android.internal.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.billing.BillingManager;
import com.evvofen.android.billing.BillingProduct;
import com.evvofen.android.billing.ProductListener;
import com.evvofen.android.billing.PurchaseListener;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.billing.StartBillingListener;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.GingerStoreWS;
import com.evvofen.android.internal.lib.ws.GingerWSCallback;
import com.evvofen.android.internal.lib.ws.response.StoreDataResult;
import com.evvofen.android.internal.lib.ws.response.StoreGetBannerResult;
import com.evvofen.android.internal.lib.ws.response.StoreGetProductDataResult;
import com.evvofen.android.internal.lib.ws.response.StoreGetProductsResult;
import com.evvofen.android.internal.lib.ws.response.StoreGetPurchasesResult;
import com.evvofen.android.internal.lib.ws.response.StoreResult;
import com.evvofen.android.internal.lib.ws.response.objects.BannerType;
import com.evvofen.android.internal.lib.ws.response.objects.StoreProductEx;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.FileDownloader;
import com.evvofen.android.internal.utils.HTMLUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the events target of every product download request, so the onDownloadSuccess and
 * onDownloadFailure overrides finish the status changes that downloadPurchasedProduct starts.
 */
public class GingerStoreManager implements FileDownloader.DLManagerEvents {

	protected static final String TAG = GingerStoreManager.class.getSimpleName();

	protected static final boolean DBG = false;

	protected static final boolean DBG_GINGER_STORE = false;

	/**
	 * Error codes shared by web service results and local checks. Codes 103 and 108 are produced
	 * in this class, and the others are compared against the errorCode of service results.
	 * getFriendlyErrorMessage maps each code to a user-facing string.
	 */
	public final static int ERROR_CODE_OK = 0;
	public final static int ERROR_CODE_API_VERSION_NOT_SUPPORTED = 100;
	public final static int ERROR_CODE_APP_ID_NOT_FOUND = 101;
	public final static int ERROR_CODE_GENERAL_SERVER_ERROR = 102;
	public final static int ERROR_CODE_GENERAL_CONNECTIVITY_ERROR = 103;
	public final static int ERROR_CODE_INVALID_TOKEN = 104;
	public final static int ERROR_CODE_PRODUCT_ALREADY_PURCHASED = 105;
	public final static int ERROR_CODE_PRODUCT_ID_NOT_FOUND = 106;
	public final static int ERROR_CODE_PRODUCT_NOT_PURCHASED = 107;
	public final static int ERROR_CODE_BIILING_SERVICE_NOT_STARTED = 108;

	public static final String PERIOD_PREFETCH_IN_BACKGROUND = "PeriodPrefetchInBackground";
	public static final String PREFETCH_IN_PROCESS_CREATION = "PrefetchInProcessCreation";
	/**
	 * 1000 * 60 * 60 * 12 = 43,200,000 ms. onKeyboardIdle adds this to iPrefetchStoreProductsTime
	 * to decide whether a new background prefetch is due.
	 */
	private static final long PREFEATCH_DATA_INTERVAL =  1000 * 60 * 60 * 12; //The amount of time to prefetch the data again: 12 hours;

	/* log tag for store loading time messages */
	public static final String TAG_STORE_LOADING_TIME = "StoreLoadingTime";

	/**
	 * Created lazily by the first getInstance call; the context passed to later calls is ignored.
	 */
	private static GingerStoreManager sInstance;
	private Context iContext;
	private List<StoreProductEx> iStoreProductsList;
	/**
	 * Catalogue views replaced together in notifyDone: products grouped by type, keyed by
	 * productId, and flattened into iStoreProductsList. All of them stay null until the first
	 * complete load.
	 */
	private Hashtable<String, List<StoreProductEx>> iStoreProductsHashtableByTypes;
	private Hashtable<String, StoreProductEx> iStoreProductsHashtableByIds;
	private BannerType iBanner;
	private Activity iActivity;
	/**
	 * Set when a load completes, reset to 0 by clearStoreData, and exposed through
	 * getLastLoadingTime.
	 */
	private long iLastLoadingTime;
	private OnProductStatusChangedListener iOnProductStatusChangedListener;
	private boolean iEnableToastsDisplaying;
	private boolean iIsStoreVisible = false;

	/**
	 * Time of the last prefetch start, moved forward again once both billing caches below are
	 * filled. The idle receiver waits PREFEATCH_DATA_INTERVAL after this time before prefetching
	 * again.
	 */
	private long iPrefetchStoreProductsTime;
	/**
	 * Billing results kept from the first reception after a prefetch, with the purchase-id list
	 * they were fetched for. A later loadStoreProducts with an equal id list reuses them instead
	 * of asking the billing manager again.
	 */
	private List<BillingProduct> iFatchedBillingProducts;
	private ArrayList<String> iFatchedBillingProductsForPurchaseIDs;
	private List<BillingProduct> iFatchedBillingPurchasedProducts;

	public static final String PRODUCT_TYPE_KB_THEME = "kb_theme";
	public static final String PRODUCT_TYPE_KB_THEMES_PACK = "kb_pack";
	public static final String RETRY_STORE_FRAGMENT = "RetryStoreFragment";
	public static final String OPEN_STORE_FRAGMENT = "OpenStoreFragment";

	/**
	 * Product types and their versions, sent with every store web service request. An anonymous
	 * subclass fills the list at construction.
	 */
	ArrayList<ProductType> iSupportedProductTypes = new ArrayList<ProductType>()
	{
		{
			add(new ProductType(PRODUCT_TYPE_KB_THEME, "1.0.0"));
			add(new ProductType(PRODUCT_TYPE_KB_THEMES_PACK, "1.0.0"));
		}
	};

	/**
	 * Number of billing purchases in flight: incremented after each billing purchase is launched
	 * and decremented in each PurchaseListener callback. isDuringBillingPurchase reports whether
	 * it is above zero.
	 */
	private int iDuringBillingPurchase;
	/**
	 * When true, prepareStoreProducts marks every loaded product as free.
	 */
	private boolean iAllThemesForFree;

	/**
	 * Static, so hasPurchases can be read without an instance; set from the purchased-products
	 * list the billing manager returns.
	 */
	static private boolean sHasPurchases;

	/**
	 * Keeps only the application context, so a caller's Activity is not held by the singleton. It
	 * evaluates the free-themes flag once and registers the idle receiver that drives periodic
	 * prefetch.
	 */
	private GingerStoreManager(Context aContext)
	{
		if(aContext == null)
			throw new NullPointerException("aContext can not be null !");
		iContext = aContext.getApplicationContext();

		// True if the user holds the billing purchase with this id or is premium. allThemesForFree
		// can change it later.
		iAllThemesForFree = (PurchasesManager.checkIfPurchased(iContext, "com.evvofen.keyboard.themes_free.") || PurchasesManager.isUserPremium(iContext));

		BroadcastUtils.registerToOnKeyboardIdle(iContext, onKeyboardIdle);
		Pref.init(iContext);
	}

	public static GingerStoreManager getInstance(Context aContext)
	{
		if(sInstance == null)
		{
			sInstance = new GingerStoreManager(aContext);
		}
		return sInstance;
	}

	public void enableToastsDisplaying(boolean aEnable)
	{
		iEnableToastsDisplaying = aEnable;
	}

	public synchronized void setOnProductStatusChangedListener(OnProductStatusChangedListener aListener)
	{
		iOnProductStatusChangedListener = aListener;
	}

	/**
	 * Prefetches the store data - if the store is open - do not launch the prefetch
	 */
	public void prefetchStoreProducts(final String aPrefetchTriggeredFrom)
	{
		// A prefetch started while the store is visible would clear the billing caches in the
		// middle of the user's own load, so it is skipped.
		if(iIsStoreVisible)
			return;

		boolean online = NetworkUtils.isOnline(iContext);
		if(!online)
			return;
		// The time and all three caches are reset, so the load below asks the billing manager
		// afresh and refills the caches from its first answers.
		iPrefetchStoreProductsTime = System.currentTimeMillis();
		iFatchedBillingProducts = null;
		iFatchedBillingProductsForPurchaseIDs = null;
		iFatchedBillingPurchasedProducts = null;
		// Each prefetch gets its own billing manager, stopped on success, on failure and when the
		// service fails to start.
		final BillingManager billingManager = new BillingManager();

		// The trigger name is stored in the measurement; inSplunkBlackList then suppresses the
		// reports for the two prefetch triggers.
		final StoreLoadingTimeMeasure timeMeasure = new StoreLoadingTimeMeasure(aPrefetchTriggeredFrom);
		final String clearReason = "init or update billing store data from " + aPrefetchTriggeredFrom;
		timeMeasure.prefetchDataClearReason = clearReason;

		final long startBillingServiceStartTime = System.currentTimeMillis();

		billingManager.startBillingService(iContext, new StartBillingListener()
		{
			@Override
			public void onSuccess()
			{
				// Time from the startBillingService call to its success callback; reported later
				// as sub-call "1_startBillingService".
				final long startBillingServiceDuration = System.currentTimeMillis() - startBillingServiceStartTime;
				timeMeasure.startBillingService = startBillingServiceDuration;

				OnLoadProductsListener onLoadProductsListener = new OnLoadProductsListener()
				{
					@Override
					public void onLoadStoreProductsOnSuccess(Hashtable<String, List<StoreProductEx>> aProducts)
					{
						final long loadTime = timeMeasure.overallStoreLoading;
						billingManager.stopBillingService();
					}

					@Override
					public void onLoadStoreProductsOnFailure(int aErrorCode, Throwable aEx)
					{
						billingManager.stopBillingService();
					}

					@Override
					public void onLoad(boolean aLoading)
					{ }
				};

				// Runs the same load as opening the store, so a successful prefetch also publishes
				// the catalogue into this manager's fields.
				loadStoreProducts(billingManager, timeMeasure, onLoadProductsListener);
			}

			@Override
			public void onFail()
			{
				Log.e("StoreLoadingTime", "Prefetch data failed! Failed to start billing service!");
				billingManager.stopBillingService();
			}

			@Override
			public void onSynchronizePurchases(List<Purchase> pP)
			{
			}
		});
	}

	/**
	 * Call this when opening the store.
	 */
	public void loadStoreProducts(final BillingManager aBillingManager, final StoreLoadingTimeMeasure aTimeMeasure, final OnLoadProductsListener aListener)
	{

		// Precondition: the caller must have started the billing service; otherwise the failure is
		// reported and the listener fails at once with code 108.
		if(!aBillingManager.isStarted())
		{
			reportStoreFailueToSplunk("LoadStoreProducts", ERROR_CODE_BIILING_SERVICE_NOT_STARTED, null, aTimeMeasure);
			aListener.onLoadStoreProductsOnFailure(ERROR_CODE_BIILING_SERVICE_NOT_STARTED, null);
			return;
		}

		// Paired with onLoad(false) in notifyDone, stopWithFailure and onCancelled.
		aListener.onLoad(true);

		final long getStoreStartTime = System.currentTimeMillis();

		// One web call returns products, user purchases and the banner together as a
		// StoreDataResult.
		new GingerStoreWS(iContext).getStoreAsync(iSupportedProductTypes, new GingerWSCallback()
		{
			// Partial results held in the callback until notifyDone publishes them.
			// mergedUserPurchasesList gathers productIds owned according to the web service and
			// according to billing, without duplicates.
			private List<StoreProductEx> products;
			private Hashtable<String, List<StoreProductEx>> productsHashtable;
			private BannerType banner;
			private List<String> mergedUserPurchasesList = new ArrayList<>();

			// notifyDone publishes only when all four flags are true: billing prices, server
			// purchases, billing purchases and banner.
			private boolean getBillingInfoDone = false;
			private boolean getPurchasesDone = false;
			private boolean getPurchasesOnGooglePlay = false;
			private boolean getBannerDone = false;

			@Override
			public void onSuccess(Object aResponse)
			{
				final long loadTime = System.currentTimeMillis() - getStoreStartTime;
				aTimeMeasure.loadGingerStore = loadTime;

				StoreDataResult storeDataResult = (StoreDataResult) aResponse;

				if(checkForFailureInResponse(storeDataResult))
					return;

				// Products are handled first, because the billing purchases are matched against
				// the product list.
				doStoreGetProductsResult(storeDataResult.getGetProductResult());
				doStoreGetPurchasesResult(storeDataResult.getGetPurchasesResult());
				doStoreGetBannerResult(storeDataResult.getGetBannerResult());

				// Cached billing answers reach the listener synchronously inside
				// doStoreGetProductsResult, before getPurchasesDone and getBannerDone are set, so
				// they cannot finish the load there. This call finishes it in that case; otherwise
				// the last billing callback does.
				notifyDone(aTimeMeasure);
			}

			private boolean checkForFailureInResponse(StoreDataResult dataResultObj)
			{
				if(dataResultObj.hasError)
				{
					stopWithFailure(dataResultObj.errorCode, dataResultObj.httpException);
					return true;
				}
				return false;
			}

			private void doStoreGetProductsResult(Object aResponse)
			{
				StoreGetProductsResult getProductsRes = (StoreGetProductsResult) aResponse;
				// On error handleGetProducts reports the failure and returns null. products then
				// stays null and no billing request is made.
				productsHashtable = handleGetProducts(getProductsRes);

				products = getProductListFromHash();

				if(products != null)
				{
					// Checked again because the web call is asynchronous and the billing service
					// may have stopped while it ran.
					if(!aBillingManager.isStarted())
					{
						reportStoreFailueToSplunk("LoadStoreProducts", ERROR_CODE_BIILING_SERVICE_NOT_STARTED, null, aTimeMeasure);
						aListener.onLoadStoreProductsOnFailure(ERROR_CODE_BIILING_SERVICE_NOT_STARTED, null);
						return;
					}

					/* create a list of purchase ids of all the products in store that have PurchaseId !!!*/
					final ArrayList<String> purchaseIDs = new ArrayList<>();
					// Collects the billing ids of paid products and of free products unlocked by
					// sharing the app. A free product without the share flag is skipped; a paid
					// product whose idInStore has content adds that id.
					for(StoreProductEx product : products)
					{
						if(product.isFree)
						{
							if(!product.unlockOnShareApp)
								continue;
						}

						if(Utils.hasContent(product.idInStore))
						{
							purchaseIDs.add(product.idInStore);
						}
						else
						{
							Log.w(TAG, "Products are marked has not free while idInStore is null !");
						}
					}

					// With no billing ids there are no prices to fetch, so billing info is marked
					// done at once.
					if(!purchaseIDs.isEmpty())
					{
						/* retrieve product details of all the products of the store*/
						final long getDataFromGoogleStartTime = System.currentTimeMillis();

						ProductListener productListener = new ProductListener()
						{
							@Override
							public void onRecievedProductData(List<BillingProduct> aProductDetails, String productType)
							{
								// Only the first answer after a prefetch is cached, together with
								// the id list it belongs to. If the purchased list is already
								// cached, the prefetch time moves forward, which delays the next
								// idle prefetch by another 12 hours.
								if(iFatchedBillingProducts == null)
								{
									iFatchedBillingProducts = aProductDetails;
									iFatchedBillingProductsForPurchaseIDs = purchaseIDs;

									if(iFatchedBillingPurchasedProducts != null)
									{
										iPrefetchStoreProductsTime = System.currentTimeMillis();
									}
								}

								final long getDataFromGoogleDuration = System.currentTimeMillis() - getDataFromGoogleStartTime;
								aTimeMeasure.loadBillingProducts = getDataFromGoogleDuration;

								// Copies price, micro price and currency onto every store product
								// whose idInStore equals the billing id. Products with no match
								// keep their previous price fields.
								for(BillingProduct detail : aProductDetails)
								{
									for(StoreProductEx p : products)
									{
										if(detail.id.equals(p.idInStore))
										{
											p.price = detail.price;
											p.priceInMicro = detail.priceInMicro;
											p.currency = detail.currency;
										}
									}
								}
								getBillingInfoDone = true;
								notifyDone(aTimeMeasure);
							}

							// Same handling as the two-argument overload, which is the one called
							// with cached data.
							@Override
							public void onRecievedProductData(List<BillingProduct> aProductDetails)
							{
								if(iFatchedBillingProducts == null)
								{
									iFatchedBillingProducts = aProductDetails;
									iFatchedBillingProductsForPurchaseIDs = purchaseIDs;

									if(iFatchedBillingPurchasedProducts != null)
									{
										iPrefetchStoreProductsTime = System.currentTimeMillis();
									}
								}

								final long getDataFromGoogleDuration = System.currentTimeMillis() - getDataFromGoogleStartTime;
								aTimeMeasure.loadBillingProducts = getDataFromGoogleDuration;

								for(BillingProduct detail : aProductDetails)
								{
									for(StoreProductEx p : products)
									{
										if(detail.id.equals(p.idInStore))
										{
											p.price = detail.price;
											p.priceInMicro = detail.priceInMicro;
											p.currency = detail.currency;
										}
									}
								}
								getBillingInfoDone = true;
								notifyDone(aTimeMeasure);
							}

							@Override
							public void onRecievedPurchasedProducts(List<BillingProduct> aProductDetails)
							{
								// True only for a non-null, non-empty list. Set on every
								// reception, cached or fresh.
								sHasPurchases = (aProductDetails != null && aProductDetails.size() > 0);

								if(iFatchedBillingPurchasedProducts == null)
								{
									iFatchedBillingPurchasedProducts = aProductDetails;

									if(iFatchedBillingProducts != null)
									{
										iPrefetchStoreProductsTime = System.currentTimeMillis();
									}
								}

								final long getDataFromGoogleDuration = System.currentTimeMillis() - getDataFromGoogleStartTime;
								aTimeMeasure.loadBillingUserPurchases = getDataFromGoogleDuration;

								// Translates billing ids into store productIds. For example,
								// billing id "x" matching product P adds P.productId once, even if
								// the server purchase list also holds it.
								for(BillingProduct d : aProductDetails)
								{
									final String id = d.id;
									for(StoreProductEx p : products)
									{
										if(id.equals(p.idInStore) && !mergedUserPurchasesList.contains(p.productId))
										{
											mergedUserPurchasesList.add(p.productId);
										}
									}
								}
								getPurchasesOnGooglePlay = true;
								notifyDone(aTimeMeasure);
							}

							// Either billing failure ends the whole load through stopWithFailure.
							@Override
							public void onRecievedProductDataFailed(int aErrorCode, Throwable aHttpException)
							{
								stopWithFailure(aErrorCode, aHttpException);
							}

							@Override
							public void onRecievedPurchasedProductsFailed(int aErrorCode, Throwable aHttpException)
							{
								stopWithFailure(aErrorCode, aHttpException);
							}
						};

						// Cached product data is reused only if this load's id list matches the
						// list it was fetched for, as judged by Utils.isEqual. Otherwise both
						// billing caches are dropped and the data is requested again.
						if(iFatchedBillingProducts != null && Utils.isEqual(purchaseIDs, iFatchedBillingProductsForPurchaseIDs))
						{
							productListener.onRecievedProductData(iFatchedBillingProducts, "inapp");
						}
						else
						{
							// The reason is sent with the success report as
							// prefetchDataClearReason.
							if(iFatchedBillingProducts != null)
								aTimeMeasure.prefetchDataClearReason = "Ginger payed store products ids been updated from last prefetch";
							iFatchedBillingProducts = null;
							iFatchedBillingPurchasedProducts = null;
							iFatchedBillingProductsForPurchaseIDs = null;
							aBillingManager.getPurchasedProducts(productListener);
						}

						// The purchased list is reused when cached; otherwise it is requested
						// through the billing manager.
						if(iFatchedBillingPurchasedProducts != null)
						{
							productListener.onRecievedPurchasedProducts(iFatchedBillingPurchasedProducts);
						}
						else
						{
							aBillingManager.getPurchasedProducts(productListener);
						}
					}
					else
					{
						getBillingInfoDone = true;
					}
				}
			}

			// The flag is set before parsing. On a server error handleGetPurchases reports the
			// failure instead.
			private void doStoreGetPurchasesResult(Object aResponse)
			{
				getPurchasesDone = true;
				StoreGetPurchasesResult getPurchasesRes = (StoreGetPurchasesResult) aResponse;
				List<String> getPurchasesList = handleGetPurchases(getPurchasesRes);

				// merge the user purchased products from store with the Google Play purchases:
				if(getPurchasesList != null)
				{
					// Adds server-side purchases that billing did not already report, keeping the
					// list free of duplicates.
					for(String productId : getPurchasesList)
					{
						if(!mergedUserPurchasesList.contains(productId))
							mergedUserPurchasesList.add(productId);
					}
				}
			}

			private void doStoreGetBannerResult(Object aResponse)
			{
				getBannerDone = true;
				StoreGetBannerResult getBannerRes = (StoreGetBannerResult) aResponse;
				banner = handleGetBanner(getBannerRes);
			}

			// Called after each partial result; it does nothing until all four flags are set.
			private void notifyDone(final StoreLoadingTimeMeasure aTimeMeasure)
			{
				if(getBillingInfoDone && getPurchasesDone && getPurchasesOnGooglePlay && getBannerDone)
				{
					// The catalogue fields are replaced only here, together, so readers never see
					// a partly merged load. The id view is rebuilt from the new list.
					iBanner = banner;
					iStoreProductsHashtableByTypes = productsHashtable;
					iStoreProductsList = products;
					iStoreProductsHashtableByIds = createStoreProductsHashtable(iStoreProductsList);
					iLastLoadingTime = System.currentTimeMillis();

					// Statuses are set before the listener is told. finishLoading must run before
					// the report, which reads overallStoreLoading.
					prepareStoreProducts(iStoreProductsHashtableByIds, mergedUserPurchasesList);
					aListener.onLoad(false);
					aTimeMeasure.finishLoading();
					reportStoreSuccessToSplunk("LoadStoreProducts", aTimeMeasure);
					aListener.onLoadStoreProductsOnSuccess(iStoreProductsHashtableByTypes);
				}
			}

			// Keyed by productId. If two products share an id, the one iterated last wins.
			private Hashtable<String, StoreProductEx> createStoreProductsHashtable(List<StoreProductEx> aStoreData)
			{
				Hashtable<String, StoreProductEx> storeDataToId = new Hashtable<String, StoreProductEx>(aStoreData.size());
				for(StoreProductEx product : aStoreData)
				{
					storeDataToId.put(product.productId, product);
				}
				return storeDataToId;
			}

			// The first pass sets owned products to downloaded, downloading or purchased. The
			// second pass only turns READY_FOR_PURCHASE into PAID, so a product that is owned and
			// also in the paid list stays owned.
			private void prepareStoreProducts(Hashtable<String, StoreProductEx> aStoreDataToId, List<String> aUserPurchasesList)
			{
				for(String productId : aUserPurchasesList)
				{
					StoreProductEx product = aStoreDataToId.get(productId);
					if(product != null)
					{
						// A product already on disk counts as downloaded before any running
						// download is checked.
						if(isProductDownloaded(product.productId))
						{
							product.statusInStore = StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED;
						}
						else if(FileDownloader.getInstance(iContext).isDownloadInPrgressOfUserData(product.productId))
						{
							product.statusInStore = StoreProductEx.STATUS_DOWNLOADING;
						}
						else
						{
							product.statusInStore = StoreProductEx.STATUS_PURCHASED;
						}
					}
				}
				// Products paid through billing whose registration with the web service has not
				// yet succeeded.
				List<String> paidProducts = getPaidProducts();
				for(String productId : paidProducts)
				{
					StoreProductEx product = aStoreDataToId.get(productId);
					if(product != null && product.statusInStore == StoreProductEx.STATUS_READY_FOR_PURCHASE)
					{
						product.statusInStore = StoreProductEx.STATUS_PAID;
					}
				}

				// Makes purchaseProduct skip billing for every product in this load.
				if(iAllThemesForFree)
				{
					for(StoreProductEx product : iStoreProductsList)
					{
						product.isFree = true;
					}
				}
			}

			// Each handler returns null after reporting an error, so callers must allow null
			// results.
			private Hashtable<String, List<StoreProductEx>> handleGetProducts(StoreGetProductsResult aResponse)
			{
				if(aResponse.hasError)
				{
					stopWithFailure(aResponse.errorCode, aResponse.httpException);
				}
				else
				{
					return aResponse.productsHashtable;
				}
				return null;
			}

			// Flattens all type lists into one; the order follows Hashtable iteration and is not
			// defined.
			private List<StoreProductEx> getProductListFromHash()
			{
				if(productsHashtable == null)
					return null;

				List<StoreProductEx> ret = new ArrayList<>();
				Set<Map.Entry<String, List<StoreProductEx>>> entries = productsHashtable.entrySet();
				for(Map.Entry<String, List<StoreProductEx>> entry : entries)
				{
					ret.addAll(entry.getValue());
				}

				return ret;
			}

			private List<String> handleGetPurchases(StoreGetPurchasesResult aResponse)
			{
				if(aResponse.hasError)
				{
					stopWithFailure(aResponse.errorCode, aResponse.httpException);
				}
				else
				{
					return aResponse.productsIds;
				}
				return null;
			}

			private BannerType handleGetBanner(StoreGetBannerResult aResponse)
			{
				if(aResponse.hasError)
				{
					stopWithFailure(aResponse.errorCode, aResponse.httpException);
				}
				else
				{
					return aResponse.banner;
				}
				return null;
			}

			// Ends the loading indicator, reports the failure, then tells the listener.
			private void stopWithFailure(int aErrorCode, Throwable aEx)
			{
				aListener.onLoad(false);
				reportStoreFailueToSplunk("LoadStoreProducts", aErrorCode, aEx, aTimeMeasure);
				aListener.onLoadStoreProductsOnFailure(aErrorCode, aEx);
			}

			@Override
			public void onFailure(Throwable ex)
			{
				stopWithFailure(ERROR_CODE_GENERAL_CONNECTIVITY_ERROR, ex);
			}

			// A cancelled call only ends the loading indicator; no failure is reported.
			@Override
			public void onCancelled()
			{
				aListener.onLoad(false);
			}

			@Override
			public void onLoad(boolean aLoading)
			{ }
		});
	}

	/**
	 * Null before the first successful load.
	 */
	public Hashtable<String, List<StoreProductEx>> getExistingStoreProducts()
	{
		return iStoreProductsHashtableByTypes;
	}

	public boolean isBillingErrorCode(int aErrorCode)
	{
		return BillingManager.isBillingErrorCode(aErrorCode);
	}

	/**
	 * Call this when user presses on buy button.
	 *
	 * @param aProductId                        may be a theme id.
	 */
	public void purchaseProduct(BillingManager aBillingManager, final String aProductId, Activity aCallbackActivity, final boolean aAllowPurchaseForUnregieteredUsers, final OnPurcahseProductListener aListener)
			throws BillingServiceIsNotAvailableException, IdInStoreIsNotAvailableException
	{
		// getProduct throws GingerStoreException if the store is not loaded or the id is unknown.
		final StoreProductEx product = getProduct(aProductId);
		// Only READY_FOR_PURCHASE and PAID products may be bought; any other status throws
		// GingerStoreException.
		if(product.statusInStore == StoreProductEx.STATUS_READY_FOR_PURCHASE ||
				product.statusInStore == StoreProductEx.STATUS_PAID)
		{
		}
		else
		{
			String s = "Can't purchase product. " +
					"The status of the product is: " + getStatusAsString(product.statusInStore) +
					" while it needs to be READY_FOR_PURCHASE or PAID. Product id is: " + aProductId;
			throw new GingerStoreException(s);
		}

		// Kept so a failed billing purchase can restore the status it had before.
		final int recentStatus = product.statusInStore;

		// Free, share-unlocked and already-paid products skip billing and are registered with the
		// web service directly. PAID means billing succeeded but registration did not finish.
		if(product.isFree || product.unlockOnShareApp || product.statusInStore == StoreProductEx.STATUS_PAID)
		{
			callProductPurchased(aProductId, product, "", aAllowPurchaseForUnregieteredUsers, aListener);
		}
		else
		{
			if(!aBillingManager.isStarted())
				throw new BillingServiceIsNotAvailableException("Can't purchase product. The billing service is not available.");

			if(Utils.isEmpty(product.idInStore))
			{
				String s = "Can't purchase product. The billing id of this product it not available.";
				throw new IdInStoreIsNotAvailableException(s);
			}

			// The billing id, not productId, identifies the item to billing.
			aBillingManager.purchaseProduct(aCallbackActivity, product.idInStore, product.isConsumable, new PurchaseListener()
			{
				@Override
				public void onPurchaseSuccess(final BillingProduct aBillingProduct)
				{
					iDuringBillingPurchase--;

					// The paid marker is written before registration. If registration then fails,
					// the next load shows PAID and a retry skips billing.
					addProductToPaidList(aProductId);
					changeProductStatus(product, StoreProductEx.STATUS_PAID);

					if(iOnProductStatusChangedListener != null)
						iOnProductStatusChangedListener.onProductPurchased(product);

					callProductPurchased(aProductId, product, "", aAllowPurchaseForUnregieteredUsers, aListener);

					// send report to brinoren
					sendPurchaseToBrinoRen(product);
				}

				@Override
				public void onPurchaseFailed(int aErrorCode, Throwable aException)
				{
					iDuringBillingPurchase--;

					// The status is restored whether the user cancelled or the purchase failed.
					changeProductStatus(product, recentStatus);
					// 1 - the user cancelled the purchase
					if(aErrorCode == 1)
						aListener.onPurcahseProductCancelled();
					else
					{
						reportStoreFailueToSplunk("PurcahseProduct", aErrorCode, aException, null);
						aListener.onPurcahseProductFailure(aErrorCode, aException);
					}
				}

				@Override
				public void onConsumeSuccess(BillingProduct pProduct)
				{
					iDuringBillingPurchase--;
				}

				@Override
				public void onConsumeFailed(int pErrorCode, Throwable pException)
				{
					iDuringBillingPurchase--;

				}
			});
			// Counted only after the billing purchase call has returned.
			iDuringBillingPurchase++;
		}
	}

	public boolean isDuringBillingPurchase()
	{
		return iDuringBillingPurchase > 0;
	}

	protected void sendPurchaseToBrinoRen(StoreProductEx aProduct) {
		AppController.getInstance().getUserUsageData().onThemePurchased.setEventLabel(ThemeProvider.getShortId(aProduct.productId));
		AppController.getInstance().getUserUsageData().onThemePurchased.dispatchEvent();
	}

	/**
	 * Sets PURCHASING and registers the purchase with the web service. A success, or an "already
	 * purchased" error, sets PURCHASED and clears the paid marker; any other error restores the
	 * earlier status.
	 */
	private void callProductPurchased(final String aProductId, final StoreProductEx aProduct, String aRecipentId, boolean aAllowPurchaseForUnregieteredUsers, final OnPurcahseProductListener aListener)
	{
		final int recentStatus = aProduct.statusInStore;
		changeProductStatus(aProduct, StoreProductEx.STATUS_PURCHASING);

		String price = aProduct.price;
		// An absent price is sent as an empty string.
		price = Utils.hasContent(price) ? price : "";

		GingerWSCallback callback = new GingerWSCallback()
		{
			@Override
			public void onSuccess(Object aResponse)
			{
				StoreResult res = (StoreResult) aResponse;
				if(res.hasError)
				{
					// ERROR_CODE_PRODUCT_ALREADY_PURCHASED counts as success, because the server
					// already records the product as owned.
					if(res.errorCode != ERROR_CODE_PRODUCT_ALREADY_PURCHASED)
					{
						changeProductStatus(aProduct, recentStatus);
						aListener.onPurcahseProductFailure(res.errorCode, null);
						return;
					}
				}
				// The server now records the purchase, so the local paid marker is no longer
				// needed.
				removeProductFromPaidList(aProductId);

				changeProductStatus(aProduct, StoreProductEx.STATUS_PURCHASED);
				reportStoreSuccessToSplunk("PurcahseProduct", null);
				aListener.onPurcahseProductSuccess(aProduct);
			}

			@Override
			public void onLoad(boolean aLoading)
			{
				aListener.onLoad(aLoading);
			}

			@Override
			public void onFailure(Throwable ex)
			{
				changeProductStatus(aProduct, recentStatus);
				aListener.onPurcahseProductFailure(ERROR_CODE_GENERAL_CONNECTIVITY_ERROR, ex);
			}

			@Override
			public void onCancelled()
			{
				aListener.onPurcahseProductCancelled();
			}
		};
		// a user who has not signed in buys under the device's id, where the caller allows it
		if(!Pref.getPref().isUserSignedIn() && aAllowPurchaseForUnregieteredUsers)
			new GingerStoreWS(iContext).productPurchasedUsingMachineIdAsync(aProductId, aRecipentId, price, iSupportedProductTypes, callback);
		else
			new GingerStoreWS(iContext).productPurchasedAsync(aProductId, aRecipentId, price, iSupportedProductTypes, callback);
	}

	/**
	 * Moves a PURCHASED or DOWNLOADING product to DOWNLOADING and downloads it. Any other status throws.
	 */
	public void downloadPurchasedProduct(String aProductId)
	{
		// Also throws if the store is not loaded or the product is unknown.
		final StoreProductEx product = getProduct(aProductId);
		if(product.statusInStore == StoreProductEx.STATUS_PURCHASED ||
				product.statusInStore == StoreProductEx.STATUS_DOWNLOADING)
		{
		}
		else
		{
			String s = "Can't download product. " +
					"The status of the product is: " + getStatusAsString(product.statusInStore) +
					" while it needs to be PURCHASED. Product id is: " + aProductId;
			throw new GingerStoreException(s);
		}

		// DOWNLOADING is set before the async request, so the UI shows progress while the data url
		// is fetched.
		changeProductStatus(product, StoreProductEx.STATUS_DOWNLOADING);

		// the product's file (its data url) is downloaded; the download's end (onDownloadSuccess) unpacks it
		new GingerStoreWS(iContext).getProductDataAsync(iSupportedProductTypes, aProductId, new GingerWSCallback()
		{
			@Override
			public void onSuccess(Object aResponse)
			{
				StoreGetProductDataResult res = (StoreGetProductDataResult) aResponse;
				if(res.hasError)
				{
					// A service error follows the network-failure path and falls back to
					// PURCHASED.
					onFailure(res.httpException);
					return;
				}
				ArrayList<String> urls = new ArrayList<>();
				urls.add(res.productDataUrl);
				// A pack's child ids travel with the request so failure cleanup can delete every
				// child theme.
				ArrayList<String> children = product.productsContainedInThis != null ? new ArrayList<>(Arrays.asList(product.productsContainedInThis)) : null;
				FileDownloader.getInstance(iContext).addDownloadRequest(urls, new ProductWithChildren(product, children), GingerStoreManager.this);
			}

			@Override
			public void onFailure(Throwable ex)
			{
				changeProductStatus(product, StoreProductEx.STATUS_PURCHASED);
				showToast(iContext.getString(R.string.download_failure_toast), Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * A clear requested while the store is visible is deferred with this flag and applied by
	 * setStoreVisible(false). The stack trace of the last clear is added to the "store not loaded"
	 * message.
	 */
	private boolean iDidRecieveClearStore = false;
	private String iLastClearStackstrace = null;

	public void clearStoreData(boolean aForceClear)
	{
		// Recorded on every call, even when the clear is deferred.
		iLastClearStackstrace = Log.getStackTraceString(new Exception("Only for the stack trace"));

		// Clearing only zeroes iLastLoadingTime; the catalogue fields are kept.
		if(!iIsStoreVisible || aForceClear)
		{
			iLastLoadingTime = 0L;
		}
		else
		{
			iDidRecieveClearStore = true;
		}
	}

	/**
	 * Checks the id view, which notifyDone sets together with the type view that isStoreLoaded
	 * checks.
	 */
	public boolean isStoreClear()
	{
		return (iStoreProductsHashtableByIds == null);
	}

	public long getLastLoadingTime()
	{
		return iLastLoadingTime;
	}


	/**
	 * Removes the downloaded record and moves a downloaded product back to PURCHASED. Every pack
	 * that contains it is unmarked the same way, because a pack is no longer complete without it.
	 */
	public void removeDownloadedProduct(String aProductId)
	{
		//remove products from downloaded list
		removeProductFromDownloadedList(aProductId);
		if (iStoreProductsHashtableByIds != null)
		{
			StoreProductEx product = iStoreProductsHashtableByIds.get(aProductId);
			if (product != null && product.statusInStore == StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED)
			{
				changeProductStatus(product, StoreProductEx.STATUS_PURCHASED);
			}
		}

		// also remove the packs containing this product and their pack details
		try
		{
			// Each pack listed in packsContainingThis loses its saved pack detail and its
			// downloaded record.
			StoreProductEx gsxProduct = getProduct(aProductId);
			if (gsxProduct != null)
			{
				if (gsxProduct.packsContainingThis != null)
				{
					for (String organizedPack : gsxProduct.packsContainingThis)
					{
						removeProductPack(organizedPack);
						removeProductFromDownloadedList(organizedPack);
						if (iStoreProductsHashtableByIds != null)
						{
							StoreProductEx product = iStoreProductsHashtableByIds.get(organizedPack);
							if (product != null && product.statusInStore == StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED)
							{
								changeProductStatus(product, StoreProductEx.STATUS_PURCHASED);
							}
						}

					}
				}

			}
		}
		// getProduct throws if the store is not loaded or the product is not in it
		catch (Exception ex)
		{
			// fall back to the saved pack details of this product, if found we delete the pack
			String relatedPack = getProductsPack(aProductId);
			// The saved pack detail holds only the first pack recorded by changeProductStatus, so
			// only that pack is unmarked here.
			if (relatedPack != null && !relatedPack.isEmpty())
			{
				removeProductPack(relatedPack);
				removeProductFromDownloadedList(relatedPack);
				if (iStoreProductsHashtableByIds != null)
				{
					StoreProductEx product = iStoreProductsHashtableByIds.get(relatedPack);
					if (product != null && product.statusInStore == StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED)
					{
						changeProductStatus(product, StoreProductEx.STATUS_PURCHASED);
					}
				}
			}
		}
	}

	/**
	 * also used to check if Theme Pack was downloaded
	 */
	public boolean isProductDownloaded(String aProductId)
	{
		// A product counts as downloaded when its id is a key in the per-user preferences; the
		// stored time is never read.
		return getUserProductsSharedPreferences().contains(aProductId);
	}

	public void addProductToDownloadedList(String aProductId)
	{
		SharedPreferences prefs = getUserProductsSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(aProductId, System.currentTimeMillis());
		// commit writes synchronously, so the record exists before the next status check.
		editor.commit();
	}

	private void removeProductFromDownloadedList(String aProductId)
	{
		SharedPreferences prefs = getUserProductsSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(aProductId);
		editor.commit();
	}

	private SharedPreferences getUserProductsSharedPreferences()
	{
		// The file name carries the user id from Pref, so each account has its own downloaded and
		// paid records.
		String fileName = "user-products-"+Pref.getPref().getGingerUserID();
		SharedPreferences ret = iContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return ret;
	}

	private SharedPreferences getUserProductsPacksDetailsSharedPreferences()
	{
		// A separate per-user file mapping a product id to the id of a pack containing it.
		String fileName = "user-products-"+Pref.getPref().getGingerUserID()+"-packs";
		SharedPreferences ret = iContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return ret;
	}

	private String getProductsPack(String aProductId)
	{
		SharedPreferences prefs = getUserProductsPacksDetailsSharedPreferences();
		String ret = prefs.getString(aProductId, null);
		return ret;
	}

	private void addProductPack(String aProductId, String aPackId)
	{
		SharedPreferences prefs = getUserProductsPacksDetailsSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(aProductId, aPackId);
		editor.commit();
	}

	private void removeProductPack(String aProductId)
	{
		SharedPreferences prefs = getUserProductsPacksDetailsSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(aProductId);
		editor.commit();
	}

	/**
	 * Throws rather than returning null, unlike getProductIfExist.
	 */
	private StoreProductEx getProduct(String aProductId)
	{
		throwExceptionIfStoreNotLoaded();
		StoreProductEx ret = iStoreProductsHashtableByIds.get(aProductId);
		if(ret == null)
		{
			String s = "Product id does not exists in store";
			throw new GingerStoreException(s);
		}

		return ret;
	}

	/**
	 * Returns null when the store is not loaded or the product is not part of it.
	 */
	public StoreProductEx getProductIfExist(String aProductId)
	{
		if(iStoreProductsHashtableByIds != null)
		{
			return iStoreProductsHashtableByIds.get(aProductId);
		}
		return null;
	}

	public boolean isStoreLoaded()
	{
		return iStoreProductsHashtableByTypes != null;
	}

	private void throwExceptionIfStoreNotLoaded()
	{
		if(!isStoreLoaded())
		{
			// Copied to a local first, because setStoreVisible can reset the field.
			final String lastClearStackstrace = iLastClearStackstrace;
			String s =
					"Store was not loaded. Did you forget to call loadStoreProducts()\n + " +
					"the last Clear Store StackTrace: " + ((lastClearStackstrace == null) ? ("No clear store was called"): lastClearStackstrace);
			throw new GingerStoreException(s);
		}
	}

	@Override
	public void onDownloadSuccess(FileDownloader.DownloadRequest aRequest, File aOutputFile)
	{
		StoreProductEx product = ((ProductWithChildren)aRequest.getUserData()).getProduct();
		// Single-file download: the theme zip, or the pack zip, is extracted. A failed extraction
		// throws a ProductHandlingException carrying the storage message, which onDownloadFailure
		// shows as an alert.
		if (product.productType.equals(PRODUCT_TYPE_KB_THEME))
		{
			if (!ThemeProvider.extractFromZipFile(aOutputFile.toString(), iContext))
			{
				String errMsg = iContext.getString(R.string.theme_download_error_not_enough_storage);
				throw new ProductHandlingException(errMsg);
			}
		}
		else if (product.productType.equals(PRODUCT_TYPE_KB_THEMES_PACK))
		{
			if (!ThemeProvider.extractFromZipFile(aOutputFile.toString(), iContext))
			{
				String errMsg = iContext.getString(R.string.theme_download_error_not_enough_storage);
				throw new ProductHandlingException(errMsg);
			}

			// Requires a non-empty child list for packs; only the first child is marked downloaded
			// here.
			StoreProductEx firstTheme = getProduct(((ProductWithChildren)aRequest.getUserData()).childrenInPack.get(0));
			changeProductStatus(firstTheme, StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED);
		}

		// Marking the product downloaded records it in preferences and fires the completion toast
		// and listener.
		changeProductStatus(product, StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED);
	}
	
	@Override
	public void onDownloadSuccess(FileDownloader.DownloadRequest aRequest, List<File> aOutputFiles)
	{
		StoreProductEx packProduct = ((ProductWithChildren)aRequest.getUserData()).getProduct();
		boolean extractSuccess = true;
		if (packProduct.productType.equals(PRODUCT_TYPE_KB_THEMES_PACK))
		{
			// Each file is extracted in turn, stopping at the first failure.
			for (int i=0; i < aOutputFiles.size(); i++)
			{
				extractSuccess = ThemeProvider.extractFromZipFile(aOutputFiles.get(i).toString(), iContext);

				Log.d(TAG, "+unzipped a theme out of " + packProduct.productTitle + " pack. all went ok? " + extractSuccess);
				if (!extractSuccess)
				{
					break;
				}

			}

			// extract failed, lets clean the old leftovers
			if (!extractSuccess)
			{
				// After a failed extraction every child theme listed in the request is deleted,
				// including those already extracted, so no partial pack is left behind.
				for (String filesKey : ((ProductWithChildren)aRequest.getUserData()).getChildrenInPack())
				{
					ThemeProvider.deleteTheme(filesKey, iContext);
				}
				String errMsg = iContext.getString(R.string.theme_download_error_not_enough_storage);
				throw new ProductHandlingException(errMsg);
			}
		}

		// The pack is marked first, then each child theme listed in productsContainedInThis.
		changeProductStatus(packProduct, StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED);
		String[] childThemesList = packProduct.productsContainedInThis;
		//unpack finished successfully, lets also set for all children inside the pack the downloaded status
		if (childThemesList != null) {
			for (String childProduct : childThemesList) {
				Log.d(TAG, "Updaing child theme - " + childProduct);
				// getProductIfExist returns null instead of throwing, so children missing from the
				// catalogue are still recorded as downloaded.
				StoreProductEx product = getProductIfExist(childProduct);
				if (product != null) {
					changeProductStatus(product, StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED);
				} else {
					//when the product is not in the store mark child themes as downloaded
					addProductToDownloadedList(childProduct);
				}
			}
		}
	}

	@Override
	public void onDownloadFailure(FileDownloader.DownloadRequest aRequest, Throwable pError)
	{
		// Any download failure returns the product to PURCHASED so the user can retry.
		changeProductStatus(((ProductWithChildren)aRequest.getUserData()).getProduct(), StoreProductEx.STATUS_PURCHASED);

		// Extraction errors show their message in an alert. Other errors show a generic toast, and
		// only if a store activity is set.
		if(pError instanceof ProductHandlingException)
			showAlert(pError.getMessage());
		else if(iActivity != null)
			showToast(iActivity.getString(R.string.download_failure_toast), Toast.LENGTH_LONG);
	}

	/**
	 * Used as the owner of alerts and as the toast string source; with null, alerts are skipped.
	 */
	public void setCurrentStoreActivity(Activity aActivity)
	{
		iActivity = aActivity;
	}

	private void showAlert(final String message)
	{
		if(iActivity == null)
			return;
		Utils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(iActivity);
				builder.setMessage(message);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setPositiveButton("Close", null);
				builder.create().show();
			}
		});
	}

	private void showToast(final String string, final int length)
	{
		// Toasts appear only after enableToastsDisplaying(true).
		if(!iEnableToastsDisplaying)
			return;

		Utils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				ToastCentered.makeText(iContext, string, length).show();
			}
		});
	}

	/**
	 * Download request user data: the product and, for a pack, a copy of its child ids. A null
	 * child list means a single product.
	 */
	public class ProductWithChildren
	{
		private StoreProductEx product;
		private ArrayList<String> childrenInPack;
		
		
		public ProductWithChildren(StoreProductEx iProduct, ArrayList<String> iChildrenInPack)
		{
			this.product = iProduct;
			this.childrenInPack = iChildrenInPack != null ? new ArrayList<String>(iChildrenInPack) : null;
		}
		
		
		public StoreProductEx getProduct()
		{
			return product;
		}
		
		public ArrayList<String> getChildrenInPack()
		{
			return childrenInPack;
		}
		
		public boolean isPack()
		{
			return childrenInPack != null;
		}
	}
	
	/**
	 * Synchronized, so status writes and the preference records they trigger do not interleave.
	 * The status changes at once on the calling thread, while listener calls and toasts run later
	 * on the main thread with the old status captured here.
	 */
	private synchronized void changeProductStatus(final StoreProductEx aProduct, int aNewStatus)
	{
		final int aOldStatus = aProduct.statusInStore;
		aProduct.statusInStore = aNewStatus;

		if(aNewStatus == StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED)
		{
			addProductToDownloadedList(aProduct.productId);

			// remember the first pack containing this product
			if (aProduct.packsContainingThis != null && aProduct.packsContainingThis.length > 0)
			{
				// Only the first pack is remembered; removeDownloadedProduct's fallback reads this
				// entry.
				addProductPack(aProduct.productId, aProduct.packsContainingThis[0]);
			}
		}

		Utils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(iOnProductStatusChangedListener != null)
				{
					iOnProductStatusChangedListener.onProductStatusChanged(aOldStatus, aProduct);
				}

				// Completion actions run only for the DOWNLOADING to PURCHASED_AND_DOWNLOADED
				// change, and they read the status at run time. Statuses assigned directly in
				// prepareStoreProducts do not pass through here.
				if(aOldStatus == StoreProductEx.STATUS_DOWNLOADING &&
						aProduct.statusInStore == StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED)
				{

					// no download toast for products unlocked by sharing the app
					if (!aProduct.unlockOnShareApp)
					{
						//check for single theme/ Packs
						String title = (aProduct.productType.equals(PRODUCT_TYPE_KB_THEME)?" theme" : (aProduct.productType.equals(PRODUCT_TYPE_KB_THEMES_PACK) ? " pack" : "" ));
						if (aProduct.showDownloadCompletionToast)
						{
							showToast(aProduct.productTitle + title + " downloaded", Toast.LENGTH_LONG);
						}
					}

					if (aProduct.productType.equals(PRODUCT_TYPE_KB_THEME))
					{
						// A newly downloaded single theme becomes the selected keyboard theme.
						setDownloadedTheme(aProduct);
					}
					if(iOnProductStatusChangedListener != null)
						iOnProductStatusChangedListener.onProductDownloadFinished(aProduct);
				}
			}
		});
	}

	private void setDownloadedTheme(StoreProductEx aProduct)
	{
		ThemeProvider.setSelectedKeyboardThemeProps(aProduct.productId, iContext, true);

	}

	/**
	 * Paid markers share the downloaded-products file and are told apart by the "purchased-"
	 * prefix. substring(10) strips it, so "purchased-abc" yields "abc".
	 */
	private List<String> getPaidProducts()
	{
		List<String> ret = new ArrayList<>();
		SharedPreferences prefs = getUserProductsSharedPreferences();
		Map<String, ?> allAfterItems = prefs.getAll();
		Set<String> kset = allAfterItems.keySet();
		for (String prodKey : kset)
		{
			if (prodKey.startsWith("purchased-"))
			{
				String add = prodKey.substring(10);
				ret.add(add);
			}
		}
		return ret;
	}

	private void addProductToPaidList(String aProductId)
	{
		SharedPreferences prefs = getUserProductsSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		// The stored time is never read; only the key's presence matters.
		editor.putLong("purchased-"+aProductId, System.currentTimeMillis());
		editor.commit();
	}

	private void removeProductFromPaidList(String aProductId)
	{
		SharedPreferences prefs = getUserProductsSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("purchased-"+aProductId);
		editor.commit();
	}

	/**
	 * have to make sure the store was loaded before!
	 */
	public List<StoreProductEx> getAllProductsInList()
	{
		return iStoreProductsList;
	}

	public BannerType getBanner()
	{
		return iBanner;
	}

	/**
	 * Used only in exception messages; unknown values read "NONE".
	 */
	private String getStatusAsString(final int statusInStore)
	{
		switch(statusInStore)
		{
			case StoreProductEx.STATUS_READY_FOR_PURCHASE:
				return "READY_FOR_PURCHASE";
			case StoreProductEx.STATUS_PURCHASING:
				return "PURCHASING";
			case StoreProductEx.STATUS_PAID:
				return "PAID";
			case StoreProductEx.STATUS_DOWNLOADING:
				return "DOWNLOADING";
			case StoreProductEx.STATUS_PURCHASED_AND_DOWNLOADED:
				return "PURCHASED_AND_DOWNLOADED";
			case  StoreProductEx.STATUS_PURCHASED:
				return "PURCHASED";
			default:
				return "NONE";
		}
	}

	/**
	 * For purchase only
	 */
	public interface OnPurcahseProductListener
	{
		public void onPurcahseProductSuccess(StoreProductEx aProduct);

		public void onPurcahseProductFailure(int aErrorCode, Throwable aEx);

		public void onPurcahseProductCancelled();

		public void onLoad(boolean aLoading);
	}

	/**
	 * For status change
	 */
	public interface OnProductStatusChangedListener
	{
		public void onProductStatusChanged(int aOldStatus, StoreProductEx aProduct);

		public void onProductDownloadFinished(StoreProductEx aProduct);

		public void onProductPurchased(StoreProductEx aProduct);
	}

	public interface OnLoadProductsListener
	{
		public void onLoad(boolean aLoading);

		public void onLoadStoreProductsOnSuccess(Hashtable<String, List<StoreProductEx>> aProducts);

		public void onLoadStoreProductsOnFailure(int aErrorCode, Throwable aEx);
	}

	/**
	 * Period prefetch
	 */
	private final BroadcastReceiver onKeyboardIdle = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context aContext, Intent aIntent)
		{
			if((iPrefetchStoreProductsTime + PREFEATCH_DATA_INTERVAL) < System.currentTimeMillis())
			{
				if(iIsStoreVisible)
					return;
				prefetchStoreProducts(PERIOD_PREFETCH_IN_BACKGROUND);
			}
		}
	};

	/**
	 * Hiding the store applies any clear deferred while it was visible, then resets the deferral
	 * flag and the saved trace.
	 */
	public void setStoreVisible(boolean aVisible)
	{
		iIsStoreVisible = aVisible;
		if(!aVisible)
		{
			if(iDidRecieveClearStore)
			{
				clearStoreData(false);
			}
		}

		if(!aVisible)
		{
			iDidRecieveClearStore = false;
			iLastClearStackstrace = null;
		}
	}

	/**
	 * Reporting
	 */
	private void reportStoreSuccessToSplunk(final String aOperationName, StoreLoadingTimeMeasure aTimeMeasure)
	{
		// Reports for background prefetches are suppressed; a null measurement, as in purchase
		// reports, is always sent.
		if(inSplunkBlackList(aTimeMeasure))
			return;

		final HashMap<String, String> details = new HashMap<>();

		details.put("operationName", aOperationName);
		if(aTimeMeasure != null)
		{
			details.put("loadingTime", String.valueOf(aTimeMeasure.overallStoreLoading));
			details.put("triggeredFrom", String.valueOf(aTimeMeasure.loadTriggeredFrom));

			if(Utils.hasContent(aTimeMeasure.prefetchDataClearReason))
				details.put("prefetchDataClearReason", String.valueOf(aTimeMeasure.prefetchDataClearReason));

			try
			{
				// Each sub-call duration is stored as a string; the numbered keys give the order
				// of the load steps.
				JSONObject subCallsDuration = new JSONObject();
				subCallsDuration.put("1_startBillingService",String.valueOf(aTimeMeasure.startBillingService));
				subCallsDuration.put("2_loadGingerStore",String.valueOf(aTimeMeasure.loadGingerStore));
				subCallsDuration.put("3.a_loadBillingProducts",String.valueOf(aTimeMeasure.loadBillingProducts));
				subCallsDuration.put("3.b_loadBillingUserPurchases",String.valueOf(aTimeMeasure.loadBillingUserPurchases));

				details.put("subCallsDuration", subCallsDuration.toString());
			}
			catch(JSONException ex)
			{
				ex.printStackTrace();
			}
		}
		SplunkAlert.getInstance().sendAlert("storeOperationSuccess", details);
	}

	private void reportStoreFailueToSplunk(final String aOperationName, final int aErrorCode, final Throwable aEx, StoreLoadingTimeMeasure aTimeMeasure)
	{
		// Failure reports include the user-facing message for the code.
		if(inSplunkBlackList(aTimeMeasure))
			return;

		final HashMap<String, String> details = new HashMap<>();

		details.put("operationName", aOperationName);
		details.put("operationErrorCode", String.valueOf(aErrorCode));
		details.put("exceptionIs:", aEx != null ?HTMLUtils.getStringForJson(aEx.toString()):"none");
		details.put("friendlyErrorMessage", getFriendlyErrorMessage(aErrorCode, aEx));

		SplunkAlert.getInstance().sendAlert("storeOperationFailure", details);
	}

	private boolean inSplunkBlackList(StoreLoadingTimeMeasure aTimeMeasure)
	{
		// String.valueOf turns a null trigger into "null", which matches neither prefetch name.
		return (aTimeMeasure != null && (
				String.valueOf(aTimeMeasure.loadTriggeredFrom).equals(PERIOD_PREFETCH_IN_BACKGROUND) ||
					String.valueOf(aTimeMeasure.loadTriggeredFrom).equals(PREFETCH_IN_PROCESS_CREATION)));
	}

	public String getFriendlyErrorMessage(int aErrorCode, Throwable aEx)
	{
		String rMsg = null;
		// Billing codes are checked first, so a billing code equal to one of the store constants
		// gets the billing message. Returns null for ERROR_CODE_OK with no exception; an unknown
		// code with an exception maps to "no internet".
		if(aErrorCode != ERROR_CODE_OK && getInstance(iContext).isBillingErrorCode(aErrorCode))
			rMsg = iContext.getString(R.string.lbl_error_in_google_play) + " - " + aErrorCode;
		else if(aErrorCode == ERROR_CODE_GENERAL_CONNECTIVITY_ERROR)
			rMsg = iContext.getString(R.string.lbl_no_internet_connection);
		else if(aErrorCode == ERROR_CODE_GENERAL_SERVER_ERROR)
			rMsg = iContext.getString(R.string.lbl_general_server_error);
		else if(aErrorCode == ERROR_CODE_APP_ID_NOT_FOUND)
			rMsg = iContext.getString(R.string.lbl_general_request_error);
		else if(aErrorCode == ERROR_CODE_API_VERSION_NOT_SUPPORTED)
			rMsg = iContext.getString(R.string.lbl_upgrade_toast_error);
		else if(aErrorCode == ERROR_CODE_INVALID_TOKEN)
			rMsg = iContext.getString(R.string.lbl_invalid_token_error);
		else if(aErrorCode == ERROR_CODE_PRODUCT_ALREADY_PURCHASED)
			rMsg = iContext.getString(R.string.lbl_product_already_been_purchased);
		else if(aErrorCode == ERROR_CODE_PRODUCT_ID_NOT_FOUND)
			rMsg = iContext.getString(R.string.lbl_product_not_found);
		else if(aErrorCode == ERROR_CODE_PRODUCT_NOT_PURCHASED)
			rMsg = iContext.getString(R.string.lbl_product_not_purchased);
		else if(aErrorCode == ERROR_CODE_BIILING_SERVICE_NOT_STARTED)
			rMsg = iContext.getString(R.string.lbl_billing_service_not_started);
		else if(aEx != null)
			rMsg = iContext.getString(R.string.lbl_no_internet_connection);
		return rMsg;
	}

	/**
	 * Type name and version pair sent to the web service.
	 */
	public static class ProductType
	{
		public String typeName;
		public String typeVersion;

		public ProductType(String aType, String aVersion)
		{
			typeName = aType;
			typeVersion = aVersion;
		}
	}

	public void allThemesForFree(boolean aAllThemesForFree)
	{
		// Only a real change clears the store; the new flag takes effect in the next
		// prepareStoreProducts. While the store is visible, the clear waits until it is hidden.
		if(iAllThemesForFree != aAllThemesForFree)
		{
			iAllThemesForFree = aAllThemesForFree;
			clearStoreData(false);
		}
	}

	/**
	 * False until a billing purchased-products list is received in this process.
	 */
	public static boolean hasPurchases()
	{
		return sHasPurchases;
	}
}
