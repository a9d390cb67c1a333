package walter.timetable;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Frame which lists the courses and manages
 * what to enable and disable.
 */

public class cManager {
    JFrame frame;
    JPanel pane;
    JPanel p = new JPanel();
    JTextField name = new JTextField();
    JComboBox box = new JComboBox<>(new String[]{"Trimester 1" , "Trimester 2" , "Trimester 3"});
    JTextField points = new JTextField();
    int rows = 1;
    JButton cl = new JButton("Add");
    JButton b1 = new JButton();
    JButton b2 = new JButton();
    Color c1 = Color.WHITE;
    Color c2 = Color.black;
    JScrollPane jsp;

    public cManager() {
        this.frame = new JFrame("Course Manager");
        // Closing the window only hides it, so this instance and its panel can be shown again.
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frame.setVisible(true);
        pane = new JPanel();
        jsp=new JScrollPane();
        frame.add(jsp);
        frame.setSize(200,100);
        Rectangle r = timetable.t.g.frame.getBounds();
        // Place the manager to the right of the main window
        frame.setBounds(r.x+r.width,r.y,frame.getWidth(),frame.getHeight());
        frame.addComponentListener(timetable.t.al);
    }

    /**
     * Remove a course object from the list of courses
     * and the graphical user interface
     * @param c the course to destroy.
     */
    public void destroyCourse(Course c) {
        timetable.t.courses.remove(c);
        pane.remove(c.cl);
    }

    /**
     * Refreshes the board graphically.
     */
    public void crepaint() {
        timetable.t.g.Canvas.repaint();
    }

    /**
     * Update the course manager graphical user interface.
     */
    public void updateCourses() {
        this.pane.removeAll();
        this.pane.setLayout(new GridLayout(0,1));
        for(Course c:timetable.t.courses) {
            // Cleared so initCourseLine builds a fresh row for the rebuilt pane.
            c.cl=null;
            c.initCourseLine(this, timetable.t.g);
            this.pane.add(c.cl);
        }
        this.jsp.setViewportView(pane);
        this.pane.validate();
        this.jsp.validate();
        this.frame.validate();
        this.crepaint();
        int width = frame.getPreferredSize().width;
        int height = frame.getPreferredSize().height;
        // Caps the height at the main window's height. The width grows by the scrollbar's width so
        // the bar does not cover the rows.
        if(height>timetable.t.g.frame.getHeight()) {
            height=timetable.t.g.frame.getHeight();
            width+=jsp.getVerticalScrollBar().getWidth();
        }
        this.frame.setSize(width,height);
    }

    /**
     * Find all clashes in a set of courses.
     * @param courses the set of courses to find clashes between
     * @param clashes the joined title pairs of courses whose clashes were already handled
     */
    public static void FindClashes(Set<Course> courses, Set<String> clashes) {
        for(Course c1:courses) {
            for(Course c2:courses) {
                // Using only strictly greater titles means each unordered pair is checked once and
                // a course is never paired with itself. The key is the greater title followed by
                // the smaller.
                if(c1.getTitle().compareTo(c2.getTitle())>0) {
                    if(hasClashes(c1, c2) && !clashes.contains(c1.getTitle()+c2.getTitle())) {
                        System.out.println("There is a clash between "+c1.getTitle()+" and "+c2.getTitle());
                        if(c1.isEnabled() && c2.isEnabled()) { // Only choose if they're both enabled.
                            int choice = JOptionPane.showOptionDialog(null, "There is a clash between "+c1.getTitle()+" and "+c2.getTitle()+". What would you like to disable?",
                                    "", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE ,
                                    null, new String[]{"Neither", c1.getTitle(), c2.getTitle(), "Both"}, null);
                            System.out.println(choice);
                            if(choice==1 || choice==3)
                                c1.setEnabled(false);
                            if(choice==2 || choice==3)
                                c2.setEnabled(false);
                        }
                        else {
                            JOptionPane.showMessageDialog(null,
                                    "There is a clash between "+c1.getTitle()+" and "+c2.getTitle()+".\nHowever, one has been disabled, so there is no problem now",
                                    "", JOptionPane.WARNING_MESSAGE);
                        }
                        // Recorded whether or not the user was asked, so a pair is reported at
                        // most once while the caller keeps passing the same set.
                        clashes.add(c1.getTitle()+c2.getTitle());
                    }
                }
            }
        }
    }

    /**
     * Find if two courses overlap.
     * @param c1 The first course
     * @param c2 The second course
     * @return true if there is a clash, false if there is no clash, or one course is the same as the other
     */
    public static boolean hasClashes(Course c1, Course c2) {
        if(!(c1.isTrimester(1) && c2.isTrimester(1)) && !(c1.isTrimester(2) && c2.isTrimester(2)) && !(c1.isTrimester(3) && c2.isTrimester(3)))
            return false; // Can't clash if you have no time in common
        // Compares by reference, not by title.
        if(c1==c2)
            return false; // Can't clash with yourself;
        for(Class cl1:c1.times) {
            for (Class cl2:c2.times) {
                if(cl1.overlap(cl2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Find out if a class clashes with any class in a set
     * @param c1 The class to find clashes with
     * @param s A set of courses
     * @return true if there is a clash, i.e. there is a class of an enabled course in s which has time in common with c1
     */
    public static boolean classHasClash(Class c1, Set<Course> s) {
        for(Course c:s) {
            for(Class c2:c.times) {
                // Skips the same Class instance, and only courses that are enabled count. The
                // enabled state of c1's own course is not checked.
                if(c2!=c1 && c1.overlap(c2) && c.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Find out if a Class clashes with any class in a set
     * @param c1 The class to find clashes with
     * @param s A set of courses
     * @return A list of the titles of courses that clash
     */
    public static List<String> whatClashes(Class c1, Set<Course> s) { // Return a list of those it clashes with.
        List<String> l = new ArrayList<String>();
        for(Course c:s) {
            for(Class c2:c.times) {
                if(c2!=c1 && c1.overlap(c2) && c.isEnabled()) {
                    // A title is added once per overlapping class, so it can appear more than
                    // once.
                    l.add(c.getTitle());
                }
            }
        }
        return l;
    }

}
