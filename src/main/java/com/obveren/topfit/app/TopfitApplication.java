/*
 * Runs once when the process starts, before any screen is created, so every Remember read and
 * every ImageLoader call finds both ready.
 */
package com.obveren.topfit.app;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tumblr.remember.Remember;
import com.obveren.topfit.config.ConstantValues;

/**
 * Sets up, once per process, the preferences file behind Remember (the one the push receiver and
 * service also read) and the image loader used by every screen.
 */
public class TopfitApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any Remember read or write; this file backs the login state, the token
        // and the stored download address read elsewhere.
        Remember.init(this, ConstantValues.LOGIN_FILE_NAME);
        initImageLoader();
    }

    /** Memory cache plus a 50 MB disk cache, for the options that ask for cacheOnDisc. */
    private void initImageLoader() {
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), only one size per image
        // stays in memory, disk files are named by the MD5 of the URI, and LIFO starts the most
        // recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
