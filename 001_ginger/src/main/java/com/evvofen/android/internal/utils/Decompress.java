/*
 * Extracts zip archives into a folder by two routines. unpackZip streams every entry into a file
 * and returns null on success or a Throwable wrapping the failure. unZipIt also creates parent
 * folders and returns the first entry's name without its last character, deleting that path if
 * extraction fails. Both reject entries whose canonical path leaves the target folder. Both record
 * failures in a static field that getLastUnzipException reads.
 */
package com.evvofen.android.internal.utils;

import android.util.Log;

import com.evvofen.android.internal.theme.ThemeProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress 
{ 
	private static final String TAG = Decompress.class.getSimpleName();
	
	// remeber last unzip exception to be able to trace when unzipped is crashed
	private static Throwable sUnzipLastException;
	
	/**
	 * @return null if unpacking was successful or a Throwable instance if was fail. 
	 */
	public static Throwable unpackZip(String zipFilePath, String destinationDirectory) 
	{ 
		// Reset at each call, so after a successful unpackZip getLastUnzipException returns null.
		sUnzipLastException = null;
		InputStream originalInputStream 		= null;
		ZipInputStream zipInputStream 			= null;
		ZipEntry zipEntry 						= null;
		FileOutputStream fileOutputStream 		= null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		
		File destinationFolder = null;
		Throwable error = null;
		try 
		{ 
			originalInputStream = new FileInputStream(zipFilePath); 
			zipInputStream = new ZipInputStream(new BufferedInputStream(originalInputStream)); 
			dirChecker(destinationDirectory);
			
			while ( (zipEntry = zipInputStream.getNextEntry() ) != null ) 
			{ 
				byte[] buffer = new byte[1024]; 
		    	int count = 0; 
		    	
		    	String fileName = zipEntry.getName(); 
		    	// Runs before the output stream is opened, so an entry such as "../x" throws
		    	// IOException before any file is created and lands in the catch below.
		    	checkEntryInsideFolder(new File(destinationDirectory), fileName);
		    	byteArrayOutputStream = new ByteArrayOutputStream();
		    	
		    	// The path is built by plain concatenation, so destinationDirectory must end with
		    	// a separator: "/a/b/" + "img.png" gives "/a/b/img.png".
		    	fileOutputStream = new FileOutputStream(destinationDirectory + fileName); 
		    	
		    	// Copies up to 1024 bytes per pass until read returns -1 at the end of the current
		    	// entry.
		    	while ( (count = zipInputStream.read(buffer) ) != -1 ) 
		    	{ 
		    		byteArrayOutputStream.write(buffer, 0, count);
		    		fileOutputStream.write(byteArrayOutputStream.toByteArray());
		    		byteArrayOutputStream.reset(); 
		    	} 
		    	byteArrayOutputStream.close();
		    	byteArrayOutputStream = null;
		    	fileOutputStream.close(); 
		    	fileOutputStream= null;
		        
		        zipInputStream.closeEntry(); 
		    } 
			zipInputStream.close(); 
		} 
		catch (Throwable ex) 
		{
			sUnzipLastException = ex;
			error = ex;
		}
		finally
		{
			// Closes streams left open when an exception interrupts an entry midway; on the normal
			// path the per-entry streams were already closed and set to null.
			Utils.closeStream(byteArrayOutputStream);
			Utils.closeStream(fileOutputStream);
			Utils.closeStream(zipInputStream);
			Utils.closeStream(originalInputStream);
		}

		// The message says whether the destination exists or gives its File.length(), and the
		// returned Throwable keeps the original error as its cause.
		if( error != null )
		{
			destinationFolder = new File(destinationDirectory);
			String errorMsg = "Unable to unpackZip zip file! " ;
			if( !destinationFolder.exists() )
			{
				errorMsg += "File does not exists! ";
			}
			else
			{
				errorMsg += "File size is=" + destinationFolder.length() + ". " ;   
			}
			errorMsg += "File path: " + destinationDirectory;
			Log.e(TAG, errorMsg, error);
			return new Throwable(errorMsg, error);
		}
		return null;
	} 
	
	private static void checkEntryInsideFolder(File aFolder, String aEntryName) throws IOException {
		// Canonical paths resolve "..": with base /data/t, entry "../x" becomes /data/x, which
		// fails the check. The appended separator stops a sibling such as /data/t2 from passing as
		// a prefix of /data/t.
		File base = aFolder.getCanonicalFile();
		String basePath = base.getPath();
		String entryPath = new File(base, aEntryName).getCanonicalPath();
		if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
			throw new IOException("Zip entry is outside of the target folder: " + aEntryName);
		}
	}

	private static void dirChecker(String destinationDirectory) { 
		File f = new File(destinationDirectory);
		
		// mkdirs also creates missing parents; a folder that cannot be made surfaces later, when
		// the first entry file is opened.
		if(!f.isDirectory()) { 
			f.mkdirs(); 
		} 
	} 


	public static String unZipIt(String zipFile, String outputFolder) {
		
		byte[] buffer = new byte[1024];
		String name = null;
		
		try{
			
			//create output directory is not exists
			File folder = new File(outputFolder);
			if(!folder.exists()){
				folder.mkdir();				
			}

			ZipInputStream zis = 
                         new ZipInputStream(new FileInputStream(zipFile));
			
    		ZipEntry ze = zis.getNextEntry();
    		// Makes only the first entry's name go into name, which becomes the return value.
    		boolean getName = true;
    		while(ze!=null){

    		   checkEntryInsideFolder(folder, ze.getName());

    		   if(getName)
    		   {
    			   name = ze.getName();
    			   getName = false;
    		   }

    		   String fileName = ze.getName();
              
               File newFile = new File(outputFolder + File.separator + fileName);

                //create all non exists folders
                //else you will hit FileNotFoundException for compressed folder
                
               if(!ze.isDirectory()){
            	   
                   // Creates the parent folders of each file entry, so nested files extract even
                   // when their directory entries come later or are absent.
                   new File(newFile.getParent()).mkdirs(); 
                   FileOutputStream fos = new FileOutputStream(newFile);
            	   int len;
            	   while ((len = zis.read(buffer)) > 0) {
            		   fos.write(buffer, 0, len);
            	   }
            	   fos.close();
           	   	
               }else{
            	   new File(newFile.getParent()).mkdirs();
               }
              
               
               ze = zis.getNextEntry();
            	
            }
            
            zis.closeEntry();
    		zis.close();

		}catch(IOException e){
            // Only IOException is caught, which includes the rejection thrown by
            // checkEntryInsideFolder. The first entry's path is then deleted recursively to remove
            // partial output.
            sUnzipLastException = e;
    	    if(name != null)
            {
                File fileToDelete = new File(outputFolder + File.separator + name);
                ThemeProvider.deleteRecursive(fileToDelete);
            }
    		return "";
    	}
		// Drops the last character, expecting the first entry to be a directory ending in "/". If
		// the zip is empty, name is null and an empty string is returned.
		if(name == null)
		{
			return "";
		}
		return name.substring(0, name.length()-1);
	}

    /**
     * <p/>
     * In case {@link #unpackZip(String, String)} or {@link #unZipIt(String, String)} failed.
     *
     * @return null if was no unzip attempts before or last attempt success
     */
    public static Throwable getLastUnzipException() {
        // Static and shared by both unzip methods, so it holds the latest failure from either one.
        return sUnzipLastException;
    }
}
