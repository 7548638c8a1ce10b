/*
 * Receives the new selection; an empty path means it was cleared.
 */
package unnamed;

public interface OnImageSelectedListener {

	void onImageSelected(String path);
}
