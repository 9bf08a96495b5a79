package com.evvofen.android.internal.utils;

import android.content.Context;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class FileDownloader {
	public static final String TAG = FileDownloader.class.getSimpleName();
	private static final boolean DBG = false;
    
	private static FileDownloader sInstance;
	/**
	 * The first caller's context is kept for the life of the process, and later contexts are
	 * ignored.
	 */
	public static FileDownloader getInstance(Context aContext) {
		if (sInstance == null) {
			sInstance = new FileDownloader(aContext);
		}
		
		return sInstance;
	}
	
	private Context iContext;
	private Hashtable<String, DownloadRequest> iRequests;
	
	private FileDownloader(Context aContext) {
		iContext = aContext;
		iRequests = new Hashtable<String, FileDownloader.DownloadRequest>();
	}
	
    //===============================================================
    /** 
     *  This method will add a download request to the downloader and will start
     *  the download in a different thread. 
     *  
     *  If more than one url is given, the listener is called once all of them replied:
     *  on success it gets all the output files together in the List version of
     *  onDownloadSuccess, and if any of them failed it gets onDownloadFailure.
     *  If you want to have each download file separately choose a single URL.
     *  
     */
    public synchronized boolean addDownloadRequest(ArrayList<String> aUrl, Object aUserData, DLManagerEvents aListener) {
    	boolean multi = false;
    	if (aUrl.size() > 1) {
    		// With two or more URLs the caller's listener is wrapped, so every thread reports to
    		// one collector, which calls the caller only once.
    		aListener = new MultifilesDLManagerEvents(aUrl, aListener);
    		multi = true;
    	}

    	// All URLs are checked before any is registered, so a refused request starts nothing. It
    	// returns false if any URL is already downloading.
    	for(int i = 0; i < aUrl.size(); i++) {
    		if (isDownloadInPrgressOfUrl(aUrl.get(i))) {
    			// we don't allow multiple downloads files
    			return false;
    		}
    	}
    		
    	for(int i = 0; i < aUrl.size(); i++) {
    		DownloadRequest tempRequest = new DownloadRequest(aUrl.get(i), aListener, aUserData);
    		iRequests.put(aUrl.get(i), tempRequest);
    		
    		// A single download erases its temp file after the listener returns. In a multi
    		// download the collector deletes the files, so the thread keeps them.
    		DownloadThread thread = new DownloadThread(tempRequest, !multi);
    		thread.start();
    	}
    	
    	return true;
    }

    // check if the given url is in download requests or not
    public boolean isDownloadInPrgressOfUrl(String aUrl) {
    	return iRequests.containsKey(aUrl);
    }

    // check if the given user object is download request in progress or not
    public boolean isDownloadInPrgressOfUserData(Object aUserData) {
    	// Matches each pending request's user data with equals. This is linear in the number of
    	// pending downloads.
    	synchronized (iRequests) {
    	for(Map.Entry<String, DownloadRequest> entry : iRequests.entrySet()) {
    		if (entry.getValue().userData.equals(aUserData)) {
    			return true;
    		} 
    	}
    	}
    	
    	return false;
    }
    
    
    //====================================================================
    // LISTENER COLLECTING THE REPLIES OF A MULTI FILES DOWNLOAD
    //====================================================================
   
    class MultifilesDLManagerEvents implements DLManagerEvents {
    	private ArrayList<String> iUrl;
    	private boolean hasFailed;
    	private DLManagerEvents originalListener;
    	private Throwable latestError;
		private List<File> outputFiles;
    	
    	public MultifilesDLManagerEvents(ArrayList<String> aUrl, DLManagerEvents aIoriginalListener) {
    		// A copy, so removing URLs as replies arrive leaves the caller's list untouched. Once
    		// it is empty, every URL has replied.
    		iUrl = new ArrayList<String>(aUrl);
    		hasFailed = false;
    		originalListener = aIoriginalListener;
    		outputFiles = new ArrayList<File>();
    	}
    	
		@Override
		public synchronized void onDownloadSuccess(DownloadRequest aRequest,
				File aOutputFile) {
			outputFiles.add(aOutputFile);
            iUrl.remove(aRequest.url);
			checkIfAllDownloadsReplied(aRequest);
		}
	  
		@Override
			public synchronized void onDownloadFailure(DownloadRequest aRequest, Throwable aError) {
			hasFailed = true;
			latestError = aError;
			iUrl.remove(aRequest.url);
            checkIfAllDownloadsReplied(aRequest);
		}

		private void checkIfAllDownloadsReplied(DownloadRequest aRequest) {
			if (iUrl.isEmpty() == true) {
				// If one download failed, files already downloaded are deleted and only the
				// failure reaches the original listener. It gets the latest error and the request
				// of the last reply.
				if (hasFailed == true) {
					// if one of them failed, ALL of them failed
					
					// delete all's files
					for (File temp : outputFiles) {
						temp.delete();
					}
					for(int i = 0; i < iUrl.size(); i++) {
						iRequests.remove(iUrl.get(i));
					}
					
					outputFiles.clear();
					
					originalListener.onDownloadFailure(aRequest, latestError);
				} else {
					// The listener gets files in reply order, not URL order. They are deleted as
					// soon as it returns, so it must consume or copy them synchronously.
					originalListener.onDownloadSuccess(aRequest, outputFiles);
					
					// the files are deleted once the listener got them
					for (File temp : outputFiles) {
						temp.delete();
					}
				}
			}
		}

		@Override
		public void onDownloadSuccess(DownloadRequest aRequest, List<File> aOutputFiles) {
			// shouldn't happen
		}			
    }
    
    
    //====================================================================
    // THREAD FOR DOWNLOADING THE SERVER DATA
    //====================================================================
    private class DownloadThread extends Thread  {
        private DownloadRequest request;
        private boolean eraseFile;
        
        public DownloadThread(DownloadRequest aRequest) {
            request = aRequest;   
            eraseFile = true;
        }
        
        public DownloadThread(DownloadRequest aRequest, boolean aEraseFileAtFinish) {
        	request = aRequest;   
        	eraseFile = aEraseFileAtFinish;
        }
        
        @Override
        public void run() {
            File tempFile = null;
            FileOutputStream stream = null;
            Throwable throwable = null;

            try {
                // //////////////////////////////////////////////////////
                // Downloads the file from the request url
                // /////////////////////////////////////////////////////
                tempFile = createTempFile();
                stream = new FileOutputStream(tempFile);
                
                downloadFile(request.url, stream);

                stream.close();
                
                request.listener.onDownloadSuccess(request, tempFile);
            } catch (Throwable tempThrowable) {
               	throwable = tempThrowable;
            }
            finally {
                try {
                    if (throwable != null) {
                        request.listener.onDownloadFailure(request, throwable);

                        // remove the temp file in case of error
                        if (tempFile != null) {
                        	tempFile.delete();
                        }
                    }
                } finally {
                    // This is in the inner finally, so the URL is freed for new requests even when
                    // the failure callback throws.
                    iRequests.remove(request.url);

                    if (stream != null) {
                        try {
                            stream.close();
                        } catch(IOException exc) {}
                    }

                    // erase the temp file at finish unless the caller still needs it
                    if (eraseFile == true) {
                    	if (tempFile != null)
                    		tempFile.delete();
                    }
                }
            }    
        }
        
        
        /**
         * Creates a unique temp file in the cache dir
         */
        private File createTempFile() throws IOException {
        	File dir = iContext.getCacheDir();
            // The millisecond timestamp is only a prefix. createTempFile adds its own unique part,
            // so threads starting in the same millisecond get distinct files.
            return File.createTempFile("data_" + System.currentTimeMillis(), null, dir);
        }

         
        protected String downloadFile(String aUrl, FileOutputStream out) throws Throwable {
            InputStream is = null;
            HttpURLConnection urlConnection = null;
            
            try {
                // open the connection and download the response into the output stream
            	URL url = new URL(aUrl);

            	urlConnection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            	// Allows 12 seconds for connecting and 12 seconds between reads.
            	urlConnection.setConnectTimeout(12000);
                urlConnection.setReadTimeout(12000);
                urlConnection.connect();

            	int responseCode = urlConnection.getResponseCode();
            	// Only 200 counts as success. Any other code, including other 2xx codes, becomes a
            	// ServerHttpException.
            	if (responseCode == HttpURLConnection.HTTP_OK) {
            	    is = urlConnection.getInputStream();
            	} else {
            		throw new ServerHttpException(aUrl, responseCode, "Http error - " + responseCode+ " " + urlConnection.getResponseMessage(), "");
            	}
            
                // Copy the InputStream into the output stream
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }

                return null;
            } catch (Exception e) {
            	// Every failure is rethrown as a plain Exception carrying the URL and the original
            	// cause's cause.
            	String errorText = "Error with downloading file: " + aUrl + " \nCaused by: " + e.getCause();
            	
                throw new Exception(errorText);
            } finally {
                // The caller's stream is closed here. run closes it again, which has no effect on
                // an already closed FileOutputStream.
                try {
                    if (out != null)
                        out.close();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                }
                
                if (urlConnection != null)
                	urlConnection.disconnect();
            }
        }
    }
    
	public interface DLManagerEvents {
		void onDownloadSuccess(DownloadRequest aRequest, File aOutputFile);
		void onDownloadSuccess(DownloadRequest aRequest, List<File> aOutputFiles);
		void onDownloadFailure(DownloadRequest aRequest, Throwable aError);
	}
	
	public class DownloadRequest {
		private DownloadRequest(String aUrl, DLManagerEvents aListener, Object aUserData) {
			url = aUrl;
			listener = aListener;
			userData = aUserData;
		}
		
		private String url;
		private Object userData;
		private DLManagerEvents listener;
		
		public String getUrl() {
			return url;
		}
		
		public Object getUserData() {
			return userData;
		}
	}
}
