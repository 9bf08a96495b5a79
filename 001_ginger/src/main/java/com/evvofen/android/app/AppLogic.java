/*
 * AppLogic is a process-wide singleton that coordinates the app's favorites web calls, share
 * sheets, copying text back into the keyboard's editor, and resetting user data on sign-in and
 * sign-out. init must run before getInstance; the constructor subscribes to the sign-out broadcast
 * so that onSignout wipes stored data. requestFavorites loads the first page of favorites into
 * AppData and refreshes the main fragment. addToFavorites either sends an unsigned user to
 * registration and retries when a matching result broadcast arrives, or calls the add or update
 * endpoint behind a single in-progress flag. The static share methods share one timestamp so that
 * rapid repeated taps open at most one sheet per interval.
 */
package com.evvofen.android.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.activities.SingleFragmentActivity;
import com.evvofen.android.app.fragments.BaseFragment;
import com.evvofen.android.app.ui.CopyDialog;
import com.evvofen.android.app.ws.FavoritesWS;
import com.evvofen.android.app.ws.GingerWSCallbackWithErrorNotifications;
import com.evvofen.android.app.ws.result.AddFavoriteResult;
import com.evvofen.android.app.ws.result.FavoriteSuccessResult;
import com.evvofen.android.app.ws.result.GetFavoritesResult;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.UnsWS;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.store.GingerStoreManager;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.UriFromFileProvider;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.FBGingerOpenGraphObject;
import com.evvofen.android.internal.view.GingerShareTextDialogListener;
import com.evvofen.android.internal.view.ShareUsingBottomSheet;
import com.evvofen.android.internal.view.ShareUsingBottomSheet.DismissListener;
import com.evvofen.android.keyboard.R;

import java.util.Random;

import org.draterio.pckeyboard.ginger.GingerLatinIMEAdapter;

public class AppLogic {

	protected static final String TAG = "AppLogic";
	protected static final boolean DBG = false;
	/**
	 * Application or activity context kept for the singleton's whole life; toasts, string lookups,
	 * the store manager and AppData saves all use it.
	 */
	private Context iContext;
	/**
	 * Fallback settings, built lazily by getGingerSettings and used only while no AppController
	 * instance exists.
	 */
	private GingerSettings iDefaultSettings;
	private static AppLogic sInstance;

	public static final String FAVORITES_SERVICE_TYPE_PHRASE_OF_THE_DAY = "phraseOfTheDay";
    public static final String FAVORITES_SERVICE_TYPE_EDITOR = "editor";
    public static final String FAVORITES_SERVICE_TYPE_TRANSLATOR = "translator";

	/**
	 * Page size for requestFavorites, which always asks for this many items starting at offset 0.
	 */
	public static final int FAVORITES_LOAD_COUNT = 100;
	public static final int FAVORITES_SEARCH_COUNT = 100;
	
	public static final int TRANSLATE_SPINNER_FRAGNET = 0;
	public static final int DICTIONRY_SPINNER_FRAGNET = 1;
	public static final int SYNONYMS_SPINNER_FRAGNET = 2;
	public static final int FAVORITS_SPINNER_FRAGNET = 3;

    private static final String FB_OPEN_GRAPH_ACTION_SHARE_THEME_PACK = "got";
    private static final String FB_OPEN_GRAPH_OBJECT_SHARE_THEME_PACK = "keyboard_pack";
    private static final String PRESENTING_TOOL_SHARE_THEME_PACK = "ShareThemePack";
    private static final String FB_OPEN_GRAPH_ACTION_SHARE_THEME = "handpick";
    private static final String FB_OPEN_GRAPH_OBJECT_SHARE_THEME = "keyboard_theme";
    private static final String PRESENTING_TOOL_SHARE_THEME = "ShareTheme";

