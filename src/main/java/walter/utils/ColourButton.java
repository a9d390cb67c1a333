package walter.utils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button that shows its colour as its background; a click lets the user pick another.
 */
public class ColourButton extends JButton implements ActionListener {

	public static final long serialVersionUID = 89493824731L;
	private String title;

	public ColourButton(Color colour, String title) {
		super(title);
		this.title = title;
		setBackground(colour);
		addActionListener(this);
	}

	public Color getColour() {
		return getBackground();
	}

	public void actionPerformed(ActionEvent e) {
		// The chooser returns null when cancelled, which keeps the old colour.
		Color picked = JColorChooser.showDialog(this, title, getBackground());
		if (picked != null)
			setBackground(picked);
	}
}
