/*
 * Reads the path list from AlbumDetailActivity on every getCount and getItem call and keeps no
 * copy, so the pages track that list. Each page is a new ImageFragment whose arguments carry only
 * its path, which lets FragmentStatePagerAdapter destroy pages and rebuild them from saved state.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misavik.www.function.album.AlbumDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The preview's pages: one per path of AlbumDetailActivity, each showing that file; a tap on it
 * toggles the bars.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private final AlbumDetailActivity activity;

	public ImagePagerAdapter(FragmentActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		// The cast throws ClassCastException unless the hosting activity is an
		// AlbumDetailActivity.
		this.activity = (AlbumDetailActivity) activity;
	}

	@Override
	public int getCount() {
		return AlbumDetailActivity.getImagePaths(activity).size();
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putString("path", AlbumDetailActivity.getImagePaths(activity).get(position));
		Fragment fragment = new ImageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static class ImageFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView imageView = new ImageView(getActivity());
			ImageLoader.getInstance().displayImage("file://" + getArguments().getString("path"), imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((AlbumDetailActivity) getActivity()).toggleBars();
				}
			});
			return imageView;
		}
	}
}
