package com.misavik.www;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal Image Loader is one per process: the test before's is let go before the app's setup.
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
