/*
 * Moves sets of courses between memory and files. Loading tries Java deserialization through a
 * class filter and falls back to parsing the same file as XML. Saving writes either one serialized
 * set or XML built from each Course's toXMLString. The code also parses a line-based text format,
 * fetches web pages as text, builds course page addresses, and exports the canvas for chosen
 * trimesters as one image. The chooser-based methods share lastSavedOrLoadedFile, and keep_going,
 * jd and jbut tie saveImage's modal dialog to the application listener.
 */
package walter.timetable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import walter.utils.Utils;

public class fileIO {

	/**
	 * Read by saveImage after its modal dialog closes; a value of -1 aborts the export.
	 */
	static int keep_going = 0;
	static int year = -1;

	static JButton jbut;
	static JDialog jd;
	/**
	 * Set on every approved load or save, so the next chooser opens on the same file.
	 */
	static String lastSavedOrLoadedFile = null;

	public static void AskForAndSetYear() {
	}

	/**
	 * Expects, for each course, one line each for title, full name, trimester, points, CRN,
	 * enabled flag (1 means enabled), background colour and text colour as r,g,b, and class count.
	 * Then each class has a day line, a start time line and an end time line. Lines starting with
	 * '#' are skipped before every field, so each line must have at least one character.
	 */
	public static Set<Course> readInCourse(String s) {
		int ena;

		Scanner scan = new Scanner(s).useDelimiter("\n"); // use delimit. is
															// newline
		Set<Course> set = new TreeSet<Course>();

		String scans = "";
		while (scan.hasNext()) {
			// lines starting with '#' are skipped
			for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
					.next()) {
			}
			;
			String title = scans; // TITLE//
			// A title with nothing after it ends parsing without adding a course.
			if (!scan.hasNext()) {
				break;
			}

			System.out.println("Title; " + title);
			for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
					.next()) {
			}
			;
			String fname = scans; // Full name

