/*
 * Runs with no layout of its own: onCreate starts the capture straight away and onActivityResult
 * finishes after the single reply, so the caller sees only the camera. The reply's data intent is
 * never read, so the path kept in photoPath is the only record of the file.
 */
package com.misavik.www.function.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Hands the device's camera a file to write and returns RESULT_OK with that file's path in
 * EXTRA_DATA (RESULT_CANCELED otherwise).
 */
public class CommentCameraActivity extends Activity {

	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// mkdirs lets the camera write even when the DCIM folder does not exist yet.
		dir.mkdirs();
		File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		photoPath = photo.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent().putExtra("com.misavik.www.intent.extra.EXTRA_DATA", photoPath));
		}
		finish();
	}
}
