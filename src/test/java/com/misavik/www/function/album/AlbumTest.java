/*
 * Drives the picker, its preview, the camera relay and both photo viewers end to end under
 * Robolectric. Each test starts from three pictures written to shared storage with set
 * modification times, a media provider answering for that folder, and a picker whose grid has
 * loaded. Results travel the real way: started builds the activity from the intent the picker sent
 * for a result, and reply passes that activity's result back through receiveResult. Short sleeps
 * with main-looper idling let background loads land before the assertions run.
 */
package com.misavik.www.function.album;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misavik.www.R;
import com.misavik.www.function.camera.CommentCameraActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AlbumPhoto;
import unnamed.Deal;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/**
	 * The key under which both the camera relay and the picker return a path.
	 */
	static final String EXTRA_DATA = "com.misavik.www.intent.extra.EXTRA_DATA";

	// shared storage, where the camera's pictures go too
	File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
	ActivityController<ChooceLocalPic> controller;
	ChooceLocalPic picker;
	GridView grid;
	/**
	 * Times of 1000, 2000 and 3000 ms give the newest-first order a2, b1, a1.
	 */
	String a1, b1, a2;

	@Before
	public void start() throws Exception {
		a1 = image("a/1.png", 1000);
		b1 = image("b/1.png", 2000);
		a2 = image("a/2.png", 3000);
		// Set up before the picker is built, so its first load already sees the three pictures.
		Robolectric.setupContentProvider(MediaStoreStub.class, "media").folder = root;
		controller = Robolectric.buildActivity(ChooceLocalPic.class).setup();
		picker = controller.get();
		grid = picker.findViewById(R.id.gridview);
		// 4 cells: the camera cell plus the three pictures.
		waitForGrid(4);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	String image(String name, long time) throws Exception {
		File file = new File(root, name);
		file.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/camera.png"), file.toPath());
		// The provider sorts by lastModified and then by path, so this time fixes each picture's
		// place.
		file.setLastModified(time);
		return file.getPath();
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 20 ms, about 4 s, idling the main looper each round so posted work
		// runs; on timeout it returns quietly and the caller's assertion fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void waitForGrid(int count) throws InterruptedException {
		waitUntil(() -> grid.getCount() == count);
		assertEquals(count, grid.getCount());
	}

	void check(int position) {
		// Builds a fresh view for the position and clicks its check, which calls the adapter's
		// listener without a grid item click.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.check).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String result(Activity activity) {
		return shadowOf(activity).getResultIntent().getStringExtra(EXTRA_DATA);
	}

	<T extends Activity> T answer(Class<T> type, int position) {
		// A grid item click, not a check, makes the picker start another activity: position 0
		// starts the camera, the others the preview.
		grid.performItemClick(null, position, position);
		return started(type);
	}

	/** Builds the activity that the picker last started for a result. */
	<T extends Activity> T started(Class<T> type) {
		Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(type, request).setup().get();
	}

	/** Hands the picker what the activity it started finished with. */
	void reply(Activity activity) {
		// The built activity's intent is the one the picker sent, so it serves as the request.
		shadowOf(picker).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
	}

	@Test
	public void picksOneImage() {
		picker.findViewById(R.id.pick).performClick();
		assertFalse(picker.isFinishing());
		check(1);
		// Checking the same cell twice selects it and then clears it, leaving the button disabled
		// with its plain label.
		check(1);
		assertEquals("完成", text(picker, R.id.pick));
		assertFalse(picker.findViewById(R.id.pick).isEnabled());
		check(2);
		assertEquals("(1)完成", text(picker, R.id.pick));
		picker.findViewById(R.id.pick).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(b1, result(picker));
	}

	@Test
	public void switchesFolderAndCloses() {
		assertEquals("全部图片", text(picker, R.id.topbar_left));
		picker.findViewById(R.id.topbar_left).performClick();
		assertEquals(View.VISIBLE, picker.translucentView.getVisibility());
		ListView folders = (ListView) picker.folderPopup.getContentView();
		assertEquals(Arrays.asList("全部图片", "a", "b"), Arrays.asList(folders.getItemAtPosition(0), folders.getItemAtPosition(1), folders.getItemAtPosition(2)));
		folders.performItemClick(null, 2, 2);
		assertFalse(picker.folderPopup.isShowing());
		assertEquals(View.GONE, picker.translucentView.getVisibility());
		assertEquals("b", text(picker, R.id.topbar_left));
		assertEquals(2, grid.getCount());
		assertEquals(b1, grid.getItemAtPosition(1));
		picker.findViewById(R.id.topbar_right).performClick();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void previewsSelectsAndSends() {
		// Position 2 holds the second newest picture, so the preview opens on page 2 of 3.
		AlbumDetailActivity detail = answer(AlbumDetailActivity.class, 2);
		assertEquals("2/3", text(detail, R.id.count));
		ViewPager pager = detail.findViewById(R.id.pager);
		pager.setCurrentItem(0);
		assertEquals("1/3", text(detail, R.id.count));
		View image = ((ViewGroup) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()).getChildAt(0);
		image.performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());
		image.performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom).getVisibility());
		detail.findViewById(R.id.select).performClick();
		// Back hands the preview's selection, a2 from page 0, to the picker, which shows a count
		// of one and stays open.
		detail.onBackPressed();
		reply(detail);
		assertEquals("(1)完成", text(picker, R.id.pick));
		assertFalse(picker.isFinishing());

		detail = answer(AlbumDetailActivity.class, 1);
		detail.findViewById(R.id.send).performClick();
		reply(detail);
		assertTrue(picker.isFinishing());
		assertEquals(a2, result(picker));
	}

	@Test
	public void takesPhoto() {
		// With result code 1 rather than RESULT_OK, the picker takes a1 as its selection but stays
		// open.
		picker.onActivityResult(ChooceLocalPic.requestCamera, 1, new Intent().putExtra(EXTRA_DATA, a1));
		assertEquals(a1, picker.selectedPath);
		assertFalse(picker.isFinishing());
		CommentCameraActivity camera = answer(CommentCameraActivity.class, 0);
		// The relay's own request is the capture action; answering it with RESULT_OK and null data
		// is enough, because the path was fixed before capture.
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(camera).receiveResult(capture, RESULT_OK, null);
		reply(camera);
		assertTrue(picker.isFinishing());
		assertTrue(result(picker).matches(".*/DCIM/IMG_\\d+\\.jpg"));
		// An empty camera path leaves no path extra in the picker's result.
		picker.onActivityResult(ChooceLocalPic.requestCamera, RESULT_OK, new Intent().putExtra(EXTRA_DATA, ""));
		assertFalse(shadowOf(picker).getResultIntent().hasExtra(EXTRA_DATA));
	}

	@Test
	public void groupsByFolderAndReloads() throws Exception {
		assertEquals(Arrays.asList(a2, b1, a1), picker.imagePaths);
		picker.onFolderSelected("a");
		// An unknown folder name leaves the earlier filter, a, in place.
		picker.onFolderSelected("no such folder");
		assertEquals(Arrays.asList(a2, a1), picker.imagePaths);
		assertEquals(3, grid.getCount());
		String a3 = image("a/3.png", 4000);
		// Loader 0 is reloaded by hand to pick up a3, newest at 4000 ms.
		picker.getSupportLoaderManager().getLoader(0).forceLoad();
		waitForGrid(5);
		assertEquals(Arrays.asList(a3, a2, b1, a1), picker.imagePaths);
		picker.onFolderSelected("a");
		assertEquals(Arrays.asList(a3, a2, a1), picker.imagePaths);
	}

	@Test
	public void previewSelectionRules() {
		check(1);
		AlbumDetailActivity detail = answer(AlbumDetailActivity.class, 1);
		assertEquals("1/3", text(detail, R.id.count));
		// Position 1 was checked in the grid, so the preview opens on a2 already selected.
		assertTrue(detail.selectBox.isChecked());
		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
		detail.selectBox.performClick();
		assertEquals(b1, detail.selectedPath);
		// The second click clears the selection, so send does nothing and back returns an empty
		// path.
		detail.selectBox.performClick();
		detail.findViewById(R.id.send).performClick();
		assertFalse(detail.isFinishing());
		detail.backClick(null);
		assertEquals(RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("", result(detail));
		// Nothing replied to the picker after that back, so it still holds a2, and send from the
		// preview button returns it.
		picker.findViewById(R.id.preview).performClick();
		detail = started(AlbumDetailActivity.class);
		detail.findViewById(R.id.send).performClick();
		reply(detail);
		assertEquals(a2, result(picker));
	}

	static final String IMAGE = "file://" + new File("src/main/res/drawable/camera.png").getAbsolutePath();

	CommentAlbumActivity photo(String anonymous) {
		AlbumPhoto photo = new AlbumPhoto();
		photo.anonymous = anonymous;
		photo.userName = "张三丰";
		photo.uploadTime = 1704110400; // 2024-01-01 12:00 UTC
		photo.imageUrl = IMAGE;
		Intent intent = new Intent().putExtra(EXTRA_DATA, photo);
		return Robolectric.buildActivity(CommentAlbumActivity.class, intent).setup().get();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showsUploadedPhoto() throws InterruptedException {
		CommentAlbumActivity activity = photo("0");
		assertEquals("张三丰 上传于 2024-01-01", text(activity, R.id.title));
		ImageView image = activity.findViewById(R.id.image);
		// The image loads in the background, so the drawable is polled for before its pixels are
		// read.
		waitUntil(() -> image.getDrawable() != null);
		// the picture's dark teal, not the red of the failure image
		assertEquals(70, Color.green(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(24, 24)), 4);
		image.performClick();
		assertTrue(activity.isFinishing());

		activity = photo("1");
		// Flag "1" shows only the masked name, first character kept and the other two hidden, with
		// no date.
		assertEquals("张**", text(activity, R.id.title));
		activity.findViewById(R.id.close_image).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void browsesDeal() {
		Deal deal = new Deal();
		deal.title = "双人套餐";
		deal.description = "含饮料";
		deal.imageUrls = new ArrayList<>(Arrays.asList(IMAGE, IMAGE, IMAGE));
		// The deal goes in under its own EXTRA_DEAL key, which DealAlbumActivity_ reads before
		// initViews.
		Intent intent = new Intent().putExtra("com.misavik.www.intent.extra.EXTRA_DEAL", deal);
		DealAlbumActivity_ activity = Robolectric.buildActivity(DealAlbumActivity_.class, intent).setup().get();
		assertEquals("双人套餐", text(activity, R.id.title));
		assertEquals("含饮料", text(activity, R.id.description));
		assertEquals("1/3", text(activity, R.id.count));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals("3/3", text(activity, R.id.count));
	}
}
