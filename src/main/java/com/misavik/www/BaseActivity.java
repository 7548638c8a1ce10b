package com.misavik.www;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen with the app's top bar (left button, title, right button) above its own layout; the
 * buttons report 8 (left) and 4 (right) to onTopBarClick.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Sets activity_base first so the top bar exists, then inflates the screen's layout into its
	 * content container.
	 */
	protected void setContentLayout(int layoutId) {
		setContentView(R.layout.activity_base);
		getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.content));
	}

	protected void setTitleText(String text) {
		((TextView) findViewById(R.id.topbar_title)).setText(text);
	}

	protected void setLeftButtonText(String text) {
		((TextView) findViewById(R.id.topbar_left)).setText(text);
	}

	protected void initTopBar() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any clicked view other than the left button reports 4.
				onTopBarClick(v.getId() == R.id.topbar_left ? 8 : 4);
			}
		};
		findViewById(R.id.topbar_left).setOnClickListener(listener);
		findViewById(R.id.topbar_right).setOnClickListener(listener);
	}

	protected void onTopBarClick(int id) {
	}
}
