package org.dorsabex.android.inputmethod.japanese.session;

import android.content.Context;
import android.util.Log;

import com.evvofen.android.internal.utils.DiskUtils;
import com.evvofen.combinedime.DictionaryFileDescriptor;

import java.io.FileDescriptor;

import org.dorsabex.android.inputmethod.japanese.MozcLog;

public class MozcJNI {

  /** Whether the mozc native library has been loaded and initialized. */
  private static volatile boolean isLoaded;
  /**
   * Set only while load holds the class lock.
   */
  private static volatile boolean isLoading;
  private static volatile boolean isErrorOnLoading;

  public static boolean isMozcNativeLoaded() {
    return isLoaded;
  }

  public static boolean isMozcNativeLoading() {
    return isLoading;
  }

  public static boolean isMozcNativeErrorOnLoading() {
    return isErrorOnLoading;
  }

  static byte[] evalCommandWrapper(byte[] arr) {
    if(!isLoaded) {
      // Returned without calling into native code, so callers always get a byte array even before
      // the library is loaded.
      return new byte[] {0, 1, 0, 1, 0, 1, 0};
    }
    return evalCommand(arr);
  }

  public static void load(Context context, String userProfileDir) {
    // Checked before taking the lock, so repeated calls after a successful load return without
    // blocking.
    if (isLoaded || isLoading) {
      return;
    }
    // A caller that waited on the lock still runs the whole load sequence again, because the flags
    // are not checked inside it.
    synchronized(MozcJNI.class) {
      try {
        isLoading = true;
        try {
          System.loadLibrary("mozc");
        } catch (Throwable e) {
          Log.e("Mozc", "Could not load mozc", e);
          // This records only the library load failing; a failure later in load leaves it false.
          isErrorOnLoading = true;
          isLoading = false;
          return;
        }
        isErrorOnLoading = false;
        getVersion();  // Result is unused.

        DictionaryFileDescriptor connectionFd = getConnectionFileDescriptor(context);
        DictionaryFileDescriptor dictionaryFd = getDictionaryFileDescriptor(context);

        // Both descriptors must be open and non-empty; otherwise the engine is left uninitialized
        // and isLoaded stays false.
        if (checkFd(connectionFd) && checkFd(dictionaryFd)) {
          onPostLoad(userProfileDir, dictionaryFd.fd, dictionaryFd.offset, dictionaryFd.length,
              connectionFd.fd, connectionFd.offset, connectionFd.length);
          isLoaded = true;
          isLoading = false;
        }

        // The descriptors are closed only after onPostLoad has received them, and they are closed
        // whether or not initialization ran.
        dictionaryFd.close();
        connectionFd.close();
        Log.i("CombinedInputMethodService", "MozcJNI.load 6");
        MozcLog.d("end MozcJNI#load " + System.nanoTime());
      } catch (Throwable e) {
        Log.e("Mozc", "Could not load mozc", e);
      } finally {
        // Cleared on every exit path, including after a thrown error, so a later call to load can
        // retry.
        isLoading = false;
      }
    }
  }

  // check fd
  private static boolean checkFd(DictionaryFileDescriptor fd) {
    if (fd == null) {
      return false;
    }
    if (fd.fd == null) {
      return false;
    }
    // A zero length means no data was found, and it is treated the same as a missing descriptor.
    return fd.length != 0;
  }


  // Opens the system dictionary from the files directory, or from a resource
  // when a resource id is set.
  private static DictionaryFileDescriptor getDictionaryFileDescriptor(final Context context) {
    DictionaryFileDescriptor dictionaryFileDescriptor = new DictionaryFileDescriptor();
    // The value -1 means no resource id is set, so the data is read from the files directory.
    if (getDictionaryResourceId() == -1) {
      String targetPath = DiskUtils.getFilesDir(context, false)
                        + "/dictionaries/ja/system_dictionary.dat";
      dictionaryFileDescriptor.getDictionaryFromPath(targetPath);
    } else {
      dictionaryFileDescriptor.getDictionaryFromResource(context,
          getConnectionResourceId());
    }
    return dictionaryFileDescriptor;
  }

  // Opens the connection data from the files directory, or from a resource
  // when a resource id is set.
  private static DictionaryFileDescriptor getConnectionFileDescriptor(final Context context) {
    DictionaryFileDescriptor connectionFileDescriptor = new DictionaryFileDescriptor();
    if (getConnectionResourceId() == -1) {
      String targetPath = DiskUtils.getFilesDir(context, false) + "/dictionaries/ja/connection.dat";
      connectionFileDescriptor.getDictionaryFromPath(targetPath);
    } else {
      connectionFileDescriptor.getDictionaryFromResource(context,
          getConnectionResourceId());
    }
    return connectionFileDescriptor;
  }

  /** Returns the system dictionary resource id. */
  static int getDictionaryResourceId() {
    // This always returns -1, so the path under the files directory is always used.
    return -1;
  }

  static int getConnectionResourceId() {
    return -1;
  }

  /** Returns the version string of the native library. */
  private static native String getVersion();

  /** Evaluates a serialized command and returns the serialized result. */
  static native synchronized byte[] evalCommand(byte[] commandBytes);

  /** Initializes the native engine with the user profile path and dictionary data. */
  private static native synchronized void onPostLoad(String userProfilePath,
      FileDescriptor dictionaryFd, long offset, long length,
      FileDescriptor connectionFd, long offset2, long length2);
}
