package unnamed;

import java.io.Serializable;

/**
 * An uploaded photo: who uploaded it ("1" in anonymous hides the name), when (in seconds) and
 * where the image is.
 */
public class AlbumPhoto implements Serializable {

	public String anonymous;
	public String userName;
	/**
	 * This is in seconds, but formatTime takes milliseconds, so it needs multiplying by 1000
	 * first.
	 */
	public int uploadTime;
	public String imageUrl;
}
