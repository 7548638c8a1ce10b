/*
 * Shows a swipeable full-screen preview of the image paths passed in the launching intent and lets
 * the user mark at most one of them. onCreate reads the path list, then initViews wires the pager,
 * page counter, checkbox and send button around the shared selectedPath and currentPosition
 * fields. Leaving by send returns result code 1 and leaving by back returns RESULT_OK. Both carry
 * the current selection, which is empty when nothing is marked.
 */
package com.misavik.www.function.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.misavik.www.R;

import java.util.ArrayList;

import unnamed.ImagePagerAdapter;

public class AlbumDetailActivity extends FragmentActivity {

	private ArrayList<String> imagePaths;
	private ViewPager pager;
	private View titleBar;
	private View bottomBar;
	private View sendButton;
	private boolean barsVisible = true;
	CheckBox selectBox;
	/**
	 * Holds the one marked path, and the empty string means none. A null from the intent is turned
	 * into empty, so the equals calls below never see null.
	 */
	String selectedPath="";

	private void initViews() {
		
		int position = getIntent().getIntExtra("com.misavik.www.intent.extra.EXTRA_POSITION", 0);
		selectedPath = getIntent().getStringExtra("com.misavik.www.intent.extra.EXTRA_DATA");
		if (selectedPath == null){
			selectedPath = "";
		}
		pager = (ViewPager) findViewById(R.id.pager);
		pageCount = (TextView) findViewById(R.id.count);
		selectBox = (CheckBox) findViewById(R.id.select);

		sendButton = findViewById(R.id.send);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is returned while no picture is marked, so the button does nothing until
				// the checkbox is set.
				if (!selectedPath.equals("")) {

					Intent intent = new Intent(AlbumDetailActivity.this, ChooceLocalPic.class);
					intent.putExtra("com.misavik.www.intent.extra.EXTRA_DATA", selectedPath);  
					// result code 1: the picture was confirmed directly from the preview
					AlbumDetailActivity.this.setResult(1, intent); 
					finish();
				}
			}
		});
		
		selectBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the box on the page that is already marked clears the selection. On any
				// other page it replaces the earlier mark, so only one path is ever kept.
				if (imagePaths.get(currentPosition).equals(selectedPath)) {
					selectedPath = "";
				} else {
					selectedPath = imagePaths.get(currentPosition);
				}

			}
		});

		titleBar = findViewById(R.id.title);
		bottomBar = findViewById(R.id.bottom);

		final ImagePagerAdapter adapter = new ImagePagerAdapter(this, getSupportFragmentManager());

		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {

				// The checkbox handler reads this field to know which page is visible.
				currentPosition = i;
				pageCount.setText((i + 1) + "/" + imagePaths.size());
				if (selectedPath.equals(imagePaths.get(i))) {
					selectBox.setChecked(true);
				} else {
					selectBox.setChecked(false);
				}
			}

			@Override
			public void onPageScrolled(int i, float f, int j) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

		// Keeps up to four pages on each side of the current one alive.
		pager.setOffscreenPageLimit(4);

		// The listener above is not called for the starting page 0, so the counter and the
		// checkbox are set here by hand.
		pageCount.setText((position + 1) + "/" + imagePaths.size());
		selectBox.setChecked(selectedPath.equals(imagePaths.get(position)));
		// For a nonzero start position this jump fires onPageSelected, which sets currentPosition.
		// For 0 the field keeps its default 0, which already matches. Example: start position 2
		// with 5 paths shows 3/5.
		pager.setCurrentItem(position);
	}
	
	int currentPosition;
	TextView pageCount;

	/**
	 * Static access to the path list for code outside the activity; it returns null once onDestroy
	 * has run.
	 */
	public static ArrayList<String> getImagePaths(AlbumDetailActivity albumDetailActivity) {
		return albumDetailActivity.imagePaths;
	}

	/**
	 * Hides or shows the title and bottom bars together; since barsVisible starts true, the first
	 * call hides both.
	 */
	public void toggleBars() {
		titleBar.setVisibility(barsVisible ? View.GONE : View.VISIBLE);
		bottomBar.setVisibility(barsVisible ? View.GONE :  View.VISIBLE);
		barsVisible = !barsVisible;
	}
	/**
	 * Click handler that, like onBackPressed, returns RESULT_OK with the current selection even
	 * when that selection is empty.
	 */
	public void backClick(View view){
		Intent intent = new Intent(AlbumDetailActivity.this,ChooceLocalPic.class);  
		intent.putExtra("com.misavik.www.intent.extra.EXTRA_DATA",selectedPath); 
		setResult(RESULT_OK, intent);  
		finish(); 
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(AlbumDetailActivity.this,ChooceLocalPic.class);  
		intent.putExtra("com.misavik.www.intent.extra.EXTRA_DATA",selectedPath); 
		setResult(RESULT_OK, intent);  
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_preview);
		// The list must be read before initViews, which reads its size and indexes it at the start
		// position.
		imagePaths = getIntent().getStringArrayListExtra("com.misavik.www.intent.extra.EXTRA_CURSOR");
		initViews();
	}

	@Override
	protected void onDestroy() {
		imagePaths = null;
		super.onDestroy();
	}
}