    public static final String SHARE_THEME_LOCATION_THEMES_SCREEN = "KeyboardThemesScreen";
    public static final String SHARE_THEME_LOCATION_PROMOTED_THEME = "PromotedTheme";
    public static final String SHARE_THEME_MY_THEMES_SCREEN = "MyThemes";
    public static final String SHARE_THEME_SAVE_THEME_SCREEN = "ThemeSaveScreen";
	public static final String SHARE_THEME_LOCATION_THEME_PREVIEW = "ThemePreview";
	/**
	 * Minimum gap in milliseconds between two share sheets, enforced by checkTimeStamp.
	 */
	public static final long SHARE_MINIMUM_INTERVAL = 500;
	/**
	 * Time of the last accepted share in milliseconds; 0 means no share has been accepted yet, so
	 * the first call always passes.
	 */
	private static long sTimeStamp = 0;
	/**
	 * Caller's listener stored by shareApp(...) and forwarded to by shareAppListener. It is
	 * static, so it persists across calls until the next shareApp(...) call replaces it.
	 */
	static GingerShareTextDialogListener sUserShareTextDialogListener;
    static boolean sFromPopup = false;
	/**
	 * Set when an add or update request starts and cleared in every callback path; while set, new
	 * addToFavorites calls return without doing anything.
	 */
	private boolean isAddToFavoritesInProgress = false;
	/**
	 * Upper bound on aText.length() in UTF-16 chars: a 5000-char text is sent, while a 5001-char
	 * text is rejected with a toast before any request.
	 */
	private final static Integer MAX_FAVORITE_LENGHT = 5000; 
	
	/**
	 * Idempotent: only the first call creates the instance, and the context passed on later calls
	 * is ignored.
	 */
	public static AppLogic init(Context aContext) {
		if (sInstance == null) {
			sInstance = new AppLogic(aContext);
		}

		return sInstance;
	}
	
	public static boolean isCreated(){
		return sInstance != null ;
	}

	/**
	 * Fails fast with NullPointerException instead of returning null, so callers don't have to
	 * null-check the result.
	 */
	public static AppLogic getInstance() {
		if (sInstance == null) {
			throw new NullPointerException("AppLogic sInstance is null, did you forget to call init() ?");
		}

		return sInstance;
	}

