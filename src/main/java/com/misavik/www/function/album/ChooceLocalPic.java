/*
 * Lets the user pick one image from the device media store, grouped by folder, and returns its
 * path to the caller. onCreate builds the views and starts a cursor loader; when it finishes,
 * groupByFolder fills folderMap and the grid shows the combined list. Grid taps open the camera or
 * the full-screen preview, and both report back through onActivityResult. onImageSelected keeps
 * selectedPath, the pick button and the adapter in step. Choosing a folder from the popup changes
 * which list imagePaths and the adapter point at.
 */
package com.misavik.www.function.album;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.misavik.www.BaseActivity;
import com.misavik.www.R;
import com.misavik.www.function.camera.CommentCameraActivity;
import com.misavik.www.function.evaluation.CommentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FolderPopupWindow;
import unnamed.ImageGridAdapter;
import unnamed.OnFolderSelectedListener;
import unnamed.OnImageSelectedListener;

public class ChooceLocalPic extends BaseActivity implements LoaderManager.LoaderCallbacks, OnImageSelectedListener, OnFolderSelectedListener {

	/**
	 * Maps each bucket display name to its image paths, plus one fixed key that holds every path.
	 * It stays empty until the first load finishes.
	 */
	private HashMap<String, List<String>> folderMap = new HashMap<String, List<String>>();
	private GridView gridView;
	
	private ImageGridAdapter adapter = null;
	
	ArrayList<String> imagePaths;
	private Button pickButton;
	private Button previewButton;

	/**
	 * Request codes that tell the preview and camera results apart in onActivityResult.
	 */
	public static int requestDetail = 0;
	public static int requestCamera = 1;
	

	private static final String[] PROJECTION = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

