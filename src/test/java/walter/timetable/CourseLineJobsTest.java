/*
 * Drives the Course Manager row buttons (Add class, Edit, Disable/Enable, Remove) on each course's
 * row c.cl through the UI helpers. The tests then check the course's classes, points, trimesters
 * and labels and the colours painted on the week grid. The last two tests cover the dialog shown
 * when a new course clashes and cManager's static clash queries.
 */
package walter.timetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static walter.timetable.UI.*;

import java.awt.Color;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Jobs 5 to 9: the Course Manager row buttons and the clash dialog.
 */
class CourseLineJobsTest {

	/**
	 * Each class spec is day, start, end and trimester separated by spaces; for example "0 9 10:30
	 * 1" is day 0 (printed Mon) from 09:00 to 10:30 in trimester 1. The mask holds trimester bits,
	 * so 5 means trimesters 1 and 3, and points are always 15.
	 */
	static Course course(String title, int mask, Color colour, String... classes) {
		Course c = new Course(title, mask, 15);
		c.setColours(colour, Color.BLACK);
		for (String cl : classes) {
			String[] f = cl.split(" ");
			c.addClass(Integer.parseInt(f[0]), new Time(f[1]), new Time(f[2]), Integer.parseInt(f[3]));
		}
		return c;
	}

	@Test
	void addClassOnTwoDays() {
		timetable t = start();
		Course c = course("MATH101", 5, Color.GREEN);
		edt(() -> t.newCourse(c));
		click(button(c.cl, "Add class"));
		JDialog d = dialog("New class");
		// List 0 takes days 0 and 2 (Monday, Wednesday); list 1 takes index 1, which comes out as
		// T3 for this course in trimesters 1 and 3.
		select(d, 0, 0, 2);
		select(d, 1, 1);
		type(d, 0, "9");
		type(d, 1, "10:30");
		type(d, 2, "HU323");
		answer(d, "Add");
		assertEquals("[Mon 09:00 - 10:30 T3, Wed 09:00 - 10:30 T3]", c.times.toString());
		assertEquals("HU323", c.times.iterator().next().getLocation());
		// The grid paints one trimester at a time, so it is switched to 3 before the Wednesday
		// class is sampled.
		edt(() -> t.g.Canvas.setTrimester(3));
		assertEquals(Color.GREEN, colourAt(t.g.Canvas, 2, new Time("10:15")));
	}

	@Test
	void editRemovesClassAndSetsDescriptionPointsTrimesters() {
		timetable t = start();
		Course c = course("MATH101", 1, Color.GREEN, "0 9 10 1", "2 9 10 1");
		edt(() -> t.newCourse(c));
		click(button(c.cl, "Edit"));
		JDialog d = dialog("MATH101");
		edt(() -> all(d, JToggleButton.class).get(0).setSelected(true));
		type(d, 0, "Calculus");
		type(d, 1, "20");
		type(d, 2, "17001");
		// Trimester indices 0 and 1 put the course in trimesters 1 and 2, replacing its mask of 1.
		select(d, 0, 0, 1);
		answer(d, "Update");
		assertEquals("[Wed 09:00 - 10:00 T1]", c.times.toString());
		assertEquals(20, c.getPoints());
		assertEquals("1,2", c.getCommadTrimesterString());
		// Row labels change later on the event thread, so the test polls; the title label shows
		// the trimesters over 3.
		until(() -> c.cl.l2.getText().equals("Calculus (20) -- 17001") && c.cl.l.getText().equals("MATH101(1,2/3)"));

		// Points that are not a number keep the old points; with no trimester selected, the removal,
		// description and CRN still apply.
		click(button(c.cl, "Edit"));
		JDialog d2 = dialog("MATH101");
		edt(() -> all(d2, JToggleButton.class).get(0).setSelected(true));
		type(d2, 0, "Algebra");
		type(d2, 1, "lots");
		select(d2, 0);
		answer(d2, "Update");
		assertEquals(20, c.getPoints());
		assertEquals("[]", c.times.toString());
		assertEquals("Algebra", c.getFull_name());
		assertEquals("", c.getCommadTrimesterString());

		// A course with no classes yet takes its description and CRN too.
		Course e = course("ENGR101", 5, Color.BLUE);
		edt(() -> t.newCourse(e));
		click(button(e.cl, "Edit"));
		JDialog d3 = dialog("ENGR101");
		type(d3, 0, "Engineering design");
		type(d3, 2, "556");
		answer(d3, "Update");
		until(() -> e.cl.l2.getText().equals("Engineering design (15) -- 556"));
	}