	/**
	 * The sign-out receiver is registered once here and never unregistered, so onSignout runs for
	 * every sign-out broadcast for as long as the process lives.
	 */
	private AppLogic(Context pContext) {
		iContext = pContext;

		BroadcastUtils.registerToUserSignedOut(pContext, new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				onSignout();
			}
		});

	}

	/**
	 * aBaseFragment may be null; then no loading dialog is shown and the error callback gets a
	 * null activity. The stored list is replaced only when the server reports success.
	 */
	public void requestFavorites(final BaseFragment aBaseFragment) {
		
		FavoritesWS webService = new FavoritesWS(iContext, getGingerSettings());
		
		webService.getFavoritesAsync(0, FAVORITES_LOAD_COUNT, new GingerWSCallbackWithErrorNotifications(aBaseFragment != null ? aBaseFragment.getActivity() : null) {

			@Override
			public void onSuccess(Object aResultsObj) {
				GetFavoritesResult result = (GetFavoritesResult) aResultsObj;
				if (result.success) {

					AppData.getInstance().setCurrentFavoritesList(result.favorites);
					
					// MainActivity exposes a static instance that is null when it is not alive; in
					// that case the list is stored but no screen is notified.
					MainActivity mainActivity = MainActivity.getInstance();
					if (mainActivity != null && mainActivity.getMainFragment() != null) {
						  mainActivity.getMainFragment().notifyFavoritesListUpdated(); 
					}
				}
			}

			@Override
			public void onFailure(Throwable t) {

				super.onFailure(t);
			}

			@Override
			public void onCancelled() {
			}

			// Shows or hides the fragment's loading dialog as the request starts and ends; this
			// does nothing when no fragment was given.
			@Override
			public void onLoad(boolean aLoad) {
				final BaseFragment baseFragment = aBaseFragment; 
				if (baseFragment == null) {
					return;
				}

				if (aLoad) {
					baseFragment.showLoadingDialog();
				} else {
					baseFragment.hideLoadingDialog();
				}

			}
		});
	}

	/**
	 * A non-empty aFavoriteIdToUpdate updates that favorite's text; otherwise a new favorite is
	 * added with aServiceType. aOnSuccess runs only after a successful server response.
	 */
	public void addToFavorites(final Context context, final BaseFragment aFragment, final String aText, final String aServiceType,
			final String biServiceType, final String aFavoriteIdToUpdate, final Runnable aOnSuccess) {
		
		if (!Pref.getPref().isUserSignedIn()) {
			
			// Random id sent to the registration screen and echoed back in its result broadcast,
			// so this receiver reacts only to the registration it started. For example, with id 42
			// a broadcast carrying requestId 7 is ignored.
			final int myRequestId = new Random().nextInt();
			
			// The keyboard is hidden before registration opens. If the fragment or editor chain is
			// missing, the resulting NullPointerException is swallowed and registration still
			// opens.
			try {
				Utils.hideKeyboard(iContext, ((MainActivity)context).getMainFragment().getEditorFragment().getFragmentEditText());
			} catch ( NullPointerException e) {}
			
			// we register to the broadcast so we can know the result.
			BroadcastUtils.registerToRegistertionScreenResult(iContext, new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// The receiver unregisters itself first, so it handles exactly one broadcast;
					// a broadcast with a different request id also removes it.
					BroadcastUtils.unregisterLocal(context, this);
					if (intent == null) {
						return;
					}
					
					// A missing extra reads as 0, which matches only if the random id happened to
					// be 0.
					int requestId = intent.getIntExtra("requestId", 0);
					if (myRequestId != requestId) {
						return;
					}

					boolean logedIn = intent.getBooleanExtra("isLoggedIn", false);
					if (logedIn) {
						
						// Retries with the same arguments; once the user is signed in this call
						// takes the request path below.
						addToFavorites(context, aFragment, aText, aServiceType, biServiceType, aFavoriteIdToUpdate, aOnSuccess);							
					}
					
				}

			});

			
			AppUtils.openRegisterScreen(context, Definitions.REG_SOURCE_FAV, myRequestId);
			
			return;
		} 
		
		// Concurrent calls are dropped silently, not queued, so a second tap during a request has
		// no effect.
		if (isAddToFavoritesInProgress ) {
			return;
		}
		
		isAddToFavoritesInProgress = true;

		FavoritesWS webService;

		// The loading dialog is shown before the length check, which is why the size-limit branch
		// hides it again and clears the flag.
		if (aFragment != null) {
			aFragment.showLoadingDialog();
		}
		
		if (aText.length() > MAX_FAVORITE_LENGHT) {
			isAddToFavoritesInProgress = false;
			if (aFragment != null) {
				aFragment.hideLoadingDialog();
			}
			ToastCentered.makeText(iContext, iContext.getString(R.string.save_to_favorites_failure_size_limit), Toast.LENGTH_SHORT).show();
			return;
		}

		webService = new FavoritesWS(iContext, getGingerSettings());

		// A null or empty id selects the add endpoint below.
		if (aFavoriteIdToUpdate != null && !aFavoriteIdToUpdate.isEmpty()) {
			webService.updateFavoriteAsync(aFavoriteIdToUpdate, aText, new GingerWSCallbackWithErrorNotifications(context) {
	
				@Override
				public void onSuccess(Object results) {
					// The flag is cleared before the result is checked, so a server-side failure
					// also allows new attempts.
					isAddToFavoritesInProgress = false;
					FavoriteSuccessResult result = (FavoriteSuccessResult) results;
					if (result.success) {
						ToastCentered.makeText(iContext, iContext.getString(R.string.toast_favorite_updated), Toast.LENGTH_SHORT).show();
	(AppLogic.getInstance()).requestFavorites(null);
						if (aOnSuccess != null) {
							aOnSuccess.run();
						}
					} else {
						ToastCentered.makeText(iContext, iContext.getString(R.string.save_to_favorites_failure), Toast.LENGTH_LONG).show();
						};
				}
	
				@Override
				public void onLoad(boolean load) {
					final BaseFragment baseFragment = aFragment; 
					if (baseFragment == null) {
						return;
					}
	
					if (load) {
						baseFragment.showLoadingDialog();
					} else {
						baseFragment.hideLoadingDialog();
					}
	
				}
	
				@Override
				public void onFailure(Throwable t) {
					super.onFailure(t);
					// Every completion path must clear the flag; otherwise all later adds are
					// ignored until the process restarts. onCancelled clears it too.
					isAddToFavoritesInProgress = false;
				}
	
				@Override
				public void onCancelled() {
					isAddToFavoritesInProgress = false;
	
				}
			});
		} else {
			webService.addFavoriteAsync(aText, aServiceType, new GingerWSCallbackWithErrorNotifications(context) {
	
				@Override
				public void onSuccess(Object results) {
					// Cleared first for the same reason as in the update callback: any response
					// ends the in-progress state.
					isAddToFavoritesInProgress = false;
					AddFavoriteResult result = (AddFavoriteResult) results;
					if (result.success) {
						ToastCentered.makeText(iContext, iContext.getString(R.string.toast_added_to_favorites), Toast.LENGTH_SHORT).show();
						
						// The id the server assigned is remembered as the current favorite, and
						// the list is then reloaded so it includes the new entry.
						AppData.getInstance().setCurrentFavoriteId(result.id);
						(AppLogic.getInstance()).requestFavorites(null);
						if (aOnSuccess != null) {
							aOnSuccess.run();
						}
					} else {
						
						ToastCentered.makeText(iContext, iContext.getString(R.string.save_to_favorites_failure), Toast.LENGTH_LONG).show();
						}
				}
	
				@Override
				public void onLoad(boolean load) {
					final BaseFragment baseFragment = aFragment; 
					if (baseFragment == null) {
						return;
					}
	
					if (load) {
						baseFragment.showLoadingDialog();
					} else {
						baseFragment.hideLoadingDialog();
					}
	
				}
	
				@Override
				public void onFailure(Throwable t) {
					// Cleared before the base error handling runs, so later adds work even if that
					// handling throws.
					isAddToFavoritesInProgress = false;
					super.onFailure(t);
				}
	
				@Override
				public void onCancelled() {
					isAddToFavoritesInProgress = false;
	
				}
			});
		}

	}
	 
	/**
	 * Reads a resource boolean, so the result follows resource qualifiers, not a runtime
	 * measurement.
	 */
	public static boolean isOnTabletMode(Context context){
		
		return context.getResources().getBoolean(R.bool.isOnTabletMode);
	}
	     
	public static boolean isPhoneScreen(Context context) {
		return !Utils.isTabletLarge(context);
	}
	
	public static boolean isKindleDevice() {
		return Utils.isKindleDevice();
	}
	 
	/**
	 * Accepts a call only if at least SHARE_MINIMUM_INTERVAL ms have passed since the last
	 * accepted one. A rejected call does not move the timestamp. Example: accepted at 1000, a call
	 * at 1300 is refused (300 < 500), and a call at 1600 is accepted (600 ≥ 500) and stores 1600.
	 */
	private static boolean checkTimeStamp(){
		if (sTimeStamp != 0) {
			long time = System.currentTimeMillis() - sTimeStamp;
			if (time < SHARE_MINIMUM_INTERVAL) {
				return false;
			}
		}
		sTimeStamp = System.currentTimeMillis();
		return true;
	}
	
	/**
	 * Default listener for plain text shares; it reports the share to UnsWS and does nothing for a
	 * deferred share.
	 */
	static GingerShareTextDialogListener shareTextListener = new GingerShareTextDialogListener() {
		
		@Override
		public void TextSharedViaApp(String aText, String aTool) {
			UnsWS.sendMobileShareText(); 
		}
		
		@Override
		public void TextSharedViaAppLater() { 
			 
		}
	};
	
	/**
	 * Rate-limited through checkTimeStamp; a refused call returns without showing anything.
	 */
	public static void shareText(Context context, String aText, String aPresentingTool) {
		if (checkTimeStamp() == false) {
			return;
		}
		CallbackManager facebookCallback = null; 
		// Uses MainActivity's callback manager while that activity exists, otherwise
		// SingleFragmentActivity's, so the share sheet's login results reach a live activity.
		if (MainActivity.getInstance() != null) {
			facebookCallback = MainActivity.getFacebookCallback();
		} else {
			facebookCallback = SingleFragmentActivity.getFacebookCallback();
		}		
		ShareUsingBottomSheet shareDlg = new ShareUsingBottomSheet.Builder(context).setGingerShareTextDialogListener(
					shareTextListener).setText(aText).setPresentingTool(aPresentingTool).
						setFacebookCallback(facebookCallback).create();
		 
		shareDlg.show();
	} 
	
	public static void shareText(Context context, String aText, String aImagePath, String aPresentingTool,
			boolean aSendOpenGraph, FBGingerOpenGraphObject aGingerOpenGraphObj) {
		if (checkTimeStamp() == false) {
			return;
		}
        // aPresentingTool must be non-null here because equals is called on it. Phrase-of-the-day
        // shares are also counted in the user usage data.
        if (aPresentingTool.equals("SharePhraseOfTheDay")){
            AppController.getInstance().getUserUsageData().onPODShare.append(1.0F);
        }
		CallbackManager facebookCallback = null; 
		if (MainActivity.getInstance() != null) {
			facebookCallback = MainActivity.getFacebookCallback();
		} else {
			facebookCallback = SingleFragmentActivity.getFacebookCallback();
		}		
		ShareUsingBottomSheet shareDlg = new ShareUsingBottomSheet.Builder(context).setGingerShareTextDialogListener(
					shareTextListener).setText(aText).setPresentingTool(aPresentingTool).
						setOpenGraph(aSendOpenGraph, aGingerOpenGraphObj).
						setFacebookCallback(facebookCallback).create();
		 
		shareDlg.show();
	}
	/**
	 * Listener used when shareApp(...) is given no listener. It reports the invite, then forwards
	 * both callbacks to sUserShareTextDialogListener if one is set.
	 */
	static GingerShareTextDialogListener shareAppListener = new GingerShareTextDialogListener() {

		@Override
		public void TextSharedViaApp(String aText, String aTool) {
			
			UnsWS.sendMobileInviteFriend();
			
			if (sUserShareTextDialogListener != null) {
				sUserShareTextDialogListener.TextSharedViaApp(aText, aTool);
			}

		}

		@Override
		public void TextSharedViaAppLater() {
			if (sUserShareTextDialogListener != null) {
				sUserShareTextDialogListener.TextSharedViaAppLater();
			}
		}
	};

	/**
	 * Stores the listener and popup flag in statics, then always opens the sheet through
	 * shareAppNotFromPopup whatever aFromPopup is. The returned value is null.
	 */
	public static Dialog shareApp(Context aContext, boolean aFromPopup, GingerShareTextDialogListener aShareTextDialogListener,
			String aTextMail, String aThemeUrl, DismissListener aCancelListener ) {
		
		Dialog dialog = null;  
		sUserShareTextDialogListener = aShareTextDialogListener;
        sFromPopup = aFromPopup;
		shareAppNotFromPopup(aContext, aShareTextDialogListener, aTextMail, aThemeUrl, aCancelListener);
		
		
		return dialog; 
	}
	
	

	/**
	 * Passes no listener, so shareAppListener is used, and it still forwards to whatever listener
	 * the last shareApp(...) call stored.
	 */
	public static void shareApp(Context context) {

		shareAppNotFromPopup(context, null, null, null, null);

	}

	private static void shareAppNotFromPopup(Context context, GingerShareTextDialogListener aShareTextDialogListener, String aTextMail,
			String aThemeUrl, final DismissListener aCancelListener) {
		
		// A caller-supplied listener replaces shareAppListener completely, so the invite report in
		// shareAppListener does not run for it.
		if (aShareTextDialogListener == null) {
			aShareTextDialogListener = shareAppListener;
		}
		
		// Kindle devices get their own message text; subject and URL come from shared resources.
		String text = AppLogic.isKindleDevice() ? context.getString(org.draterio.pckeyboard.R.string.share_app_meassege_kindle)
				: context.getString(catalinc.games.pong.R.string.share_app_meassege);
		String subject = context.getString(catalinc.games.pong.R.string.share_app_subject);
		String url = context.getString(catalinc.games.pong.R.string.share_app_url);
		CallbackManager facebookCallback = null; 
		if (MainActivity.getInstance() != null) {
			facebookCallback = MainActivity.getFacebookCallback();
		} else {
			facebookCallback = SingleFragmentActivity.getFacebookCallback();
		}


		 
		ShareUsingBottomSheet shareDlg = new ShareUsingBottomSheet.Builder(context).setGingerShareTextDialogListener(
					aShareTextDialogListener).setText(text).setSubject(subject).
						setThemeUrl(url).setShareJustLinkToFacebook(true).
						setInShareAppMode(true).setFacebookCallback(facebookCallback)
				.setOnCancelListener(new DismissListener() {
					
					@Override
					public void dismissed(boolean confirmed) {
						if (aCancelListener != null) {
							aCancelListener.dismissed(confirmed);
						}
					}
				})
				.create();
		
		 
		 shareDlg.show();
		 
		 // The toast appears as soon as the sheet opens, before the user has picked a target or
		 // shared anything.
		 String toastString = "\uD83D\uDE4F Thank you for sharing us!";
		 Toast toast = ToastCentered.makeText(context, toastString, Toast.LENGTH_LONG);
		 toast.show();
		 
		 
	}

    /**
     * Common path for theme and theme-pack shares. It writes aImageBitmap to a JPEG and gets a
     * file-provider URI for it, chooses the callback manager the same way as the other share
     * methods, and wraps the caller's listener. Callers run checkTimeStamp before calling it.
     */
    private static void shareThemeOrThemePack(Context aContext, final String aPresentingTool, String aAction, String aObjectType, 
    		String aThemeId, String aAuthor, String aTitle, String aUrl, 
    		String aText, String aTextMail, String aSubject, String aImageUrl, Bitmap aImageBitmap, 
            final String aTheme, boolean aIsPopup, final GingerShareTextDialogListener aUserDialogListener, boolean aInternalThemetFlag,
			boolean aShareJustLinkToFacebook) {
		
		CallbackManager facebookCallback = null; 
		
		Uri imageUri = UriFromFileProvider.getInstance().getImageUriFromBitmap(aContext, aImageBitmap, "jpg",
				false, "GingerTheme");
		
		if (MainActivity.getInstance() != null) {
			facebookCallback = MainActivity.getFacebookCallback();
		} else {
			facebookCallback = SingleFragmentActivity.getFacebookCallback();
		}

		GingerShareTextDialogListener textDialogListener = new GingerShareTextDialogListener() { 


			@Override
			public void TextSharedViaApp(final String aText, String aTool) {
				// When the sheet reports no tool, the presenting tool of this share is passed on
				// instead, so the caller's listener always gets a tool name.
				if (Utils.isEmpty(aTool)) {
					aTool = aPresentingTool;
				}
				if (aTool.equals(PRESENTING_TOOL_SHARE_THEME)) {
				}
				if (aUserDialogListener != null) {
					aUserDialogListener.TextSharedViaApp(aText, aTool);
				}

			}

			@Override
			public void TextSharedViaAppLater() {
				if (aUserDialogListener != null) {
					aUserDialogListener.TextSharedViaAppLater();
				}
			}
		};
		
		ShareUsingBottomSheet shareDlg = new ShareUsingBottomSheet.Builder(aContext).setGingerShareTextDialogListener(
					textDialogListener).setText(aText).setTextMail(aTextMail).
						setSubject(aSubject).setImageUri(imageUri).setImageUrl(aImageUrl).
						setThemeUrl(aUrl).setPresentingTool(aPresentingTool).setOpenGraph(false,null).
						setFacebookCallback(facebookCallback).setShareJustLinkToFacebook(aShareJustLinkToFacebook)
				.create();
		
		 
		 shareDlg.show();
	}
	
	/**
	 * Builds the text as "Check out my new cool theme - " + user name + " - " + app URL, and uses
	 * the same text for mail. Unlike shareTheme and shareThemePack, it lets the sheet share full
	 * content to Facebook rather than only the link.
	 */
	public static void shareGeneratedTheme(Context aContext, String aUserName, Bitmap aImageBitmap, 
			final String aTheme, boolean aIsPopup, final GingerShareTextDialogListener aUserDialogListener) {
		
		if (checkTimeStamp() == false) {
			return;
		}
		
		String url = aContext.getString(catalinc.games.pong.R.string.share_app_url);
		String subject = "Check out my new cool theme";
		String text = "Check out my new cool theme - " + aUserName + " - " +  url;
		String textMail = text; 

		
		shareThemeOrThemePack(aContext, PRESENTING_TOOL_SHARE_THEME, FB_OPEN_GRAPH_ACTION_SHARE_THEME, FB_OPEN_GRAPH_OBJECT_SHARE_THEME,
				"", aUserName, aContext.getResources().getString(R.string.app_share_theme_or_pack_title_for_open_graph), url, text,
				textMail, subject, null, aImageBitmap, aTheme, aIsPopup, aUserDialogListener, true, false);
	}

    /**
     * The theme id is formatted into the preview URL. aInternalThemeFlag picks the reward message
     * pair instead of the normal pair for both the text and the mail body.
     */
    public static void shareTheme(Context aContext, String aAuthorName, String aId, String aImageUrl, Bitmap aImageBitmap,
                                  final String aTheme, boolean aIsPopup, final GingerShareTextDialogListener aUserDialogListener, boolean aInternalThemeFlag) {
    	
    	if (checkTimeStamp() == false) {
			return;
		}

		String url = String.format(aContext.getResources().getString(R.string.theme_preview_url), aId);
		String text = aInternalThemeFlag ? String.format(aContext.getResources().getString(R.string.app_share_theme_reward_message), url) :
				String.format(aContext.getResources().getString(R.string.app_share_theme_message), url);
		String textMail = aInternalThemeFlag ?	String.format(aContext.getResources().getString(R.string.app_share_theme_reward_message_email), aAuthorName, url) :
				String.format(aContext.getResources().getString(R.string.app_share_theme_message_email), aAuthorName, url); 
		String subject = aContext.getResources().getString(R.string.app_share_theme_subject);

		shareThemeOrThemePack(aContext, PRESENTING_TOOL_SHARE_THEME, FB_OPEN_GRAPH_ACTION_SHARE_THEME, FB_OPEN_GRAPH_OBJECT_SHARE_THEME,
				aId, aAuthorName, aContext.getResources().getString(R.string.app_share_theme_or_pack_title_for_open_graph), url, text,
				textMail, subject, aImageUrl, aImageBitmap, aTheme, aIsPopup, aUserDialogListener, false, true);
    }

    /**
     * Same flow as shareTheme but with theme-pack URL and message resources and the theme-pack
     * presenting tool.
     */
    public static void shareThemePack(Context aContext, String aAuthorName, String aId, String aImageUrl, Bitmap aImageBitmap,
                                      final String aTheme, boolean aIsPopup, final GingerShareTextDialogListener aUserDialogListener) {
    	
    	if (checkTimeStamp() == false) {
			return;
		}

        String url = String.format(aContext.getResources().getString(R.string.theme_pack_preview_url), aId);
        String text = String.format(aContext.getResources().getString(R.string.app_share_theme_pack_message), url);
        String textMail = String.format(aContext.getResources().getString(R.string.app_share_theme_pack_message_email), aAuthorName, url);
        String subject = aContext.getResources().getString(R.string.app_share_theme_pack_subject);

		shareThemeOrThemePack(aContext, PRESENTING_TOOL_SHARE_THEME_PACK, FB_OPEN_GRAPH_ACTION_SHARE_THEME_PACK, FB_OPEN_GRAPH_OBJECT_SHARE_THEME_PACK,
				aId, aAuthorName, aContext.getResources().getString(R.string.app_share_theme_or_pack_title_for_open_graph), url, text,
				textMail, subject, aImageUrl, aImageBitmap, aTheme, aIsPopup, aUserDialogListener, false, true);
    }

	/**
	 * The keyboard is offered on every device except Kindle.
	 */
	public static boolean shouldProvideKeyboard() {

	    return !AppLogic.isKindleDevice();
		 
	}
	
	/**
	 * In hub result mode with this keyboard set as default, a dialog offers copy or
	 * copy-and-paste; otherwise the text is copied at once with the given toast and tracking
	 * arguments.
	 */
	public static  void copyText(final MainActivity aMainActivity, final String aText,
			final boolean aShowCopiedToast, final String aLocation, final String aTool) {

		
		Runnable copyRunnable = new Runnable() {

			@Override
			public void run() {

				Utils.copyTextIntoClipboard(aMainActivity, aText, aShowCopiedToast, aLocation, aTool);

			}
		};

		Runnable copyAndPasteRunnable = new Runnable() {

			@Override
			public void run() {

				// Copies without a toast, then, if this keyboard is still default, passes the text
				// and the source editor's selection range and id to the keyboard adapter so it can
				// replace that selection.
				Utils.copyTextIntoClipboard(aMainActivity, aText, false,null);

				if (InputMethodUtils.isDefault(aMainActivity)) {

					int startIndex = aMainActivity.getMainFragment().getSourceTextSelectionStart(); 
					int endIndex = aMainActivity.getMainFragment().getSourceTextSelectionEnd();
					String editorClientId = aMainActivity.getMainFragment().getHubSourceEditorId();

					GingerLatinIMEAdapter.setHubResult(aText,startIndex, endIndex, editorClientId);
					Toast.makeText(aMainActivity, R.string.pasting_to_editor, Toast.LENGTH_SHORT).show();
				}
				
				// The activity finishes on this path even when the keyboard is no longer default
				// and nothing was pasted.
				aMainActivity.finish();

			}
		};

		if (aMainActivity.getMainFragment().isInHubResultMode() &&
				InputMethodUtils.isDefault(aMainActivity)) {
			
			String sourceAppPackage = aMainActivity.getMainFragment().getHubSourceAppPackage();

			CopyDialog dialog = new CopyDialog(aMainActivity, sourceAppPackage);
			dialog.showDialog(copyAndPasteRunnable, copyRunnable);

		} else {
			copyRunnable.run();

		}

	}

	/**
	 * On sign-in the store and AppData are reset, but the text the user was editing is kept.
	 */
	public void onSignin(){
        resetUserDataSaveText();
        AppData.showEnabledKeyboard(iContext);
    }
	
	private void onSignout() {

	    resetUserData();        
	}

    private void resetUserData(){

        // Clears store data with the same false argument as resetUserDataSaveText, so both reset
        // paths clear the store the same way.
        GingerStoreManager.getInstance(iContext).clearStoreData(false);

        // Reset comes before getInstance so the save writes a fresh AppData over the old user's
        // data.
        AppData.resetInstance();
        AppData.getInstance().save(iContext);

    }

    private void resetUserDataSaveText(){


        GingerStoreManager.getInstance(iContext).clearStoreData(false);

        // Read before resetInstance because the reset discards it; it is then put into the new
        // instance before saving.
        String text = AppData.getInstance().getCurrentText();

        AppData.resetInstance();

        AppData.getInstance().setCurrentText(text);
        AppData.getInstance().save(iContext);


    }

	/**
	 * Returns AppController's settings whenever AppController exists. Otherwise it builds and
	 * caches a fallback once, with an API key chosen by whether the device is a Kindle.
	 */
	public GingerSettings getGingerSettings() {
		if (AppController.isInstanceCreated()) {
			return AppController.getInstance().getGingerSettings();
		} else {
			if (iDefaultSettings == null) {
				iDefaultSettings = new GingerSettings();
				iDefaultSettings.setApiKey(Utils.isKindleDevice() ? "KindleStandalone" : "AndroidStandalone");
			}
			return iDefaultSettings;
		}

	}

}
