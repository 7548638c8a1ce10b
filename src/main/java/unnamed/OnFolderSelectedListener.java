/*
 * FolderPopupWindow calls both methods; visibility is View.VISIBLE or View.GONE.
 */
package unnamed;

public interface OnFolderSelectedListener {

	void onFolderSelected(String name);

	void onPopupVisibilityChanged(int visibility);
}
