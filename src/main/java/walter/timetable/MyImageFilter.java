/*
 * Limits a Swing file chooser to folders and to files whose lower-cased extension is png, jpg,
 * jpeg, gif or bmp.
 */
package walter.timetable;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import walter.utils.Utils;

/**
 * Offers folders and the image files that ImageIO can write.
 */
public class MyImageFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		// A name with no dot gives null and is refused.
		String ext = Utils.getExtension(f);
		return ext != null && (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif") || ext.equals("bmp"));
	}

	public String getDescription() {
		return "Images (png, jpg, gif, bmp)";
	}
}
