/*
 * Starts the program and holds its shared state. The static t points to the running instance, and
 * through it the canvas and file code reach the course set, the listener and the main window.
 */
package walter.timetable;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class timetable {

	public cManager cm;
	public gui g;
	Listener al;
	Set<String> clashSet = new HashSet<String>();
	Set<Course> courses = new TreeSet<Course>();
	static timetable t;
	public static boolean doAlch = false;

	public timetable() {
		// t and al are set before gui is built, because the canvas constructor registers
		// timetable.t.al as its mouse listener.
		t = this;
		al = new Listener();
		g = new gui();
		cm = new cManager();
		g.frame.requestFocusInWindow();
		cm.frame.toFront();
		g.frame.toFront();
		g.Canvas.requestFocus();

		g.frame.validate();
		g.frame.setVisible(true);

	}

	public static void main(String[] args) {
		t = new timetable();

	}

	/**
	 * After the course is added, the course manager is refreshed and repainted, and then clashes
	 * are recomputed into clashSet.
	 */
	public void newCourse(Course c) {
		addCourse(c);
		cm.updateCourses();
		cm.crepaint();
		FindClashes();
	}

	private void addCourse(Course c) {
		courses.add(c);
	}

	public void FindClashes() {
		cManager.FindClashes(courses, clashSet);
	}

	public void emptyCourses() {
		courses.clear();
	}
}
