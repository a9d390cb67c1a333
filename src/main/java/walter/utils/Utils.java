package walter.utils;

import java.io.File;

public class Utils {

	public static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The lower-case text after the last dot of the file name, for example "png" for
	 * "week.PNG"; null when the name has no dot.
	 */
	public static String getExtension(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		if (dot < 0)
			return null;
		return name.substring(dot + 1).toLowerCase();
	}

	/**
	 * The text with &, <, > and " written as entities, so that it reads back from XML unchanged.
	 */
	public static String escapeXML(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
