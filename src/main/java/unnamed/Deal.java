/*
 * Serializable, so a whole deal can travel as one intent extra.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class Deal implements Serializable {

	public String title;
	public String description;
	public ArrayList<String> imageUrls;
}
