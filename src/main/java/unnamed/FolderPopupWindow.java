package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * Drop-down list of the picker's folders, "全部图片" first and then each bucket by name; it
 * reports the chosen name and whether it is showing.
 */
public class FolderPopupWindow extends PopupWindow {

	private final HashMap<String, List<String>> folderMap;
	private final ArrayAdapter<String> names;
	private OnFolderSelectedListener listener;

	/**
	 * Call setOnFolderSelectedListener before showPopup or any click, since both report to it.
	 */
	public FolderPopupWindow(Context context, HashMap<String, List<String>> folderMap) {
		super(context);
		this.folderMap = folderMap;
		names = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(context);
		listView.setAdapter(names);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first reports View.GONE, and only then is the folder reported.
				dismiss();
				listener.onFolderSelected(names.getItem(position));
			}
		});
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// This runs however the popup closes, including a tap outside, since it is focusable and
		// has a background.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				listener.onPopupVisibilityChanged(View.GONE);
			}
		});
	}

	public void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
		this.listener = listener;
	}

	public void showPopup(View anchor) {
		// the map is refilled on each load, so the names are read when the popup opens
		TreeSet<String> buckets = new TreeSet<String>(folderMap.keySet());
		// The all-images entry is taken out and added again so it comes first, once, not in its
		// sorted place.
		buckets.remove("全部图片");
		names.clear();
		names.add("全部图片");
		names.addAll(buckets);
		showAsDropDown(anchor);
		listener.onPopupVisibilityChanged(View.VISIBLE);
	}
}
