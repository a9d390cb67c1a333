package walter.timetable;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the started program as a user does: presses buttons and menu items, fills in and answers
 * the modal dialogs they open.
 */
class UI {

	/** Starts the program as its main does, after closing the windows of an earlier start. */
	static timetable start() {
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		fileIO.lastSavedOrLoadedFile = null;
		timetable.main(new String[0]);
		until(() -> timetable.t.g.Canvas.isShowing() && timetable.t.cm.frame.isShowing());
		return timetable.t;
	}

	static void edt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks later on the event thread, since the click may open a modal dialog. */
	static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		edt(() -> {
		});
	}

	/** Waits for a showing dialog whose title is given, or which holds a component of the type. */
	static JDialog dialog(String title, java.lang.Class<?> holds) {
		JDialog[] found = new JDialog[1];
		until(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle()))
						&& (holds == null || !all(w, holds).isEmpty()))
					found[0] = (JDialog) w;
			return found[0] != null;
		});
		return found[0];
	}

	static JDialog dialog(String title) {
		return dialog(title, null);
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> all(Component c, java.lang.Class<T> type) {
		List<T> l = new ArrayList<T>();
		if (type.isInstance(c))
			l.add((T) c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				l.addAll(all(k, type));
		return l;
	}

	static AbstractButton button(Component c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Presses a dialog's button and waits for the dialog to close. */
	static void answer(JDialog d, String buttonText) {
		click(button(d, buttonText));
		until(() -> !d.isShowing());
	}

	/** Answers the open file chooser with the file. */
	static void choose(File f) {
		JDialog d = dialog(null, JFileChooser.class);
		JFileChooser fc = all(d, JFileChooser.class).get(0);
		edt(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
		until(() -> !d.isShowing());
	}

	/** The point of the week grid in the middle of the day's column at the time. */
	static Point at(canvas c, int day, Time time) {
		Point p = new Point(0, 0);
		edt(() -> {
			// The grid's margins follow the font size of the paint before, so it is painted until
			// they settle.
			for (int i = 0; i < 3; i++)
				c.paintComponent(new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
			while (c.getDayAtPoint(p) <= day)
				p.x++;
			p.x -= (int) (c.width_per_day / 2);
			while (c.getTimeAtPoint(p).compareTo(time) < 0)
				p.y++;
		});
		return p;
	}

	/** The colour that the week grid paints at the day and time. */
	static Color colourAt(canvas c, int day, Time time) {
		Point p = at(c, day, time);
		return new Color(c.buff.getRGB(p.x, p.y));
	}

	static void type(Component c, int index, String text) {
		edt(() -> all(c, JTextField.class).get(index).setText(text));
	}

	static void select(Component c, int list, int... indices) {
		edt(() -> all(c, JList.class).get(list).setSelectedIndices(indices));
	}
}
