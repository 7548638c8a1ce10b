package com.misavik.www.function.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.misavik.www.R;
import com.misavik.www.function.camera.CommentCameraActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import mediastore.MediaStoreStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooceLocalPicTest {

	static final String EXTRA_DATA = "com.misavik.www.intent.extra.EXTRA_DATA";

	/** The device's shared storage, where the camera's pictures go too. */
	File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile();
	ActivityController<ChooceLocalPic> controller;
	ChooceLocalPic picker;
	GridView grid;
	String a1, a2, b1;

	/** Three pictures, oldest first: a/1.png, b/1.png, a/2.png; the picker shows them newest first. */
	@Before
	public void start() throws Exception {
		a1 = image("a/1.png", 1000);
		b1 = image("b/1.png", 2000);
		a2 = image("a/2.png", 3000);
		Robolectric.setupContentProvider(MediaStoreStub.class, "media").folder = root;
		controller = Robolectric.buildActivity(ChooceLocalPic.class).setup();
		picker = controller.get();
		grid = (GridView) picker.findViewById(R.id.gridview);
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
		file.setLastModified(time);
		return file.getPath();
	}

	void waitForGrid(int count) throws InterruptedException {
		for (int i = 0; i < 200 && grid.getAdapter().getCount() != count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, grid.getAdapter().getCount());
	}

	void check(int position) {
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.check).performClick();
	}

	Button pick() {
		return (Button) picker.findViewById(R.id.pick);
	}

	@Test
	public void picksOneImage() {
		assertEquals(null, grid.getAdapter().getItem(0));
		assertEquals(a2, grid.getAdapter().getItem(1));
		check(2);
		assertEquals("(1)完成", pick().getText().toString());
		assertTrue(pick().isEnabled());
		pick().performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(b1, shadowOf(picker).getResultIntent().getStringExtra(EXTRA_DATA));
	}

	@Test
	public void switchesFolder() {
		TextView left = (TextView) picker.findViewById(R.id.topbar_left);
		assertEquals("全部图片", left.getText().toString());
		left.performClick();
		assertTrue(picker.folderPopup.isShowing());
		assertEquals(View.VISIBLE, picker.translucentView.getVisibility());
		ListView folders = (ListView) picker.folderPopup.getContentView();
		assertEquals("全部图片", folders.getAdapter().getItem(0));
		assertEquals("b", folders.getAdapter().getItem(2));
		folders.performItemClick(null, 2, 2);
		assertFalse(picker.folderPopup.isShowing());
		assertEquals(View.GONE, picker.translucentView.getVisibility());
		assertEquals("b", left.getText().toString());
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(b1, grid.getAdapter().getItem(1));
	}

	@Test
	public void previewsSelectsAndSends() {
		grid.performItemClick(null, 2, 2);
		Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
		AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, request).setup().get();
		TextView count = detail.findViewById(R.id.count);
		assertEquals("2/3", count.getText().toString());
		ViewPager pager = detail.findViewById(R.id.pager);
		pager.setCurrentItem(0);
		assertEquals("1/3", count.getText().toString());
		View page = ((ViewGroup) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView()).getChildAt(0);
		page.performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.bottom).getVisibility());
		page.performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom).getVisibility());
		detail.findViewById(R.id.select).performClick();
		detail.onBackPressed();
		shadowOf(picker).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("(1)完成", pick().getText().toString());
		assertFalse(picker.isFinishing());

		grid.performItemClick(null, 1, 1);
		request = shadowOf(picker).getNextStartedActivityForResult().intent;
		detail = Robolectric.buildActivity(AlbumDetailActivity.class, request).setup().get();
		detail.findViewById(R.id.send).performClick();
		shadowOf(picker).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(picker.isFinishing());
		assertEquals(a2, shadowOf(picker).getResultIntent().getStringExtra(EXTRA_DATA));
	}

	@Test
	public void takesPhoto() {
		grid.performItemClick(null, 0, 0);
		Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
		CommentCameraActivity camera = Robolectric.buildActivity(CommentCameraActivity.class, request).setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		shadowOf(picker).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		assertTrue(picker.isFinishing());
		String path = shadowOf(picker).getResultIntent().getStringExtra(EXTRA_DATA);
		assertEquals(Uri.parse("content://media/external/images/media/4"), output);
		assertTrue(path.endsWith(".jpg") && new File(path).getParent().endsWith("DCIM"));
	}

	@Test
	public void groupsByFolderAndReloads() throws Exception {
		assertEquals(Arrays.asList(a2, b1, a1), picker.imagePaths);
		picker.onFolderSelected("a");
		picker.onFolderSelected("no such folder");
		assertEquals(Arrays.asList(a2, a1), picker.imagePaths);
		assertEquals(3, grid.getAdapter().getCount());
		String a3 = image("a/3.png", 4000);
		picker.getSupportLoaderManager().getLoader(0).forceLoad();
		waitForGrid(5);
		assertEquals(Arrays.asList(a3, a2, b1, a1), picker.imagePaths);
		picker.onFolderSelected("a");
		assertEquals(Arrays.asList(a3, a2, a1), picker.imagePaths);
	}

	@Test
	public void handlesPickAndResults() {
		pick().performClick();
		assertFalse(picker.isFinishing());
		check(1);
		check(1);
		assertEquals("完成", pick().getText().toString());
		assertFalse(pick().isEnabled());
		picker.onActivityResult(ChooceLocalPic.requestCamera, 1, new Intent().putExtra(EXTRA_DATA, a1));
		assertEquals(a1, picker.selectedPath);
		assertFalse(picker.isFinishing());
		picker.onActivityResult(ChooceLocalPic.requestCamera, Activity.RESULT_OK, new Intent().putExtra(EXTRA_DATA, ""));
		assertTrue(picker.isFinishing());
		assertFalse(shadowOf(picker).getResultIntent().hasExtra(EXTRA_DATA));
	}

	@Test
	public void previewSelectionRules() {
		ArrayList<String> paths = new ArrayList<>(Arrays.asList(a2, b1, a1));
		Intent intent = new Intent().putStringArrayListExtra("com.misavik.www.intent.extra.EXTRA_CURSOR", paths).putExtra(EXTRA_DATA, a2);
		AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
		assertEquals("1/3", ((TextView) detail.findViewById(R.id.count)).getText().toString());
		assertTrue(detail.selectBox.isChecked());
		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
		detail.selectBox.performClick();
		assertEquals(b1, detail.selectedPath);
		detail.selectBox.performClick();
		detail.findViewById(R.id.send).performClick();
		assertFalse(detail.isFinishing());
		detail.backClick(null);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("", shadowOf(detail).getResultIntent().getStringExtra(EXTRA_DATA));
	}
}