	@Test
	void disableThenEnable() {
		timetable t = start();
		Course c = course("MATH101", 1, Color.GREEN, "0 9 10 1");
		edt(() -> t.newCourse(c));
		click(button(c.cl, "Disable"));
		until(() -> !c.isEnabled());
		// With its course disabled, the class is no longer painted and Monday 09:45 shows white.
		assertEquals(Color.WHITE, colourAt(t.g.Canvas, 0, new Time("9:45")));
		click(button(c.cl, "Enable"));
		until(() -> c.isEnabled());
		assertEquals("Disable", button(c.cl, "Disable").getText());
		assertEquals(Color.GREEN, colourAt(t.g.Canvas, 0, new Time("9:45")));
	}

	@Test
	void removeCourse() {
		timetable t = start();
		Course c = course("MATH101", 1, Color.GREEN);
		edt(() -> {
			t.newCourse(c);
			t.newCourse(course("COMP102", 1, Color.BLUE));
		});
		click(button(c.cl, "Remove"));
		// Removal runs after the click on the event thread, so the size is polled; one manager row
		// remains.
		until(() -> t.courses.size() == 1);
		assertEquals("COMP102", t.courses.iterator().next().getTitle());
		assertEquals(1, t.cm.pane.getComponentCount());
	}

	@Test
	void clashAsksWhichToDisableAndPaintsRed() {
		timetable t = start();
		Course m = course("MATH101", 1, Color.GREEN, "0 9 10:30 1");
		Course c = course("COMP102", 1, Color.BLUE, "0 10 11 1");
		edt(() -> t.newCourse(m));
		// invokeLater, because adding a clashing course opens a modal dialog that would hold
		// invokeAndWait until answered.
		SwingUtilities.invokeLater(() -> t.newCourse(c));
		JDialog d = dialog("");
		assertTrue(all(d, javax.swing.JLabel.class).toString().contains("There is a clash between MATH101 and COMP102"));
		answer(d, "COMP102");
		assertFalse(c.isEnabled());
		assertTrue(m.isEnabled());
		// MATH101 (09:00 to 10:30) and COMP102 (10:00 to 11:00) share 10:00 to 10:30; with COMP102
		// disabled, 10:15 shows green.
		assertEquals(Color.GREEN, colourAt(t.g.Canvas, 0, new Time("10:15")));
		click(button(c.cl, "Enable"));
		until(() -> c.isEnabled());
		// 10:50 lies only in COMP102, after MATH101 ends, yet the test expects red there, so the
		// clash colour covers the whole clashing class.
		assertEquals(Color.RED, colourAt(t.g.Canvas, 0, new Time("10:50")));
	}

	@Test
	void clashChecks() {
		Course m = course("MATH101", 1, Color.GREEN, "0 9 10 1");
		Course c = course("COMP102", 1, Color.BLUE, "0 10 11 1", "0 10 11 2");
		Course p = course("PHYS101", 2, Color.RED, "0 9 10 2");
		// m and c meet at 10:00 on Monday in trimester 1; p's class is in trimester 2, so it
		// cannot clash with m.
		assertTrue(cManager.hasClashes(m, c));
		assertFalse(cManager.hasClashes(m, m));
		assertFalse(cManager.hasClashes(m, p));
		// A course moved to trimester 2 by Edit keeps its trimester-1 class, and shares no trimester with m.
		assertFalse(cManager.hasClashes(m, course("ENGL112", 2, Color.RED, "0 9 10 1")));
		Set<Course> all = new TreeSet<Course>(Set.of(m, c, p));
		// Class takes start, end, day and trimester; this probe covers Monday 09:00 to 09:30 in
		// trimester 2 and meets only PHYS101.
		Class probe = new Class(new Time(9), new Time("9:30"), 0, 2);
		assertTrue(cManager.classHasClash(probe, all));
		assertEquals("[PHYS101]", cManager.whatClashes(probe, all).toString());
		p.setEnabled(false);
		assertFalse(cManager.classHasClash(probe, all));
		assertEquals("[]", cManager.whatClashes(probe, all).toString());
		// A class never clashes with itself, and a pair already handled is not reported again.
		assertFalse(cManager.classHasClash(p.times.iterator().next(), Set.of(p)));
		Set<String> handled = new TreeSet<String>(Set.of("MATH101COMP102"));
		// The set already holds the pair's key, and it still has one entry after the call, so the
		// pair is not added again in either order.
		cManager.FindClashes(new TreeSet<Course>(Set.of(m, c)), handled);
		assertEquals(1, handled.size());
	}
}
