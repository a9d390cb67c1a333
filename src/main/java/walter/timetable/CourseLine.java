/*
 * Draws a two-row strip for one course, coloured from the course. The first row holds its title
 * and trimesters with edit, add-class, enable and remove buttons, and the second holds its
 * description, points and CRN. Each button reports to actionPerformed, which changes the Course
 * directly and reaches the rest of the program through the static timetable.t: its clash set,
 * course manager and clash search. Every handled click ends by repainting the manager and this
 * strip. paintComponent reads the course again on each paint, so labels and colours follow the
 * model instead of being updated field by field.
 */
package walter.timetable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;

import walter.utils.ColourButton;
import walter.utils.WDialog;

/**
 * Represents the top bar that describes a course.
 */
public class CourseLine extends JComponent implements ActionListener {

    private Course c;
    private JButton edit = new JButton("Edit");
    private JButton nc = new JButton("Add class");
    private JButton del = new JButton("Remove");
    private JButton disable = new JButton("Disable");
    JLabel l = new JLabel();
    JLabel l2;
    JPanel r1;
    JPanel r2;
    /**
     * Colours last chosen in the edit dialog; they seed the colour buttons next time and are
     * passed back through setColours.
     */
    Color c1;
    Color c2;
    public static final long serialVersionUID = 89493824728L;

    public CourseLine(Course c) {
        super();
        this.c = c;
        // Two rows: r1 with the title label and buttons, and r2 with the description label.
        setLayout(new GridLayout(2, 0));
        l2 = new JLabel(c.getFull_name()+ " (" + c.getPoints() + ")"+" -- "+c.getCrn());
        l.setText(this.c.getTitle() + "(" + this.c.getCommadTrimesterString()
                + "/3)");
        l.setForeground(this.c.getTextColor());
        l.setBackground(this.c.getColor());
        r1 = new JPanel();
        r2 = new JPanel();
        r1.setBackground(c.getColor());
        r2.setBackground(c.getColor());
        l2.setBackground(c.getColor());
        l2.setForeground(c.getTextColor());
        c1 = c.getColor();
        c2 = c.getTextColor();

        disable.setText(this.c.isEnabled() ? "Disable" : "Enable");

        r1.add(l);
        r1.add(edit);
        r1.add(nc);
        r1.add(disable);
        r1.add(del);
        r2.add(l2);

        add(r1);
        add(r2);
        edit.addActionListener(this);
        del.addActionListener(this);
        nc.addActionListener(this);
        disable.addActionListener(this);
        setBackground(this.c.getColor());
    }

    @Override
    public void setEnabled(boolean en) {
        // Ignores en and reads the course's own flag, so the label shows the action the next click
        // will take.
        disable.setText(c.isEnabled() ? "Disable" : "Enable");
    }

