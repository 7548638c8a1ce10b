package com.misavik.www.function.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.misavik.www.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AlbumPhoto;
import unnamed.Deal;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumViewersTest {

	static final String IMAGE = "file://" + new File("src/main/res/drawable/camera.png").getAbsolutePath();

	CommentAlbumActivity photo(String anonymous) {
		AlbumPhoto photo = new AlbumPhoto();
		photo.anonymous = anonymous;
		photo.userName = "张三丰";
		photo.uploadTime = 1704110400; // 2024-01-01 12:00 UTC
		photo.imageUrl = IMAGE;
		Intent intent = new Intent().putExtra("com.misavik.www.intent.extra.EXTRA_DATA", photo);
		return Robolectric.buildActivity(CommentAlbumActivity.class, intent).setup().get();
	}

	@Test
	public void showsUploadedPhoto() throws InterruptedException {
		CommentAlbumActivity activity = photo("0");
		assertEquals("张三丰 上传于 2024-01-01", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		ImageView image = activity.findViewById(R.id.image);
		for (int i = 0; i < 200 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the picture's dark teal, not the red of the failure image
		assertEquals(70, Color.green(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(24, 24)), 4);
		image.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anonymousPhotoShowsMaskedName() {
		CommentAlbumActivity activity = photo("1");
		assertEquals("张**", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		activity.findViewById(R.id.close_image).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void browsesDeal() {
		Deal deal = new Deal();
		deal.title = "双人套餐";
		deal.description = "含饮料";
		deal.imageUrls = new ArrayList<>(Arrays.asList(IMAGE, IMAGE, IMAGE));
		Intent intent = new Intent().putExtra("com.misavik.www.intent.extra.EXTRA_DEAL", deal);
		DealAlbumActivity_ activity = Robolectric.buildActivity(DealAlbumActivity_.class, intent).setup().get();
		TextView count = (TextView) activity.findViewById(R.id.count);
		assertEquals("双人套餐", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals("含饮料", ((TextView) activity.findViewById(R.id.description)).getText().toString());
		assertEquals("1/3", count.getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals("3/3", count.getText().toString());
	}
}
