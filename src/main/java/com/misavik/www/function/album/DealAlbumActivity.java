package com.misavik.www.function.album;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.Deal;

/**
 * A deal's album: its images in a pager with an "i/N" counter, its title and its description.
 * DealAlbumActivity_ reads the deal, binds the views and calls initViews.
 */
public class DealAlbumActivity extends Activity {

	Deal deal;
	TextView titleView;
	TextView descriptionView;
	TextView countView;
	ViewPager pager;

	// the plain form of the generic findViewById, for HasViews in DealAlbumActivity_
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	/**
	 * Needs deal and the four views set first. An empty imageUrls gives "1/0" and an empty pager.
	 */
	void initViews() {
		titleView.setText(deal.title);
		descriptionView.setText(deal.description);
		countView.setText("1/" + deal.imageUrls.size());
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return deal.imageUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, because instantiateItem returns
				// it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a new view, and destroyItem takes it out of the pager when the
				// page is dropped.
				ImageView imageView = new ImageView(DealAlbumActivity.this);
				ImageLoader.getInstance().displayImage(deal.imageUrls.get(position), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions start at 0, so position 2 of 3 shows "3/3".
				countView.setText((position + 1) + "/" + deal.imageUrls.size());
			}
		});
	}
}