			for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
					.next()) {
			}
			;
			int trimester = Integer.parseInt(scans);// TRIMESTER//

			for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
					.next()) {
			}
			;
			int points = Integer.parseInt(scans); // Points //

			for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
					.next()) {
			}
			;
			String crn = scans; // CRN//

			for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
					.next()) {
			}
			;
			ena = Integer.parseInt(scans); // ENABLED//

			for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
					.next()) {
			}
			;
			String s1 = scans;
			// Needs at least three comma-separated integers, each from 0 to 255 for Color; for
			// example, "200,100,50" gives Color(200,100,50).
			String[] s1s = s1.split(",");
			int r1, g1, b1;
			r1 = Integer.parseInt(s1s[0]);
			g1 = Integer.parseInt(s1s[1]);
			b1 = Integer.parseInt(s1s[2]);
			Color c1 = new Color(r1, g1, b1);

			for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
					.next()) {
			}
			;
			String s2 = scans;
			String[] s2s = s2.split(",");
			int r2, g2, b2;
			r2 = Integer.parseInt(s2s[0]);
			g2 = Integer.parseInt(s2s[1]);
			b2 = Integer.parseInt(s2s[2]);
			System.out.println(s2);
			Color c2 = new Color(r2, g2, b2);
			System.out.println("testing");

			for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
					.next()) {
			}
			;
			int classes = Integer.parseInt(scans); // Number of classes//
			System.out.println("testing");

			Course cor = new Course(title, trimester, points);
			System.out.println("testing");
			cor.setEnabled(ena == 1);
			cor.setColours(c1, c2);
			cor.setCrn(crn); // CRN//
			cor.setFull_name(fname);// FULLNAME//

			for (int i = 0; i < classes; i++) {
				for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
						.next()) {
				}
				;
				int day = Integer.parseInt(scans);
				System.out.println("Adding class for " + title);// Day//

				for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
						.next()) {
				}
				;
				String tS = scans; // Start time //

				for (scans = scan.next(); scans.charAt(0) == '#'; scans = scan
						.next()) {
				}
				;
				String tE = scans; // End time //

				// one class in each of the course's trimesters
				for (int tr : cor.getIntArrayOfTrimesters()) {
					// Every copy shares the same day and times and differs only in trimester.
					Class c = new Class(new Time(tS), new Time(tE), day, tr);
					System.out.println(c);
					cor.addClass(c);
				}
			}
			// The set is a TreeSet, so a course that compares equal to one already added is
			// dropped.
			set.add(cor);
		}

		return set;
	}

	public static Set<Course> loadFile() {
		File f = null;
		try {
			JFileChooser jfc = new JFileChooser();

			if (lastSavedOrLoadedFile != null) {
				jfc.setSelectedFile(new File(lastSavedOrLoadedFile));
			}

			// Cancelling returns null at once, without trying XML.
			int retval = jfc.showOpenDialog(null);
			if (retval != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			f = jfc.getSelectedFile();

			lastSavedOrLoadedFile = f.getPath();
			try (FileInputStream fis = new FileInputStream(f)) {
				ObjectInputStream ois = new ObjectInputStream(fis);
				// Only classes matching walter.timetable, java.util, java.lang or java.awt.Color
				// are accepted, and the trailing !* rejects everything else. A rejection makes
				// readObject fail, and loading falls through to XML.
				ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
						"walter.timetable.*;java.util.*;java.lang.*;java.awt.Color;!*"));
				return (Set<Course>) ois.readObject();
			}
		} catch (Exception e) {
			// Any failure here, whether a bad stream or a rejected class, is only printed, so the
			// same file can be retried as XML.
			System.out.println(e);
		}

		System.out.println("Trying to load as XML now");

		// f is still null if the failure came before a file was chosen.
		if (f != null) {
			return loadFileXML(f);
		}
		return null;
	}

	public static Set<Course> loadFileXML(File f) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External entities are disabled, and entity references are left unexpanded, before
			// any parsing.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document d = db.parse(f);
			Element e = d.getDocumentElement();

			// getElementsByTagName matches course elements at any depth under the root, in
			// document order.
			NodeList nl = e.getElementsByTagName("course");

			int length = nl.getLength();

			Set<Course> set = new TreeSet<Course>();
			for (int i = 0; i < length; i++) {

				Course c = courseFromXML(nl.item(i));
				if (c != null) {
					set.add(c);
				}
			}
			return set;
		} catch (Exception e) {

			// Any parse or conversion failure, including a malformed number, lands here and yields
			// null.
			JOptionPane
					.showMessageDialog(
							null,
							"That file does not appear to be valid.\nAre you sure you selected the right one?",
							"Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}

	}

	public static Course courseFromXML(Node xml_node) {

		String title, name, crn;
		Color bc, tc;
		boolean enabled;
		String trimester;
		int points;
		Set<Class> cs;

		// Defaults for fields the element does not supply: white background, black text, 24
		// points, and disabled.
		title = "";
		name = "";
		crn = "";
		bc = Color.white;
		tc = Color.black;
		enabled = false;
		trimester = "";
		points = 24;
		cs = new TreeSet<Class>();

		System.out.println(xml_node.getUserData("name"));
		System.out.println(xml_node.hasAttributes());

		NamedNodeMap nnp = xml_node.getAttributes();

		// The title is taken from whichever attribute sits at index 0 of the element's attribute
		// map.
		title = nnp.item(0).getTextContent();

		NodeList nl = xml_node.getChildNodes();

		int length = nl.getLength();

		for (int i = 0; i < length; i++) {

			Node n = nl.item(i);

			if (n.getNodeName().equalsIgnoreCase("crn"))
				crn = n.getTextContent();
			if (n.getNodeName().equalsIgnoreCase("name"))
				name = n.getTextContent();
			// enabled
			if (n.getNodeName().equalsIgnoreCase("enabled"))
				enabled = n.getTextContent().equals("true");
			// trimesters are collected as a comma separated list
			if (n.getNodeName().equalsIgnoreCase("trimester"))
				trimester += n.getTextContent() + ",";
			if (n.getNodeName().equalsIgnoreCase("points"))
				points = Integer.parseInt(n.getTextContent());

			if (n.getNodeName().equalsIgnoreCase("bcolour"))
				bc = colourFromString(n.getTextContent());
			if (n.getNodeName().equalsIgnoreCase("tcolour"))
				tc = colourFromString(n.getTextContent());
			// A lecture's default trimester is the first character of the trimesters collected so
			// far, so trimester elements must come before lecture elements. With "2,3," the
			// default is 2, and a trimester child inside the lecture overrides it.
			if (n.getNodeName().equalsIgnoreCase("lecture")) {
				Class cl = classFromXML(n, Integer.parseInt(""
						+ trimester.charAt(0)));
				if (cl != null)
					cs.add(cl);
			}

		}

		// The collected list becomes a bit mask; for example, "1,3," gives 5.
		Course c = new Course(title, getProperTrimesterInt(trimester), points);
		c.setCrn(crn);
		c.setEnabled(enabled);
		c.setFull_name(name);
		c.setColours(bc, tc);
		c.addClasses(cs);

		return c;

	}

	// turns a list like "1,3," into a bit mask
	public static int getProperTrimesterInt(String s) {
		if (s == null || s.length() == 0)
			return 0;
		// The ",+" delimiter treats a run of commas as one separator. Reading stops at the first
		// token that is not an integer.
		Scanner sc = new Scanner(s).useDelimiter(",+");

		int trim = 0;
		while (sc.hasNextInt()) {
			int i = sc.nextInt();
			// Trimester n adds 2^(n-1): "1,3," gives 1 + 4 = 5, and "2," gives 2.
			trim += Math.pow(2, i - 1);
		}
		return trim;
	}

	/**
	 * Reads the day, start, end, trimester and location children. start or end stays null when
	 * missing, and canvas skips classes with a null start or end. An unknown day name gives -1.
	 */
	public static Class classFromXML(Node xml_node, int trimester) {
		Time start, end;
		int day;
		String locale;
		Class c;

		start = end = null;
		day = 0;
		locale = "";
		c = null;

		NodeList nl = xml_node.getChildNodes();

		int length = nl.getLength();

		for (int i = 0; i < length; i++) {

			Node n = nl.item(i);

			if (n.getNodeName().equalsIgnoreCase("day"))
				day = dayNum(n.getTextContent());

			if (n.getNodeName().equalsIgnoreCase("start")) {
				start = new Time(n.getTextContent());
			}
			if (n.getNodeName().equalsIgnoreCase("end"))
				end = new Time(n.getTextContent());
			if (n.getNodeName().equalsIgnoreCase("trimester"))
				trimester = Integer.parseInt(n.getTextContent());

			if (n.getNodeName().equalsIgnoreCase("location"))
				locale = n.getTextContent();

		}

		c = new Class(start, end, day, trimester, locale);
		return c;
	}

	public static Color colourFromString(String s) {
		// The values must be plain integers separated only by commas, because a space would stay
		// inside the token and make nextInt fail.
		Scanner sc = new Scanner(s).useDelimiter(",");
		int r, g, b;
		r = sc.nextInt();
		g = sc.nextInt();
		b = sc.nextInt();
		return new Color(r, g, b);
	}

	public static void writeCourses(Set<Course> s) {
		try {
			JFileChooser jfc = new JFileChooser();
			if (lastSavedOrLoadedFile != null) {
				jfc.setSelectedFile(new File(lastSavedOrLoadedFile));
			}
			int retval = jfc.showSaveDialog(null);
			if (retval == JFileChooser.APPROVE_OPTION) {
				File f = jfc.getSelectedFile();

				lastSavedOrLoadedFile = f.getPath();

				try (FileOutputStream fos = new FileOutputStream(f);
						ObjectOutputStream oos = new ObjectOutputStream(fos)) {
					// The whole set goes out in one writeObject, matching the single readObject in
					// loadFile.
					oos.writeObject(s);
				}
			}
		} catch (Exception e) {

			System.out.println(e);
			JOptionPane.showMessageDialog(null, "The courses could not be saved:\n" + e, "Error",
					JOptionPane.ERROR_MESSAGE);
		}

	}

	public static void writeCoursesXML(Set<Course> s) {
		try {
			JFileChooser jfc = new JFileChooser();
			if (lastSavedOrLoadedFile != null) {
				jfc.setSelectedFile(new File(lastSavedOrLoadedFile));
			}

			int retval = jfc.showSaveDialog(null);
			if (retval == JFileChooser.APPROVE_OPTION) {
				File f = jfc.getSelectedFile();

				lastSavedOrLoadedFile = f.getPath();

				try (BufferedWriter br = new BufferedWriter(new FileWriter(f))) {

					// Course elements sit inside a CourseInfo root, and loadFileXML finds them
					// again with getElementsByTagName.
					br.write("<?xml version=\"1.0\"?>\n<CourseInfo>");
					for (Course c : s) {
						br.write(c.toXMLString());
					}
					br.write("</CourseInfo>");
				}
			}
		} catch (Exception e) {
			System.out.println(e);
			JOptionPane.showMessageDialog(null, "The courses could not be saved:\n" + e, "Error",
					JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Returns the page with a newline after each line. On an error it returns the text read so
	 * far, or an empty string if nothing was read.
	 */
	public static String loadPage(String url) {
		String ret = "";
		try {

			URL u = new URL(url);
			try (InputStream is = u.openStream()) {
				Scanner s = new Scanner(is).useDelimiter("\n");
				while (s.hasNext()) {
					String next = s.next();
					ret += next + "\n";
				}

				return ret;
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return ret;

	}

	public static String getURLFromCourseCode(String code, int year) {
		// The base comes from the timetable.courses system property when that is set. For MATH301
		// and year y, the result ends in MATH/301?year=y.
		return System.getProperty("timetable.courses", "http://www.victoria.ac.nz/courses/") + niceFormatCourse(code)
				+ "?year=" + year;
	}

	public static String niceFormatCourse(String title) {
		// Titles shorter than seven characters are returned unchanged. Longer ones get a slash
		// after the fourth character, so COMP102 becomes COMP/102.
		if (title.length() < "MATH301".length()) {
			return title;
		}

		// When doAlch is set, an ALCH prefix in any letter case is replaced, so alch113 becomes
		// CHEM/113.
		if (timetable.doAlch
				&& title.substring(0, 4).toUpperCase().equals("ALCH"))
			return "CHEM/" + title.substring(4);

		return title.substring(0, 4) + "/" + title.substring(4);
	}

	/**
	 * The inverse of canvas.getDay for Mon to Fri only. Every other string, including Sat and Sun,
	 * gives -1.
	 */
	public static int dayNum(String s) {
		if (s.equals("Mon"))
			return 0;
		if (s.equals("Tue"))
			return 1;
		if (s.equals("Wed"))
			return 2;
		if (s.equals("Thu"))
			return 3;
		if (s.equals("Fri"))
			return 4;
		return -1;
	}

	public static void saveImage(canvas c) {
		int height = 640;
		int twidth = 640;

		JCheckBox[] jcb = new JCheckBox[] {

		new JCheckBox("Trimester one"),

		new JCheckBox("Trimester two"),

		new JCheckBox("Trimester three")

		};

		Dimension oldDim = c.getSize();
		// paintComponent sizes its image from getWidth and getHeight, so the canvas is resized to
		// 640 by 640 for the export. The old size is restored on both exit paths.
		c.setSize(twidth, height);

		jd = new JDialog(timetable.t.g.frame, true);
		JPanel p = new JPanel();

		for (JCheckBox o : jcb)
			p.add(o);

		jd.add(new JLabel("Which "), BorderLayout.NORTH);
		jd.add(p, BorderLayout.CENTER);

		jbut = new JButton("OK");
		jbut.addActionListener(timetable.t.al);

		jd.add(jbut, BorderLayout.SOUTH);
		jd.setTitle("Pick trimester(s)");

		jd.setSize(400, 100);
		// The dialog is modal, so setVisible blocks until it closes, and the checkbox states and
		// keep_going are read afterwards.
		jd.setVisible(true);
		jd.validate();

		System.out.println(jd.getPreferredSize());

		if (keep_going == -1) {
			c.setSize(oldDim);
			return;
		}
		// first, take a picture of each trimester

		int inittri = c.getTrimester();

		BufferedImage[] bi = new BufferedImage[3];
		// All three trimesters are painted whatever is ticked. The trimester and size are restored
		// before the images are combined.
		for (int i = 0; i < 3; i++) {
			c.setTrimester(i + 1);
			BufferedImage im = new BufferedImage(twidth, height,
					BufferedImage.TYPE_INT_RGB);
			c.paintComponent(im.getGraphics(), false);

			bi[i] = im;
		}
		c.setTrimester(inittri);
		// restore the size
		c.setSize(oldDim);

		int count = (jcb[0].isSelected() ? 1 : 0) + (jcb[1].isSelected() ? 1
				: 0) + (jcb[2].isSelected() ? 1 : 0);

		System.out.println(count);
		// With nothing ticked, no file is asked for.
		if (count == 0)
			return;

		// Selected trimesters are placed left to right in trimester order, each 640 pixels wide;
		// two ticks give a 1280 by 640 image.
		BufferedImage im2 = new BufferedImage(twidth * count, height,
				BufferedImage.TYPE_INT_RGB);

		// now, make the combined image
		int tally = 0;
		Graphics g = im2.getGraphics();
		for (int i = 0; i < 3; i++) {
			if (jcb[i].isSelected()) {
				g.drawImage(bi[i], tally * twidth, 0, twidth,
						height, null);

				g.setColor(Color.RED);
				g.draw3DRect(tally * twidth, 0, twidth, height,
						true);

				tally++;
			}
		}
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(new MyImageFilter());

		try {
			int ret = chooser.showSaveDialog(null);
			if (ret != JFileChooser.APPROVE_OPTION)
				return;

			File f = chooser.getSelectedFile();
			// The format name passed to ImageIO comes from Utils.getExtension of the chosen file.
			ImageIO.write(im2, Utils.getExtension(f), f);

		} catch (Exception e) {
			System.out.println(e);
		}

	}

}
