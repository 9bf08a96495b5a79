package com.evvofen.android.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.TimeoutException;

/**
 * An asynchronous data loading utility. It downloads the data from the web and also caches it in the
 * application cache folder. All the downloading and loading tasks are running in separate threads and
 * the data are waiting for you in the UI thread. The loaded data are also cashed in memory for the duration
 * this DataLoader object is alive.
 * For example, if multiple bitmaps needs to be loaded from the same DataLoader object and the exact same bitmap
 * shows up multiple times then only 1 time the app will wait for its loading , it'll be fast.
 * If this DataLoader object is garbage collected , then the in-memory cached data will be garbage collected as well.
 */
//-----------------------------------------------------------------
public class DataLoader 
//-----------------------------------------------------------------
{
	private static final String TAG = DataLoader.class.getSimpleName();
	private static final boolean DBG = false;

	// Remove files if limit is exceeded to 100MB
	private static final long CACHE_FOLDER_SIZE_LIMIT = 1024*1024*100;
	/**
	 * Once the 100MB limit is reached, the oldest files are deleted until only about this much is
	 * left.
	 */
	private static final long CACHE_FOLDER_CUT_TO_SIZE = 1024*1024*5; // Cut the folder to the minimum size of 5MB

	/**
	 * Static, so every DataLoader instance shares this lock and two trims of the same folder never
	 * run at once.
	 */
	private static Object mLock = new Object();

	public static final int CACHE_MODE_OFF = 0;
	public static final int CACHE_MODE_SAVE_IN_CACHE_FOLDER = 1;
	public static final int CACHE_MODE_SAVE_IN_DATA_FOLDER = 2;

	/** Save all the downloaded data in the internal memory */
	private Hashtable<String,byte []> iDataCache;
	/** New requests to the web when the request for the same url is running now */ 
	private Hashtable<String,LoaderThread> iLoadingThreads;
	/** UI handler */
	private Handler iUIHandler;
	private Context iContext;
	/**
	 * Null means file caching is off. Both the file cache and isFileCachingOff() depend on this
	 * field.
	 */
	private String CACHE_FOLDER;
	private boolean iEnableCaching;
	private boolean iGiphyLoader;

	// ================================================================
	// Construction and initialization
	// ================================================================

	/**
	 * Create and init memory 
	 */
	public DataLoader(Context aContext) 
	{
		this(aContext, CACHE_MODE_SAVE_IN_CACHE_FOLDER);
	}

	/**
	 * Create and init memory 
	 */
	public DataLoader(Context aContext, int aCacheMode) 
	{
		this( aContext, aCacheMode, "DataLoaderFiles");
	}

	/**
	 * Create and init memory
	 * @param aCacheMode one of CACHE_MODE_* constants 
	 */
	public DataLoader(Context aContext, int aCacheMode, String aCacheFolderName) 
	{
		iDataCache = new Hashtable<String,byte []>();
		iLoadingThreads = new Hashtable<String,LoaderThread>();
		iUIHandler = new Handler(Looper.getMainLooper());
		iContext = aContext;

		if ( aCacheMode == CACHE_MODE_SAVE_IN_CACHE_FOLDER )
		{
			// The cache directory can be cleared by the system; the files directory stays until
			// the app data is removed.
			CACHE_FOLDER = iContext.getCacheDir().getAbsolutePath() + File.separator + aCacheFolderName;
		}
		else if ( aCacheMode == CACHE_MODE_SAVE_IN_DATA_FOLDER )
		{
			CACHE_FOLDER = iContext.getFilesDir().getAbsolutePath() + File.separator + aCacheFolderName;
		}
		else 
		{
			CACHE_FOLDER = null;
		}

		if ( CACHE_FOLDER != null )
		{
			File iCacheFolder = new File(CACHE_FOLDER);
			if ( !iCacheFolder.exists() ) 
			{
				iCacheFolder.mkdirs();
			}
		}

		iEnableCaching = true;
		iGiphyLoader = false;
	}

	// ================================================================
	// Public API
	// ================================================================

	/**
	 * Load any data from the url. This method will notify the listener when data is loaded. if it is for the UI then automatically
	 * it will notify the listener in a UI thread. In case of any failure during the downloading, the listener will be notifed.
	 * A data is cached only when loading from url.
	 */
	public void load(String aUrl, DataLoaderListener aListner)
	{
		load(aUrl, null, aListner);
	}
	
	/**
	 * Load any data from the url. This method will notify the listener when data is loaded. if it is for the UI then automatically
	 * it will notify the listener in a UI thread. In case of any failure during the downloading, the listener will be notifed.
	 * A data is cached only when successfully loaded from url.
	 * 
	 * @param aDownloadTimeout If download from the server is timed out, DataLoaderListener.onDataLoadFailure() is invoked with TimeoutException.
	 * Use null for no timeout.
	 */
	public void load(String aUrl, Integer aDownloadTimeout, DataLoaderListener aListner) 
	{
		// Loaded data is cached in the RAM
		byte[] data = iDataCache.get(aUrl);
		// A hit in RAM skips the threads entirely. The listener is still called back through the
		// UI handler, never synchronously.
		if (data != null) {
			notifyDataLoaded(aUrl, data, aListner, null);
			return;
		}

		// The data needs to be downloaded
		// First check if the download is running now
		LoaderThread loaderThread = iLoadingThreads.get(aUrl);
		// A download for this url is already running, so the listener joins it instead of starting
		// a second request.
		if ( loaderThread != null ) {
			loaderThread.addListener(aListner);
			return;
		}

		loaderThread = new LoaderThread(aUrl, aDownloadTimeout, aListner);
		// Registered before start() so that a second load() for the same url, arriving right away,
		// finds this thread.
		iLoadingThreads.put(aUrl, loaderThread);
		loaderThread.start();
	}

	/**
	 * Cancel loading 
	 */
	public void cancel(String aUrl) {
		// Removed first, so a later load() for the url starts a fresh thread rather than joining
		// the aborted one.
		LoaderThread loaderThread = iLoadingThreads.remove(aUrl);
		if ( loaderThread != null ) {
			loaderThread.cancel();
		}
	}

	/**
	 * Remove the saved data from the cache.
	 */
	public void clearChachedData()
	{
		if(iDataCache != null){
			iDataCache.clear();
		}
	}

	private void checkIfCacheSizeLimitExceeded()
	{
		File cashFolder = new File(CACHE_FOLDER);
		if(cashFolder.exists() && cashFolder.isDirectory())
		{
			synchronized (mLock) 
			{
				File[] allFiles = cashFolder.listFiles();

				long cacheFolderSize = 0;
				// listFiles() returns null if the directory can't be read, and this loop would
				// then throw.
				for(File f : allFiles){

					cacheFolderSize += f.length();

				}

				if(cacheFolderSize < CACHE_FOLDER_SIZE_LIMIT) {
					return;
				}

				// Example: with a 120MB folder, cutToSize is 115MB, so deletion stops once at
				// least 115MB is freed and about 5MB remains.
				long cutToSize = cacheFolderSize - CACHE_FOLDER_CUT_TO_SIZE;
				long cutSize = 0;

				// Oldest first by modified time. loadDataFromFile touches the time on each read,
				// so this behaves as least recently used.
				Arrays.sort(allFiles, new Comparator<File>() {

					public int compare(File object1, File object2) {
						return Long.valueOf(object1.lastModified()).compareTo(Long.valueOf(object2.lastModified()));
					}
				});

				for(File f : allFiles){

					long length = f.length();
					// Only files that were really deleted count toward the amount freed.
					if(f.delete()){
						cutSize += length;
					}

					if(cutSize >=cutToSize ){		

						break;

					}

				}

			}
		}
	}

	public void cashDataToFileManually(String aUrl, byte[] aData) {
		saveDataToFile(aUrl, aData);
	}

	private void saveDataToFile(String aUrl, byte[] aData)
	{
		if (isFileCachingOff()) {
			return;
		}
		FileOutputStream fileOutputStream = null;
		// The old file is removed before writing, so a failed write leaves no stale data behind,
		// though it can leave a partial file.
		File cacheFile = urlToFile(aUrl);
		if(cacheFile.exists()){
			cacheFile.delete();
		}
		try{
			fileOutputStream = new FileOutputStream(cacheFile);
			fileOutputStream.write(aData);
		}
		catch (Throwable t)
		{
			Log.w(TAG, "Unable to save data to file !", t);
		}
		finally
		{
			Utils.closeStream(fileOutputStream);
		}

		// The trim runs after every save, so the folder can grow past the limit by at most one
		// file.
		checkIfCacheSizeLimitExceeded();

	} 

	private File urlToFile(String aUrl){

		// The file name is the url's hashCode. Two urls with the same hash share one cache file.
		String filePath = "" + aUrl.hashCode();

		File cachFile = new File(CACHE_FOLDER + "/" + filePath);

		return cachFile;
	}

	/**
	 * Returns the decoded drawable so the caller can reuse it for other listeners. A drawable
	 * passed in is never decoded again.
	 */
	private BitmapDrawable notifyDataLoaded(final String aUrl, final byte [] aData, final DataLoaderListener aListener, BitmapDrawable aDecodedBitmap)
	{
		if ( aListener == null ) 
		{
			return aDecodedBitmap;
		}

		final ImageLoaderListener imageListener = aListener instanceof ImageLoaderListener ? (ImageLoaderListener) aListener : null;

		// Decoding happens on the calling thread, which is the loader thread or, on a RAM cache
		// hit, the thread that called load().
		if ( imageListener != null && aDecodedBitmap == null )
		{
			// this is a drawable loader
			Bitmap bitmap;
			// Check if the request is for smaller version
			if( imageListener.reqWidth > 0 && imageListener.reqHeight > 0 )
			{
				bitmap = BitmapUtils.decodeBitmapForSize(aData, imageListener.reqWidth, imageListener.reqHeight, imageListener.reqSmallerThenSize);
			}
			else
			{
				bitmap = BitmapFactory.decodeByteArray( aData, 0, aData.length );
			}

			if ( bitmap != null )
			{
				aDecodedBitmap = new BitmapDrawable(iContext.getResources(), bitmap);
			}
		}

		final BitmapDrawable drawableFromData = aDecodedBitmap;
		iUIHandler.post(new Runnable() 
		{
			public void run() 
			{
				if ( imageListener != null )
				{
					if ( drawableFromData != null ) 
					{
						imageListener.onImageLoaded(aUrl, drawableFromData);
					} 
					else 
					{
						Log.w(TAG, "Unable to decode image from url - " + aUrl);
						imageListener.onImageDecodeFailure(aUrl);
					}
				}
				// onDataLoaded is called for every listener, including image listeners, after
				// their image or decode-failure callback.
				aListener.onDataLoaded(aUrl, aData);
			}
		});
		return aDecodedBitmap;
	}

	public boolean isFileCachingOff() 
	{
		return CACHE_FOLDER == null;
	}
	
	public void setAsGiphyLoader()
	{
		iGiphyLoader = true;
	}
	
    public void setEnableCaching(boolean aEnable)
    {
    	iEnableCaching = aEnable;
    }
	
	
	// ================================================================
	// Private
	// ================================================================

	/**
	 * Can notify many listeners 
	 */
	private class LoaderThread extends Thread 
	{
		private volatile boolean iAbort;
		private String iUrl;
		private ArrayList<DataLoaderListener> iListeners = new ArrayList<DataLoaderListener>();
		private final Integer iTimeout;
		private BitmapDrawable iDrawableFromData;
		/**
		 * Runs on the UI thread. iAbort stops this from competing with cancel() and also makes
		 * run() drop any data that arrives late.
		 */
		private Runnable iTimeoutTask = new Runnable(){
			@Override
			public void run() {
				if(iAbort) {
					return;
				}
				iAbort = true;
				failedToDownload( new TimeoutException( "Download timeout " + iTimeout + "ms is over without getting all requested data from " +  iUrl ));
				iLoadingThreads.remove(iUrl);
			}};

			public LoaderThread(String aUrl, Integer aDownloadTimeout, DataLoaderListener aListner) 
			{
				iUrl = aUrl;
				iTimeout = aDownloadTimeout;
				addListener(aListner);
			}

			public void addListener(DataLoaderListener aListner) 
			{
				if ( aListner == null ) 
				{
					return;
				}
				synchronized (LoaderThread.this) 
				{
					if ( iListeners.contains(aListner) ) 
					{
						return;
					}
					iListeners.add(aListner);
				}
			}

			public void run() 
			{
				try 
				{
					// The file cache is checked first. When it hits, no timeout is scheduled and
					// nothing is written back.
					byte[] data = loadDataFromFile(iUrl);
					if ( data != null ) 
					{
						dataLoaded(iUrl, data);
					} 
					else 
					{
						if (iTimeout != null)
						{
							iUIHandler.postDelayed(iTimeoutTask, iTimeout);
						}

						data = downloadDataFromWeb(iUrl);

						if (iTimeout != null)
						{
							// If the timeout already fired, removing the callback does nothing;
							// the !iAbort check below keeps the late data from being delivered.
							iUIHandler.removeCallbacks(iTimeoutTask);
						}

						// Data is downloaded . lets process it
						if (!iAbort)
						{
							newDataLoaded(iUrl, data);
						}
					}
				}
				catch (Throwable t)
				{
					Log.w(TAG,  "Unable to download data !", t);
					failedToDownload( t );
				}
				finally 
				{
					// Always runs, so a failed or aborted url can be requested again.
					iLoadingThreads.remove(iUrl);
				}
			}

			private byte[] loadDataFromFile(String aUrl) throws Throwable 
			{
				if (isFileCachingOff()) {
					return null;
				}
				File cacheFile = urlToFile(aUrl);
				if(!cacheFile.exists()) {
					return null;
				}

				// Update the file modified time for sorting recently used.
				cacheFile.setLastModified((new Date()).getTime());
				FileInputStream fileInputStream = null;
				try {
					fileInputStream = new FileInputStream(cacheFile);
					byte[] readStream = readStream(fileInputStream, false);
					return readStream;
				} 
				catch ( Throwable t )
				{
					Log.w(TAG, "Unable to load data from file !", t);
				} 
				finally 
				{
					closeStream(fileInputStream);
				}

				return null;
			}

			private void failedToDownload(final Throwable ex) 
			{
				synchronized (LoaderThread.this) 
				{
					for(final DataLoaderListener l : iListeners){
						iUIHandler.post(new Runnable() 
						{
							public void run() 
							{
								l.onDataLoadFailure(iUrl, ex);
							}
						}
								);
					}
				}
			}

			private void cancel() 
			{
				if ( iAbort ) 
				{
					return;
				}
				iAbort = true;
				synchronized (LoaderThread.this)
				{
					for(final DataLoaderListener l : iListeners)
					{
						iUIHandler.post(new Runnable() 
						{
							public void run() 
							{
								l.onDataLoadCancel(iUrl);
							}
						}
								);
					}
				}
			}

			private void newDataLoaded(String aUrl, byte[] aData) 
			{
				saveDataToFile(aUrl, aData);
				dataLoaded(aUrl, aData);
			}

			private void dataLoaded(final String aUrl, final byte [] aData) 
			{
				final ArrayList<DataLoaderListener> listeners;
				synchronized (LoaderThread.this)
				{
					listeners = new ArrayList<DataLoaderListener>(iListeners);
				}
				// In giphy mode the bytes are delivered raw, without caching in RAM or decoding,
				// even to ImageLoaderListener instances.
				if(iGiphyLoader)
				{
					for(final DataLoaderListener l : listeners)
					{
						iUIHandler.post(new Runnable() 
						{
							public void run() 
							{
								l.onDataLoaded(aUrl, aData);
							}
						});
					}
				}
				else 
				{
					if(iEnableCaching) 
					{
						iDataCache.put(aUrl, aData);
					}
					for(final DataLoaderListener l : listeners)
					{
						// The first successful decode is reused for later listeners. The size each
						// listener asked for applies only to the first decode.
						BitmapDrawable decodedDrawable = notifyDataLoaded(aUrl, aData, l, iDrawableFromData);
						if(decodedDrawable != null) 
						{
							iDrawableFromData = decodedDrawable;
						}
					}
				}
			}

			private byte[] downloadDataFromWeb(String aUrl) throws Throwable 
			{
				byte[] result = null;


				HttpURLConnection urlConnection = null;
				BufferedInputStream in = null;
				try 
				{
					URL url = new URL(aUrl);
					urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument( url.openConnection() );
					in = new BufferedInputStream(urlConnection.getInputStream());

					// Checked after connecting, because the connect itself can't be interrupted by
					// cancel().
					if ( iAbort ) 
					{
						return null;
					}
					result = readStream(in, true);
				} 
				finally 
				{
					closeStream(in);
					if ( urlConnection != null )
					{
						urlConnection.disconnect();
					}
				}
				return result;
			}

			private byte[] readStream(InputStream in, boolean enableAbort) throws IOException 
			{
				return toByteArray(in, enableAbort);
			}

			private byte[] toByteArray(InputStream is, boolean enableAbort) throws IOException 
			{
				byte[] bytes = new byte[4096];


				int len = 0;

				// read bytes from the input stream and store them
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((len = is.read(bytes)) != -1) 
				{
					// Abort is checked only for network reads. Cache file reads always run to the
					// end.
					if ( enableAbort && iAbort )
					{
						Utils.closeStream(baos);
						return null;
					}
					baos.write(bytes, 0, len);
				}

				// return the stream data
				byte[] data = baos.toByteArray();
				baos.close();
				return data;
			}

			private void closeStream(InputStream in) {
				try 
				{
					if ( in != null ) 
					{
						in.close();
					}
				} 
				catch (IOException e)
				{
					Log.w(TAG, "Unable to close input stream !", e);
				}
			}
	}

	// ================================================================
	//  Inner classes and interfaces
	// ================================================================

	public static abstract class ImageLoaderListener implements DataLoaderListener
	{
		private int reqWidth = 0;
		private int reqHeight = 0;
		private boolean reqSmallerThenSize = true;

		/**
		 * When a DataLoader loads a drawable, it can create a scaled down bitmap using the required width and height
		 */
		public void setRequiredSize( int aWidth, int aHeight)
		{
			reqWidth = aWidth;
			reqHeight = aHeight;
			reqSmallerThenSize = true;
		}

		/**
		 * When a DataLoader loads a drawable, it can create a scaled down bitmap using the required width and height
		 * @param aSmallerThenSize This value allows to choose to get bitmap scaled smaller then the given size (if true is given), or bigger (if false is given)
		 */
		public void setRequiredSize( int aWidth, int aHeight, boolean aSmallerThenSize )
		{
			reqWidth = aWidth;
			reqHeight = aHeight;
			reqSmallerThenSize = aSmallerThenSize;
		}

		@Override
		public void onDataLoaded(String aUrl, byte[] aData) {}

		public abstract void onImageLoaded(String aUrl, BitmapDrawable aDrawable);

		public void onImageDecodeFailure(String aUrl) {}

		@Override
		public void onDataLoadCancel(String aUrl) {}

	}

	public interface DataLoaderListener 
	{
		void onDataLoaded(String aUrl, byte[] aData);

		void onDataLoadFailure(String aUrl, Throwable aError);

		/**
		 * When loading is canceled from the cancel() method
		 */
		void onDataLoadCancel(String aUrl);
	}




}