	public void loadAllImages(Loader<Cursor> cursorLoader, Cursor cursor) {
		groupByFolder(cursor);
		// imagePaths and the adapter share the map's list object for the combined key, so later
		// folder switches only repoint these references.
		imagePaths = (ArrayList) folderMap.get("全部图片");
		adapter.setImagePaths(folderMap.get("全部图片"));
		setLeftButtonText("全部图片");

		adapter.notifyDataSetChanged();
	}
	private void groupByFolder(Cursor cursor) {
		// Clearing first makes a reload rebuild every group instead of appending duplicates. An
		// empty cursor leaves just the combined key with an empty list.
		folderMap.clear();
		folderMap.put("全部图片", new ArrayList<String>());
		// Each row goes into the combined list and into its folder's list, so both keep the
		// loader's descending _ID order. For example, rows A (Camera) and B (Screens) give
		// combined [A, B], Camera [A] and Screens [B].
		while (cursor.moveToNext()) {
			folderMap.get("全部图片").add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

			if (!folderMap.containsKey(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)))) {
				List<String> childList = new ArrayList<String>();
				childList.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
				folderMap.put(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)), childList);
			} else {
				folderMap.get(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))).add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			}
		}
	}
	String selectedPath = "";

	private void initViews(){
		gridView = (GridView) findViewById(R.id.gridview);
		
		pickButton = (Button) findViewById(R.id.pick);
		// Stays disabled until onImageSelected receives a non-empty path.
		pickButton.setEnabled(false);
		pickButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				if (!selectedPath.equals("") ){
					
					Intent intent = new Intent(ChooceLocalPic.this, CommentActivity.class);
					intent.putExtra("com.misavik.www.intent.extra.EXTRA_DATA", selectedPath);  
					setResult(RESULT_OK, intent); 
					finish();
				}
			}
		});
		previewButton = (Button) findViewById(R.id.preview);
		previewButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (!selectedPath.equals("") ){
					// Only the marked picture is previewed, and no position extra is sent, so the
					// preview starts at index 0.
					ArrayList<String> paths = new ArrayList<String>();
					paths.add(selectedPath);
					Intent intent = new Intent(ChooceLocalPic.this, AlbumDetailActivity.class);
					intent.putStringArrayListExtra("com.misavik.www.intent.extra.EXTRA_CURSOR", paths);
					intent.putExtra("com.misavik.www.intent.extra.EXTRA_DATA", selectedPath);
					startActivityForResult(intent, requestDetail);
				}
			}
		});
		imagePaths = new ArrayList<String>();
		adapter = new ImageGridAdapter(this, imagePaths, this);
		translucentView = findViewById(R.id.translucent_view);
		translucentView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// The overlay is shown and hidden through onPopupVisibilityChanged; tapping it
				// shows the folder popup under the top bar.
				folderPopup.showAsDropDown(findViewById(R.id.topbar_rl));	
			}
			
		});
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// the first cell opens the camera, the others are shifted by one
				if (position == 0) {
					Intent intent = new Intent(ChooceLocalPic.this, CommentCameraActivity.class);
					startActivityForResult(intent, requestCamera);
				} else {

					Intent intent = new Intent(ChooceLocalPic.this, AlbumDetailActivity.class);
					// The whole current folder list is sent, and the grid position minus one
					// becomes the start index, so grid cell 3 opens the preview at index 2.
					intent.putStringArrayListExtra("com.misavik.www.intent.extra.EXTRA_CURSOR", imagePaths);
					intent.putExtra("com.misavik.www.intent.extra.EXTRA_POSITION", position - 1);
					intent.putExtra("com.misavik.www.intent.extra.EXTRA_DATA", selectedPath);
					startActivityForResult(intent, requestDetail);
				}
			}
		});
		// Loader id 0 with this activity as callbacks; onCreateLoader and onLoadFinished below
		// serve it.
		getSupportLoaderManager().initLoader(0, null, this);
	}
	public View translucentView;
	FolderPopupWindow folderPopup;

	@Override
	protected void onTopBarClick(int id) {
		// 8 opens the folder list, 4 closes the picker
		if (id == 8 && folderMap.size() > 0) {
			
			if (folderPopup == null) {
				folderPopup = new FolderPopupWindow(this, folderMap);
				folderPopup.setOnFolderSelectedListener(this);
			}
			
			folderPopup.showPopup(findViewById(R.id.topbar_rl));
		} else if (id == 4) {
			finish();
		}

		// The base class is still called for every id, including 4 after finish.
		super.onTopBarClick(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.fragment_image_grid);
		setTitleText(getString(R.string.chooice_image));
		initTopBar();
		initViews();
	}
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Queries external-storage images with no selection filter, sorted by _ID descending.
		return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Images.Media._ID + " DESC");
	}
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		loadAllImages(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		
	}
	@Override
	public void onPopupVisibilityChanged(int visibility) {
		translucentView.setVisibility(visibility);
	}
	@Override
	public void onImageSelected(String selected) {
		selectedPath = selected;
		// An empty path clears the selection: the button loses its count prefix and is disabled
		// again. This happens when the preview returns with nothing marked.
		if (selected.equals("")) {
			pickButton.setText("完成");
			pickButton.setEnabled(false);

		} else {
			pickButton.setEnabled(true);
			pickButton.setText("(1)" + "完成");
		}
		
		// The adapter gets the new selection and is redrawn, so the grid marks match selectedPath.
		adapter.setSelectedPath(selectedPath);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onFolderSelected(String itemName) {
		// Unknown names are ignored, and the current list stays in place.
		if (folderMap.containsKey(itemName)) {
			setLeftButtonText(itemName);
			imagePaths = (ArrayList) folderMap.get(itemName);

			adapter.setImagePaths(imagePaths);
			adapter.notifyDataSetChanged();
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For preview results, RESULT_OK (back) only updates the selection. Code 1 (send) also
		// finishes this picker with RESULT_OK and the chosen path for the caller.
		if (requestCode == requestDetail) {
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("com.misavik.www.intent.extra.EXTRA_DATA");
				if (path != null) {
					onImageSelected(path);
				}
			} else if (resultCode == 1) {
				String path = data.getStringExtra("com.misavik.www.intent.extra.EXTRA_DATA");
				if (path != null) {
					onImageSelected(path);
				}
				Intent intent = new Intent(ChooceLocalPic.this, CommentActivity.class);
				intent.putExtra("com.misavik.www.intent.extra.EXTRA_DATA", selectedPath);  
				setResult(RESULT_OK, intent); 
				finish();
			}
		} else if (requestCode == requestCamera) {
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("com.misavik.www.intent.extra.EXTRA_DATA");
				Intent intent = new Intent(ChooceLocalPic.this, CommentActivity.class);
				// A camera RESULT_OK is passed straight through as this picker's result, and the
				// path extra is added only when non-empty.
				if (path != null && !path.equals("")) {
					intent.putExtra("com.misavik.www.intent.extra.EXTRA_DATA", path); 
					
				}
				setResult(RESULT_OK, intent); 
				finish();
			} 
			else if (resultCode == requestCamera) {
				String path = data.getStringExtra("com.misavik.www.intent.extra.EXTRA_DATA");
				if (path != null && !path.equals("")) {
					onImageSelected(path);
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
