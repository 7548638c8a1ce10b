package unnamed;

/**
 * Told the folder chosen in FolderPopupWindow, and whether the popup is VISIBLE or GONE.
 */
public interface OnFolderSelectedListener {

	void onFolderSelected(String name);

	void onPopupVisibilityChanged(int visibility);
}
