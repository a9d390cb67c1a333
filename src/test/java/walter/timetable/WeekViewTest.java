/*
 * Tests the timetable window by clicking its Controller buttons and sending mouse moves to the
 * week canvas, then checking the canvas hours, the trimester and the tooltip text.
 */
package walter.timetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static walter.timetable.CourseLineJobsTest.course;
import static walter.timetable.UI.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * Jobs 10 and 11: the Controller buttons and the hover text over the week grid.
 */
class WeekViewTest {

	@Test
	void controllerButtonsMoveHoursAndTrimester() {
		timetable t = start();
		canvas c = t.g.Canvas;
		Controller ctrl = t.g.ctrl;
		click(ctrl.Sup);
		// One Sup click gives 08:00 and two Sdwn clicks then give 10:00, so each click shifts the
		// start by one hour.
		until(() -> c.getStartTime().toString().equals("08:00"));
		click(ctrl.Sdwn);
		click(ctrl.Sdwn);
		until(() -> c.getStartTime().toString().equals("10:00"));
		// Edwn moves the end later and Eup moves it earlier, one hour per click: 19:00, then two
		// Eup clicks give 17:00.
		click(ctrl.Edwn);
		until(() -> c.getEndTime().toString().equals("19:00"));
		click(ctrl.Eup);
		click(ctrl.Eup);
		until(() -> c.getEndTime().toString().equals("17:00"));
		// The late button steps the trimester 1→2→3 and wraps back to 1; earl runs the same cycle
		// backwards.
		int[] forward = { 2, 3, 1 };
		for (int tri : forward) {
			click(ctrl.late);
			until(() -> c.getTrimester() == tri);
		}
		int[] back = { 3, 2, 1 };
		for (int tri : back) {
			click(ctrl.earl);
			until(() -> c.getTrimester() == tri);
		}
		// A panel squeezed to under a pixel an hour, or a day, still paints.
		for (int[] size : new int[][] { { 640, 5 }, { 50, 400 } })
			assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
				// The canvas is new and unattached, so painting is tested without the window,
				// three times per size.
				canvas small = new canvas();
				small.setSize(size[0], size[1]);
				for (int i = 0; i < 3; i++)
					small.paintComponent(new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB).getGraphics());
			});
	}

	static String hover(canvas c, Point p) {
		// The move is dispatched on the event thread so the canvas sets its tooltip before it is
		// read.
		edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false)));
		return c.getToolTipText();
	}

	@Test
	void hoverNamesTheClassOrTheClash() {
		timetable t = start();
		Course m = course("MATH101", 1, Color.GREEN, "0 9 10 1", "1 9 10 1");
		m.setFull_name("Algebra");
		edt(() -> t.newCourse(m));
		canvas c = t.g.Canvas;
		assertEquals("MATH101 - Algebra", hover(c, at(c, 0, new Time("9:30"))));
		assertNull(hover(c, at(c, 0, new Time("12:00"))));
		Course p = course("PHYS101", 1, Color.BLUE, "0 9:30 11 1");
		// invokeLater, not edt, because adding a clashing course opens a dialog that blocks until
		// answer picks "Neither".
		javax.swing.SwingUtilities.invokeLater(() -> t.newCourse(p));
		answer(dialog(""), "Neither");
		assertEquals("Clash between MATH101, PHYS101", hover(c, at(c, 0, new Time("9:45"))));
		// A disabled course drops out of the hover, leaving only MATH101.
		edt(() -> p.setEnabled(false));
		assertEquals("MATH101 - Algebra", hover(c, at(c, 0, new Time("9:45"))));
		// Another trimester has no classes there.
		edt(() -> c.setTrimester(2));
		assertNull(hover(c, at(c, 1, new Time("9:30"))));
	}
}
