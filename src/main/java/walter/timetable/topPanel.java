/*
 * Builds the main window's menu bar with File, Courses, Year, View and Help menus, and wires every
 * item, and the Year menu itself, to the one listener timetable.t.al. This means timetable.t must
 * already hold that listener when the bar is constructed. The Year menu offers the calendar year
 * before, the current year and the year after, read once when the bar is built, with the current
 * year ticked.
 */
package walter.timetable;

import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The main window's menu bar. Every item reports to the shared listener timetable.t.al.
 */
public class topPanel extends JMenuBar {
	public static final long serialVersionUID = 89493824732L;

	JMenuItem load = new JMenuItem("Load");
	JMenuItem oos = new JMenuItem("Save");
	JMenuItem save_xml = new JMenuItem("Save as XML");
	JMenuItem exp = new JMenuItem("Export image");
	JMenuItem exit = new JMenuItem("Exit");
	JMenuItem auto = new JMenuItem("Add course from website");
	JMenuItem manual = new JMenuItem("Add course manually");
	JCheckBoxMenuItem cman = new JCheckBoxMenuItem("Course Manager", true);
	JMenuItem about_m = new JMenuItem("About");
	JMenu year = new JMenu("Year");
	// NewCourseForm parses the item text as the year to look up.
	private int now = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * The item text is only the number, so with a current year of Y the three items read Y-1, Y
	 * and Y+1; the tests read the year back from this text.
	 */
	JCheckBoxMenuItem lastY = new JCheckBoxMenuItem("" + (now - 1));
	JCheckBoxMenuItem thisY = new JCheckBoxMenuItem("" + now, true);
	JCheckBoxMenuItem nextY = new JCheckBoxMenuItem("" + (now + 1));

	public topPanel() {
		JMenu file = new JMenu("File");
		JMenu course = new JMenu("Courses");
		JMenu view = new JMenu("View");
		JMenu help = new JMenu("Help");
		file.add(load);
		file.add(oos);
		file.add(save_xml);
		file.add(exp);
		file.addSeparator();
		file.add(exit);
		course.add(auto);
		course.add(manual);
		year.add(lastY);
		year.add(thisY);
		year.add(nextY);
		view.add(cman);
		help.add(about_m);
		add(file);
		add(course);
		add(year);
		add(view);
		add(help);
		// The Year menu is in this list along with its three items, so all thirteen buttons report
		// to the same listener.
		for (AbstractButton b : new AbstractButton[] { load, oos, save_xml, exp, exit, auto, manual, cman, about_m, year, lastY, thisY, nextY })
			b.addActionListener(timetable.t.al);
	}
}
