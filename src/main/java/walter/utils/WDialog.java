package walter.utils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog of labelled rows above a YES and a CANCEL button.
 */
public class WDialog extends JDialog implements ActionListener {

	public static final int YES = 0;
	public static final int CANCEL = 1;
	public static final long serialVersionUID = 89493824730L;

	private JPanel rows = new JPanel(new GridLayout(0, 2));
	private JButton yes = new JButton("OK");
	private JButton cancel = new JButton("Cancel");
	// Closing the dialog without a button counts as CANCEL.
	private int retVal = CANCEL;

	public WDialog(Frame owner, String title) {
		super(owner, title, true);
		JPanel buttons = new JPanel();
		buttons.add(yes);
		buttons.add(cancel);
		yes.addActionListener(this);
		cancel.addActionListener(this);
		add(rows, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * A null label leaves the label cell of the row empty.
	 */
	public void addRow(JComponent component, JLabel label) {
		rows.add(label == null ? new JLabel() : label);
		rows.add(component);
	}

	public void setYESButtonText(String text) {
		yes.setText(text);
	}

	public void setCANCELButtonText(String text) {
		cancel.setText(text);
	}

	/**
	 * Blocks until a button is pressed or the dialog is closed; returns YES (0) only for the YES
	 * button.
	 */
	public int showWDialog() {
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return retVal;
	}

	public void actionPerformed(ActionEvent e) {
		retVal = (e.getSource() == yes ? YES : CANCEL);
		System.out.println("WDialog returns " + retVal);
		dispose();
	}
}
