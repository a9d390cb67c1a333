/*
 * Checks the File menu's save, save as XML, load and export end to end, answering each file
 * chooser with a path in a per-test temporary folder. saveAndLoadBack saves the two fixture
 * courses, empties the timetable, loads the file back and compares the results. It also checks
 * that a save into a missing folder raises an Error dialog. The last test gives fileIO.loadFileXML
 * handwritten XML, and also text that is not XML.
 */
package walter.timetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static walter.timetable.CourseLineJobsTest.course;
import static walter.timetable.UI.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 12 to 15: save, save as XML, load and export.
 */
class FilesTest {

	@TempDir
	Path dir;

	static timetable startWithCourses() {
		timetable t = start();
		// Mask 5 puts MATH101 in trimesters 1 and 3 with one class in each; the unusual colour
		// lets the export be checked by exact RGB.
		Course m = course("MATH101", 5, new Color(10, 20, 30), "0 9 10 1", "2 13:30 15 3");
		m.setFull_name("Algebra");
		m.setCrn("17001");
		Course p = course("PHYS101", 2, Color.ORANGE, "4 11 12 2");
		p.setEnabled(false);
		edt(() -> {
			t.newCourse(m);
			t.newCourse(p);
		});
		return t;
	}

	/**
	 * Saves with the menu item, empties the timetable, loads the file back and checks it; then
	 * saves into a folder that does not exist.
	 */
	void saveAndLoadBack(timetable t, javax.swing.JMenuItem save, File f) {
		String before = t.courses.toString();
		click(save);
		choose(f);
		edt(() -> {
			// Done on the event thread so that the load is checked against an empty timetable.
			t.emptyCourses();
			t.cm.updateCourses();
		});
		click(t.g.menu.load);
		choose(f);
		until(() -> t.courses.size() == 2);
		// The whole set must print the same after the round trip as before saving.
		assertEquals(before, t.courses.toString());
		Iterator<Course> it = t.courses.iterator();
		Course m = it.next();
		assertEquals("[Mon 09:00 - 10:00 T1, Wed 13:30 - 15:00 T3]", m.times.toString());
		assertEquals("1,3", m.getCommadTrimesterString());
		assertEquals(new Color(10, 20, 30), m.getColor());
		// PHYS101 comes second and must come back disabled.
		assertFalse(it.next().isEnabled());
		assertEquals("MATH101(1,3/3)", m.cl.l.getText());

		// A save that fails says so.
		click(save);
		choose(new File(f.getParentFile(), "missing/" + f.getName()));
		answer(dialog("Error"), "OK");
	}

	@Test
	void saveThenLoadSerialized() throws Exception {
		timetable t = startWithCourses();
		File f = dir.resolve("week.tt").toFile();
		saveAndLoadBack(t, t.g.menu.oos, f);
	}

	@Test
	void saveXmlThenLoad() throws Exception {
		timetable t = startWithCourses();
		File f = dir.resolve("week.xml").toFile();
		saveAndLoadBack(t, t.g.menu.save_xml, f);
		assertEquals(2, fileIO.loadFileXML(f).size());
	}

	@Test
	void exportTwoTrimestersAsPng() throws Exception {
		timetable t = startWithCourses();
		click(t.g.menu.exp);
		JDialog d = dialog("Pick trimester(s)");
		// Every box but Trimester two is ticked, so trimesters one and three are exported.
		for (JCheckBox b : all(d, JCheckBox.class))
			edt(() -> b.setSelected(!b.getText().equals("Trimester two")));
		answer(d, "OK");
		File f = dir.resolve("week.png").toFile();
		choose(f);
		until(() -> f.length() > 0);
		BufferedImage im = ImageIO.read(f);
		// A 1280 by 640 image is expected, with pixel (100, 70) in MATH101's exact colour.
		assertEquals(1280, im.getWidth());
		assertEquals(640, im.getHeight());
		assertEquals(new Color(10, 20, 30).getRGB(), im.getRGB(100, 70));
		assertEquals(1, t.g.Canvas.getTrimester());
	}

	@Test
	void xmlReadingTakesMaskLectureTrimesterAndColours() throws Exception {
		Path f = dir.resolve("c.xml");
		// The trimesters appear out of order, the Tue lecture has no trimester of its own and the
		// Fri lecture is marked 1. The read-back must give trimesters "1,3", Tue in T3, Fri in T1,
		// 24 points and a disabled course.
		Files.writeString(f, "<?xml version=\"1.0\"?>\n<CourseInfo><course name=\"ENGL112\"><trimester>3</trimester><trimester>1</trimester>"
				+ "<bcolour>1,2,3</bcolour><tcolour>250,251,252</tcolour>"
				+ "<lecture><day>Tue</day><start>14:00</start><end>15:50</end><location>EA006</location></lecture>"
				+ "<lecture><trimester>1</trimester><day>Fri</day><start>9</start><end>10</end></lecture></course></CourseInfo>");
		Set<Course> s = fileIO.loadFileXML(f.toFile());
		Course c = s.iterator().next();
		assertEquals("ENGL112", c.getTitle());
		assertEquals("1,3", c.getCommadTrimesterString());
		assertEquals("[Fri 09:00 - 10:00 T1, Tue 14:00 - 15:50 T3]", c.times.toString());
		assertEquals("EA006", c.times.toArray(new Class[0])[1].getLocation());
		assertEquals(new Color(1, 2, 3), c.getColor());
		assertEquals(new Color(250, 251, 252), c.getTextColor());
		assertEquals(24, c.getPoints());
		assertFalse(c.isEnabled());

		// A file that is not XML gives a message and no courses.
		start();
		Files.writeString(f, "not xml");
		// Loaded off the event thread, because the error is a modal dialog that must be answered
		// before null comes back.
		CompletableFuture<Set<Course>> bad = CompletableFuture.supplyAsync(() -> fileIO.loadFileXML(f.toFile()));
		answer(dialog("Error"), "OK");
		assertNull(bad.get());
	}
}
