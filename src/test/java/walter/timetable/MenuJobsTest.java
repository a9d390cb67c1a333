/*
 * Checks the menu items of a started timetable through UI: the windows at start, adding a course
 * by hand, showing and hiding the Course Manager, and the About box. The last test feeds
 * fileIO.readInCourse text made by Course.toString, so the saved text format and its reader are
 * checked against each other.
 */
package walter.timetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static walter.timetable.UI.*;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class MenuJobsTest {

	@Test
	void startOpensTimetableAndCourseManager() {
		timetable t = start();
		assertEquals("Timetable", t.g.frame.getTitle());
		assertTrue(t.g.frame.getJMenuBar() instanceof topPanel);
		assertTrue(t.g.ctrl.isShowing());
		assertEquals("Course Manager", t.cm.frame.getTitle());
		// The Course Manager opens beside the main window.
		until(() -> t.cm.frame.getX() == t.g.frame.getX() + t.g.frame.getWidth());
		assertTrue(t.g.menu.cman.isSelected());
	}

	@Test
	void manualAddsCourseWithItsRow() {
		timetable t = start();
		click(t.g.menu.manual);
		JDialog d = dialog("New course");
		type(d, 0, "MATH101");
		type(d, 1, "Algebra");
		type(d, 2, "17001");
		// Trimester indices 0 and 2 give trimesters 1 and 3; a new course starts white with black
		// text.
		select(d, 0, 0, 2);
		type(d, 3, "15");
		answer(d, "Add");
		Course c = t.courses.iterator().next();
		assertEquals("1,3", c.getCommadTrimesterString());
		assertEquals(15, c.getPoints());
		assertEquals(Color.WHITE, c.getColor());
		assertEquals(Color.BLACK, c.getTextColor());
		// The title label shows the trimesters over 3; the second label shows name, points in
		// brackets and CRN.
		assertEquals("MATH101(1,3/3)", c.cl.l.getText());
		assertEquals("Algebra (15) -- 17001", c.cl.l2.getText());
		assertTrue(c.cl.isShowing());

		// An empty points field gives 0 points; Cancel adds nothing.
		click(t.g.menu.manual);
		d = dialog("New course");
		type(d, 0, "COMP102");
		answer(d, "Add");
		click(t.g.menu.manual);
		d = dialog("New course");
		type(d, 0, "PHYS101");
		answer(d, "Cancel");
		assertEquals(2, t.courses.size());
		Iterator<Course> it = t.courses.iterator();
		// In set order COMP102 comes first; it is the course whose points field was left empty.
		assertEquals(0, it.next().getPoints());
	}

	@Test
	void courseManagerShownHiddenAndClosed() {
		timetable t = start();
		click(t.g.menu.cman);
		until(() -> !t.cm.frame.isVisible());
		click(t.g.menu.cman);
		until(() -> t.cm.frame.isVisible());
		// Closing the manager's frame hides it and also unticks the View menu item.
		edt(() -> t.cm.frame.dispatchEvent(new WindowEvent(t.cm.frame, WindowEvent.WINDOW_CLOSING)));
		until(() -> !t.cm.frame.isVisible() && !t.g.menu.cman.isSelected());
	}

	@Test
	void aboutBox() {
		timetable t = start();
		click(t.g.menu.about_m);
		JDialog d = dialog("About");
		JOptionPane op = all(d, JOptionPane.class).get(0);
		assertTrue(op.getMessage().toString().startsWith("Timetable application"));
		answer(d, "OK");
	}

	@Test
	void readInCourseReadsWhatToStringWrites() {
		Course c = new Course("MATH101", 1, 15);
		c.setFull_name("Algebra and Calculus");
		c.setCrn("17001");
		c.setColours(new Color(1, 2, 3), new Color(4, 5, 6));
		c.setEnabled(false);
		c.addClass(0, new Time("9"), new Time("9:50"), 1);
		c.addClass(2, new Time("13:10"), new Time("15"), 1);
		// The text joins a comment line, c's own toString and a hand-written COMP102 record, and
		// both courses must come back.
		Set<Course> s = fileIO.readInCourse("# saved courses\n" + c + "COMP102\n#x\nIntro\n2\n0\n 18001\n1\n0,0,0\n255,255,255\n0\n");
		assertEquals(2, s.size());
		Iterator<Course> it = s.iterator();
		// COMP102 comes before MATH101 in the returned set.
		Course r2 = it.next();
		assertEquals("COMP102", r2.getTitle());
		assertTrue(r2.isEnabled());
		assertEquals("2", r2.getCommadTrimesterString());
		Course r = it.next();
		assertEquals(c.toString(), r.toString());
		assertFalse(r.isEnabled());
		assertEquals(2, r.times.size());

		// A trimester-3 course's classes read back in trimester 3.
		Course e = new Course("ENGL112", 4, 15);
		e.addClass(1, new Time("14"), new Time("15:50"), 3);
		// A course only in trimester 3 (mask 4) must keep T3 on its class after the round trip.
		assertEquals("[Tue 14:00 - 15:50 T3]", fileIO.readInCourse(e.toString()).iterator().next().times.toString());
	}
}
