package unnamed;

/**
 * Told the picker's one selected path, or "" when the selection is cleared.
 */
public interface OnImageSelectedListener {

	void onImageSelected(String path);
}