    void remove(String s, Set<String> set) {
        // Removes every entry of set that contains s anywhere in it. Matches are gathered into a
        // separate set first, because removing from set while iterating it would throw
        // ConcurrentModificationException.
        Set<String> matches = new HashSet<String>();
        
        for (String st : set) {
            if (st.contains(s)) {
                matches.add(st);
            }
        }
        
        for (String st : matches) {
            System.out.printf("Removing %s",st);
            set.remove(st);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        
        //remove just destroys a course and all related info!
        Object src = evt.getSource();
        if (src == del) {
            // Clears this course's entries from the clash set before the manager destroys the
            // course and rebuilds its list.
            remove(c.getTitle(),timetable.t.clashSet);
            timetable.t.cm.destroyCourse(c);
            timetable.t.cm.updateCourses();
        }
        //add a new class
        if (src == nc) {

            WDialog wd = new WDialog(timetable.t.cm.frame, "New class");

            JTextField start = new JTextField(5);

            JTextField loc = new JTextField("", 10);
            // The selected index, 0 to 4, is used directly as the day number for the new sessions.
            JList days = new JList(
                    new String[]{
                        "Monday",
                        "Tuesday",
                        "Wednesday",
                        "Thursday",
                        "Friday"
                    });
            days.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Offers only the trimesters the course currently runs in.
            JList trim = new JList(c.getStrArrayOfTrimesters());
            trim.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            JTextField end = new JTextField(5);
            int retval;
            wd.setYESButtonText("Add");
            wd.setCANCELButtonText("Cancel");
            wd.addRow(days, new JLabel("Day(s)"));
            wd.addRow(trim, new JLabel("Trimester(s)"));
            wd.addRow(start, new JLabel("Start time"));
            wd.addRow(end, new JLabel("End time"));
            
            wd.addRow(loc, new JLabel("Location"));
            retval = wd.showWDialog();
            // Any result other than YES leaves the course unchanged.
            if (retval != WDialog.YES) {
                return;
            }
            
            //add in the class!
            //add each one for each of the selected days
            int[] day = days.getSelectedIndices();
            int tr;
            // Adds one session per selected trimester and day, so two trimesters and three days
            // add six sessions. The start and end text is parsed again for each one, and a
            // selection with no trimester or no day adds nothing.
            for (Object str : trim.getSelectedValues()) 
            {
                    tr = Integer.parseInt(str.toString()); 
                    System.out.println("Doing"+tr);
                    for (int da : day) 
                    {
                        c.addClass(da, new Time(start.getText()), new Time(end.getText()), tr, loc.getText());
                    }
            }
            
            // Clashes are recomputed only after all the new sessions are in place.
            timetable.t.FindClashes();
        }
        //Editing!
        if (src == edit) {
            WDialog wd = new WDialog(timetable.t.cm.frame, c.getTitle());
            JButton b1 = new ColourButton(c1, "Square Colour");
            JButton b2 = new ColourButton(c2, "Text Colour");
            // One toggle per session, indexed in step with removeList.
            JToggleButton[] jtb = new JToggleButton[c.times.size()];
            JTextField points = new JTextField("" + c.getPoints(),4);
            JTextField crn = new JTextField(c.getCrn());
            JTextField fullname = new JTextField(c.getFull_name());
            int retval;
            JList trim = new JList(new String[]{"Trimester 1", "Trimester 2", "Trimester 3",});
            trim.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            int i = 0;
            int j;
            JToggleButton but;
            //removeList keeps the same order as the toggle buttons
            List<Class> removeList = new LinkedList<Class>();
            for (Class clas : c.times)
            {
                removeList.add(clas);
                jtb[i] = new JToggleButton(clas.toString());
                wd.addRow(jtb[i], new JLabel(i==0?"Select to remove":""));
                i++;
            }

            wd.setYESButtonText("Update");
            wd.setCANCELButtonText("Cancel");

            if (c.isTrimester(1) && c.isTrimester(2) && c.isTrimester(3))
            {
              // List index is trimester minus one. With no trimester nothing is preselected.
              trim.setSelectedIndices(new int[]{0,1,2});
            }
            else if (c.isTrimester(1) && c.isTrimester(2) && !c.isTrimester(3))
            {
              trim.setSelectedIndices(new int[]{0,1});
            }
            else if (c.isTrimester(1) && !c.isTrimester(2) && c.isTrimester(3))
            {
              trim.setSelectedIndices(new int[]{0,2});
            }
            else if (c.isTrimester(1) && !c.isTrimester(2) && !c.isTrimester(3))
            {
              trim.setSelectedIndices(new int[]{0});
            }
            else if (!c.isTrimester(1) && c.isTrimester(2) && c.isTrimester(3))
            {
              trim.setSelectedIndices(new int[]{1,2});
            }
            else if (!c.isTrimester(1) && c.isTrimester(2) && !c.isTrimester(3))
            {
              trim.setSelectedIndices(new int[]{1});
            }
            else if (!c.isTrimester(1) && !c.isTrimester(2) && c.isTrimester(3))
            {
              trim.setSelectedIndices(new int[]{2});
            }
            
            
            wd.addRow(fullname, new JLabel("Description"));
            wd.addRow(points, new JLabel("Points"));
            wd.addRow(trim, new JLabel("Trimester"));
            wd.addRow(crn, new JLabel("CRN"));
            wd.addRow(b1, new JLabel("Square Colour"));
            wd.addRow(b2, new JLabel("Text Colour"));

            retval = wd.showWDialog();
            if (retval != WDialog.YES) {
                return;
            }
            
            // Non-integer text leaves the points unchanged instead of throwing.
            if (walter.utils.Utils.isInteger(points.getText()))
              c.setPoints(Integer.parseInt(points.getText()));

            // Rebuilds the mask from the list, where selected index i sets trimester i+1; with
            // nothing selected the mask stays 0.
            c.clearTrimesters();
            for (int trime : trim.getSelectedIndices()) 
            {
                c.addTrimester(trime+1);
            }
            // Removal, description and CRN apply whether or not a trimester is selected.
            for (j=0;j<jtb.length;j++)
            {
              but = jtb[j];
              if (but.isSelected()) 
              {
                // Removal happens after the loop over c.times has ended, and uses the stored
                // object, so the set is never changed while it is being iterated.
                c.times.remove(removeList.get(j));
              }
            }
                
            // This text omits /3, but paintComponent rewrites the label with it on the next paint.
            l.setText(c.getTitle() + "(" + c.getCommadTrimesterString() + ")");
            if (fullname.getText()==null) fullname.setText("");
            c.setFull_name(fullname.getText());
            c.setCrn(crn.getText());
            // The ColourButtons hold the chosen colour as their background.
            c1 = b1.getBackground();
            c2 = b2.getBackground();
            c.setColours(c1,c2);
        }


        //disable/enable a class
        if (src == disable) {
            // Flips the flag, and Course.setEnabled then updates this strip's button label.
            if (c.isEnabled()) {
                c.setEnabled(false);
            }else{

                c.setEnabled(true);
            }
        }

        //refresh the display after any change
        timetable.t.cm.crepaint();repaint();
    }

    public void paintComponent(Graphics g) {
        // Labels are refreshed from the course on every paint, so changes made elsewhere appear
        // without any other calls.
        l.setForeground(c.getTextColor());
        l2.setForeground(c.getTextColor());
        l.setText(c.getTitle() + "(" + c.getCommadTrimesterString() + "/3)");
        l2.setText(c.getFull_name()+ " (" + c.getPoints() + ")"+" -- "+c.getCrn());
        g.setColor(Color.BLACK);
        // Filling the whole area black and then the course colour inset by one pixel leaves a
        // one-pixel black border.
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(c.getColor());
        System.out.println("the color of the background is " + c.getColor());
        g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
        r1.setBackground(c.getColor());
        r2.setBackground(c.getColor());
        setBackground(c.getColor());
    }
}
