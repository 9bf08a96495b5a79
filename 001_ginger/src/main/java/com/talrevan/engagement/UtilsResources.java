/*
 * Finds resource ids in the app's package, downloads a URL into a cache file, and decodes an image
 * from a URL into a Bitmap. getBitmap gets its target file from the file cache, then streams the
 * HTTP body into it through copyStream; copyStream rethrows read or write failures as
 * RuntimeException, which getBitmap catches.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UtilsResources {
	
	/**
	 * Returns -1 when the package name is empty, the package is not found, or the package manager
	 * or resources are null.
	 */
	public static int getIdentifier(Context context,String name,String type) {
		String appPackage = UtilsData.getAppPackageName(context);
		
		if(!TextUtils.isEmpty(appPackage)) {
			try {
				PackageManager pm = context.getPackageManager();
				
				if(pm != null) {
					Resources res = pm.getResourcesForApplication(appPackage);
					
					if(res != null) {
						return res.getIdentifier(name, type, appPackage);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {

			}
		}
		
		return -1;
	}
	
	public static File getBitmap(InfraFileCache fileCache,String url) {
		File f=fileCache.getFile(url);
        try {
            
        	URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
            // Both the connect and read timeouts are 30000 ms, which is 30 seconds.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            
            UtilsResources.copyStream(is, os);
            os.close();
        } catch (Exception ex){
           // Any failure, including a RuntimeException from copyStream, returns null instead of
           // the file.
           return null;
        }
        return f;
        
    }
	
	private static void copyStream(InputStream is, OutputStream os)
	{
	    try {
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			final int buffer_size=1024;
			byte[] bytes=new byte[buffer_size];
			while(true)
			{
				//Read bytes from input stream
				int count=is.read(bytes, 0, buffer_size);
				if(count==-1)
					break;

				//Write bytes to output stream
				os.write(bytes, 0, count);
			}
		}
		catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}
	
	 public static Bitmap loadImageFromWebOperations(String url)
	 {
		 Bitmap bitmap=null;
		 try {
		    URL imageurl = new URL(url);
		    bitmap=BitmapFactory.decodeStream((InputStream)imageurl.getContent());
		} catch (Exception e) {
		  System.out.println("Exc="+e);
		}
		// Stays null if opening the URL or decoding the image fails.
		return bitmap;
	 }
}
