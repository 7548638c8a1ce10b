package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A deal with its title, description and the URLs of its images.
 */
public class Deal implements Serializable {

	public String title;
	public String description;
	public ArrayList<String> imageUrls;
}
