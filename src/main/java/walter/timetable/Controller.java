/*
 * Lays out six buttons in a flow row: start time up and down, end time up and down, and moving
 * earlier or later.
 */
package walter.timetable;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Contains 6 basic buttons (for adjusting start/end time and moving earlier/later)
 */
public class Controller extends JComponent {
  JButton Sdwn = new JButton("\\/ (top)");
  JButton Sup = new JButton("/\\ (top)");
    JButton late = new JButton(">");
    JButton earl = new JButton("<");
  JButton Edwn = new JButton("\\/ (end)");
  JButton Eup = new JButton("/\\ (end)");
  public static final long serialVersionUID = 89493824729L;

  public Controller() 
  {
    super();    
    setLayout(new FlowLayout());
    // Every button shares timetable.t.al, so timetable.t and its listener must exist before a
    // Controller is built.
    Sdwn.addActionListener(timetable.t.al);
    Sup.addActionListener(timetable.t.al);
    Edwn.addActionListener(timetable.t.al);
    Eup.addActionListener(timetable.t.al);
    late.addActionListener(timetable.t.al);
    earl.addActionListener(timetable.t.al);
    // The buttons are added in a different order from the fields: each up button before its down
    // button, then earlier before later.
    add(Sup);
    add(Sdwn);
    add(Eup);
    add(Edwn);
    add(earl);
    add(late);
 
  }
}
