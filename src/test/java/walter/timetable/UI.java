package walter.timetable;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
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

	static void type(Component c, int index, String text) {
		edt(() -> all(c, JTextField.class).get(index).setText(text));
	}

	static void select(Component c, int list, int... indices) {
		edt(() -> all(c, JList.class).get(list).setSelectedIndices(indices));
	}
}
