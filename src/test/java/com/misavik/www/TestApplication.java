package com.misavik.www;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's Application for tests: Universal Image Loader is one per process, so the loader of
 * the test before is let go before the app sets it up again.
 */
public class TestApplication extends BaseApplication {

	@Override
	public void onCreate() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		super.onCreate();
	}
}
