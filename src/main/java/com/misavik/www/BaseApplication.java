package com.misavik.www;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: sets up Universal Image Loader once for every screen that shows images.
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before any displayImage call, because the loader is one instance for the
		// whole process.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
