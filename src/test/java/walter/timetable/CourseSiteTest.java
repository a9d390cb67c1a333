/*
 * Runs the add-from-website flow against a local HTTP server that serves hand-built course pages,
 * with the property timetable.courses set to its address. Pages sit in a map keyed by the path
 * after /courses/, such as MATH/101. The handler keeps each request's query so that tests can
 * check the year asked for. Tests either drive the menu and dialogs through UI or call
 * VUWSiteParser directly.
 */
package walter.timetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static walter.timetable.UI.*;

import java.awt.event.WindowEvent;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Job 3 and 4 against course pages served on this machine.
 */
class CourseSiteTest {

	static HttpServer server;
	static Map<String, String> pages = new HashMap<String, String>();
	static String lastQuery;

	/**
	 * One CRN section: CRN and trimester headings, a teaching-dates line and a list with one item
	 * per class. Each class spec is split on | into days, time range and location, which go into
	 * three col divs.
	 */
	static String crn(int crn, int tri, String dates, String... classes) {
		String s = "<h2>CRN " + crn + "</h2>\n<h3>Trimester " + tri + "</h3>\n<p>Teaching dates: " + dates + "</p>\n<ol>\n";
		for (String c : classes) {
			String[] f = c.split("\\|");
			s += "<li><div class=\"col\">" + f[0] + "</div><div class=\"col\">" + f[1] + "</div><div class=\"col\">" + f[2] + "</div></li>\n";
		}
		return s + "</ol>\n";
	}

	/**
	 * The points text goes in as given, so a page can carry points that are not a number.
	 */
	static String page(String name, String points, String crns) {
		return "<html><head><title>X (2026)</title></head><body>\n<h1 class=\"page_title\">" + name + "</h1>\n<h2>" + points
				+ " points</h2>\n" + crns + "</body></html>\n";
	}

	@BeforeAll
	static void serve() throws Exception {
		pages.put("ENGL/112", page("Summer Writing", "20", crn(20001, 3, "16 November 2026 - 19 February 2027",
				"Mon, Wed, Fri|14:00 - 15:50|Easterfield EA006")));
		pages.put("MATH/101", page("Algebra and Calculus", "15", crn(17001, 1, "2 March 2026 - 5 June 2026", "Mon|09:00 - 09:50|Hunter LT323")
				+ crn(17002, 2, "13 July 2026 - 16 October 2026", "Tue, Thu|11:00 - 11:50|Maclaurin MCLT103", "Fri|12:00 - 12:50|Cotton CO122")));
		// Port 0 lets the system choose a free port, read back below to build the property.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/courses/", ex -> {
			lastQuery = ex.getRequestURI().getQuery();
			// substring(9) drops the nine characters of "/courses/"; an unknown path gets an empty
			// body with status 200.
			byte[] b = pages.getOrDefault(ex.getRequestURI().getPath().substring(9), "").getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		System.setProperty("timetable.courses", "http://localhost:" + server.getAddress().getPort() + "/courses/");
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	static void addFromSite(timetable t, String code) {
		click(t.g.menu.auto);
		JDialog d = dialog("Add course");
		type(d, 0, code);
		click(button(d, "Add"));
	}

	@Test
	void autoAddsCourseWithOneCrn() {
		timetable t = start();
		addFromSite(t, "ENGL112");
		until(() -> t.courses.size() == 1);
		Course c = t.courses.iterator().next();
		assertEquals("ENGL112", c.getTitle());
		assertEquals("Summer Writing", c.getFull_name());
		assertEquals(20, c.getPoints());
		assertEquals("20001", c.getCrn());
		assertEquals("3", c.getCommadTrimesterString());
		assertEquals("[Mon 14:00 - 15:50 T3, Wed 14:00 - 15:50 T3, Fri 14:00 - 15:50 T3]", c.times.toString());
		assertEquals("EA006", c.times.iterator().next().getLocation());
		assertEquals("ENGL112(3/3)", c.cl.l.getText());
	}

	@Test
	void autoAsksWhichCrnAndTakesItsClasses() {
		timetable t = start();
		addFromSite(t, "MATH101");
		JDialog d = dialog("Which CRN?");
		// Finding this button first checks that both CRNs are offered, each labelled with its
		// trimester in brackets.
		button(d, "17001(1)");
		answer(d, "17002(2)");
		until(() -> t.courses.size() == 1);
		Course c = t.courses.iterator().next();
		assertEquals("17002", c.getCrn());
		assertEquals("2", c.getCommadTrimesterString());
		assertEquals("[Tue 11:00 - 11:50 T2, Thu 11:00 - 11:50 T2, Fri 12:00 - 12:50 T2]", c.times.toString());
		assertEquals("MCLT103", c.times.iterator().next().getLocation());

		// Closing the CRN choice without picking makes no course.
		CompletableFuture<Course> closed = CompletableFuture.supplyAsync(() -> new VUWSiteParser("MATH101", 2026).MakeMeACourse(2026));
		JDialog d2 = dialog("Which CRN?");
		// A window-closing event acts as the user closing the dialog from its frame.
		edt(() -> d2.dispatchEvent(new WindowEvent(d2, WindowEvent.WINDOW_CLOSING)));
		assertNull(closed.join());
	}

	@Test
	void yearMenuPicksOneYearForTheLookup() {
		timetable t = start();
		topPanel m = t.g.menu;
		// The year items carry only their year as text, so the current year is read from them.
		int year = Integer.parseInt(m.thisY.getText());
		assertEquals(year - 1, Integer.parseInt(m.lastY.getText()));
		click(m.lastY);
		until(() -> m.lastY.isSelected() && !m.thisY.isSelected() && !m.nextY.isSelected());
		addFromSite(t, "ENGL112");
		until(() -> t.courses.size() == 1);
		assertEquals("year=" + (year - 1), lastQuery);

		click(m.nextY);
		until(() -> m.nextY.isSelected() && !m.lastY.isSelected() && !m.thisY.isSelected());
		addFromSite(t, "MATH101");
		// The page request comes before the CRN choice, so its query is already recorded here.
		answer(dialog("Which CRN?"), "17001(1)");
		assertEquals("year=" + (year + 1), lastQuery);
	}

	@Test
	void parserReadsTrimesterFromTeachingDatesAndPointsOnlyWhenNumeric() {
		pages.put("ABCD/123", page("Odd", "TBC", crn(30001, 1, "2 March 2026 - 5 June 2026", "Thu|08:30 - 10:00|Old Kirk OK301")));
		// Points text "TBC" gives 0 points, and the trimester comes out as 1 for teaching dates
		// that start in March.
		Course c = new VUWSiteParser("ABCD123", 2026).MakeMeACourse(2026, 30001);
		assertEquals(0, c.getPoints());
		assertEquals("1", c.getCommadTrimesterString());
		assertEquals("[Thu 08:30 - 10:00 T1]", c.times.toString());
		assertEquals("year=2026", lastQuery);
		// Dates from February alone also mean trimester 1.
		pages.put("ABCD/124", page("Odd", "15", crn(30002, 1, "23 February 2026 - 29 May 2026", "Fri|09:00 - 10:00|Laby LB118")));
		assertEquals("[Fri 09:00 - 10:00 T1]", new VUWSiteParser("ABCD124", 2026).MakeMeACourse(2026, 30002).times.toString());
	}
}
