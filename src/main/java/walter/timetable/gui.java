/*
 * Builds and shows the main window, with the canvas in the centre, the Controller along the bottom
 * and the topPanel as its menu bar; closing the window exits the program.
 */
package walter.timetable;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class gui {
	protected JFrame frame = new JFrame("Timetable");
	protected canvas Canvas;
	protected Controller ctrl;
	topPanel menu = new topPanel();

	public gui() {
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		Canvas = new canvas();
		ctrl = new Controller();

		frame.add(Canvas, BorderLayout.CENTER);
		frame.add(ctrl, BorderLayout.SOUTH);
		frame.setJMenuBar(menu);

		frame.setSize(frame.getPreferredSize());
		Canvas.setVisible(true);
		frame.setVisible(true);
	}
}
