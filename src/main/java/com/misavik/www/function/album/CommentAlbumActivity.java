/*
 * Shows one album photo full screen with an uploader caption, and closes on a tap on the image or
 * the close button. The photo object comes from the launch intent, and its URL is loaded through
 * the shared image loader.
 */
package com.misavik.www.function.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misavik.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import unnamed.AlbumPhoto;
import unnamed.CommonUtils;

public class CommentAlbumActivity extends Activity {

	private ImageView imageView;
	private TextView titleView;
	private AlbumPhoto photoInfo;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_albums);
		photoInfo = (AlbumPhoto)getIntent().getSerializableExtra("com.misavik.www.intent.extra.EXTRA_DATA");
		

		imageView = (ImageView) findViewById(R.id.image);
		imageView.setOnClickListener(closeListener);
		findViewById(R.id.close_image).setOnClickListener(closeListener);

		titleView = (TextView) findViewById(R.id.title);
		// When anonymous equals "1", only the masked name is shown. Otherwise the name, a fixed
		// label and the upload date follow. uploadTime is cast to long before it is multiplied by
		// 1000, so the product cannot overflow int.
		titleView.setText(photoInfo.anonymous.equals("1") ? CommonUtils.maskName(photoInfo.userName) : photoInfo.userName + " 上传于 "+CommonUtils.formatTime(((long)photoInfo.uploadTime)*1000, "yyyy-MM-dd"));
		
		imageLoader = ImageLoader.getInstance();
		// Empty URIs and failed loads show fixed drawables, and the view is cleared before each
		// load. Images are cached on disc, decoded as RGB_565 with EXIF orientation applied, and
		// faded in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defalut_image)
				.showImageOnFail(R.drawable.list_thumbnail_none_m).resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader.displayImage(photoInfo.imageUrl, imageView, displayOptions);
		
	}
	
	/**
	 * One listener, shared by the image and the close button, that finishes the activity.
	 */
	View.OnClickListener closeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}

	};
}
