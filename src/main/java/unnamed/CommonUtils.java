package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

	/**
	 * Keeps the first character of a name and hides each of the others: "张三丰" becomes "张**".
	 */
	public static String maskName(String name) {
		// Every character after the first becomes *. A name of zero or one character comes back
		// unchanged.
		return name.replaceAll("(?<=.).", "*");
	}

	public static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}
