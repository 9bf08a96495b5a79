package com.evvofen.android.internal.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.internal.AndroidPredicates;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.okhttp.OkHttpClient;

/**
 * Utilities for using with the Fresco API
 * Initializes the library and set static SDK vars
 */
public class FrescoUtils {

    private static final boolean DBG = false;

    private static final String TAG = FrescoUtils.class.getSimpleName();
    private static Integer usageCount = new Integer(0);
    private static final Object usageLock = new Object();
    private static boolean beenInit = false;

    /**
     * Null means native code has not been probed yet. True means the native load failed, and it
     * stays disabled for the process.
     */
    private static Boolean setNativeCodeDisabled = null;

    /**
     * Add one to utility instance usage count, if needed it initalizes the fresco library
     */
    public static void initInstance(Context aContext) {
        // Reference count: the library is initialized only when the count goes from 0 to 1.
        synchronized (usageLock) {
            if (usageCount == 0) {
                // First time getting an instance, need to initiate static vars and callbacks.
                initLib(aContext.getApplicationContext());
            }
            usageCount ++;
        }
    }

    /**
     * Called once the utility instance isn't needed anymore. Removing one from "real" usage count
     * and in case that the real count if down to zero the library will be release, but it'll be
     * re-initiate in the next usage of InitInstance.
     */
    public static void releaseInstance() {
        // Extra releases at zero are ignored, so the count never goes negative.
        synchronized (usageLock) {
            if (usageCount == 0) {
                return;
            }
            // When the count goes from 1 to 0, only the memory caches are cleared. Fresco stays
            // initialized, and beenInit stops initLib from initializing it again.
            if (usageCount == 1) {
                // the last instance is now released, clear the memory cache so the garbage
                // will collected.
                releaseLib();
            }
            usageCount --;
        }
    }

    private static void initLib(Context aContext) {
        if (!beenInit) {
            // Set up Fresco; the NativeCode part is in a try/catch block so that if it crashes
            // it doesn't prevent the use of png files in the app.
            ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory.newBuilder(aContext, new OkHttpClient());
            if ((setNativeCodeDisabled != null) && (setNativeCodeDisabled == true)) {
                builder.experiment().setNativeCodeDisabled(true);
            }

            Fresco.initialize(aContext, builder.build());
            // The first init probes the native loader. On UnsatisfiedLinkError, Fresco is shut
            // down and initialized again without native code, and the result is remembered for
            // later inits.
            if (setNativeCodeDisabled == null) {

                try {
                    ImagePipelineNativeLoader.load();
                    setNativeCodeDisabled = false;
                } catch (UnsatisfiedLinkError e) {
                    Fresco.shutDown();

                    setNativeCodeDisabled = true;
                    builder.experiment().setNativeCodeDisabled(true);
                    Fresco.initialize(aContext, builder.build());
                }
            }
            beenInit = true;
        }
    }

    private static void releaseLib() {
        ImagePipelineFactory.getInstance().getBitmapMemoryCache().removeAll(AndroidPredicates.True());

        ImagePipelineFactory.getInstance().getEncodedMemoryCache().removeAll(AndroidPredicates.True());
    }

    public static boolean isInit() {
        // True between the first init and the last release, regardless of beenInit.
        return (usageCount > 0);
    }

    public static void prefetchFrescoImageFromUrl(Context context, String imageUrl) {
        Fresco.getImagePipeline().prefetchToDiskCache(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build(), context);
    }

    public static void loadFrescoImageFromUrl(String imageUrl, SimpleDraweeView draweeView) {
        draweeView.setImageURI(Uri.parse(imageUrl));
    }

}
