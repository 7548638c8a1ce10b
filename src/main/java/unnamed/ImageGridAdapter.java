/*
 * Holds no selection logic of its own. A check tap only sends the new value to the listener, and
 * the owner must call setSelectedPath and then redraw for the checks to follow. setImagePaths
 * likewise only swaps the list, so refreshing the grid is the caller's job. Two view types keep
 * the camera and image layouts from being recycled into each other.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.misavik.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The picker's grid: cell 0 opens the camera, cell n shows path n-1 with a check that selects it,
 * or clears it when it is the selection.
 */
public class ImageGridAdapter extends BaseAdapter {

	private final Context context;
	private List<String> imagePaths;
	private final OnImageSelectedListener listener;
	private String selectedPath = "";
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.defalut_image).showImageOnFail(R.drawable.list_thumbnail_none_m).build();

	public ImageGridAdapter(Context context, List<String> imagePaths, OnImageSelectedListener listener) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.listener = listener;
	}

	public void setImagePaths(List<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	public void setSelectedPath(String selectedPath) {
		this.selectedPath = selectedPath;
	}

	@Override
	public int getCount() {
		// One extra cell for the camera, so an empty path list still gives a count of 1.
		return imagePaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : imagePaths.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(position == 0 ? R.layout.item_camera : R.layout.item_image_grid, parent, false);
		}
		if (position == 0) {
			return convertView;
		}
		final String path = imagePaths.get(position - 1);
		ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.image), options);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
		check.setChecked(path.equals(selectedPath));
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the checked image sends "" to clear it; a tap on any other sends its
				// path, so with a selected, tapping b makes b the selection.
				listener.onImageSelected(path.equals(selectedPath) ? "" : path);
			}
		});
		return convertView;
	}
}
