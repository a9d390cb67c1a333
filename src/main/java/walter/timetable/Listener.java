/*
 * Handles the timetable window's menu, control-panel, frame and mouse-move events by comparing
 * each event's source with components reached through the static timetable.t object.
 * actionPerformed runs through a chain of separate if tests and then asks the course-manager view
 * to repaint, unless the exit item ends the program or the year item returns first.
 * componentHidden keeps the course-manager menu checkbox in step with that frame's visibility.
 * mouseMoved turns the pointer's position on the canvas into a hover text naming the enabled
 * courses found there.
 */
package walter.timetable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

public class Listener implements ActionListener, ComponentListener, MouseListener, MouseMotionListener{

	/**
	 * One form instance serves both the automatic and the manual add dialogs, so both use its
	 * shared colour memory.
	 */
	NewCourseForm ncf = new NewCourseForm();
	
	public void actionPerformed(ActionEvent e) {
       Object src = e.getSource(); //get the source of the event, and figure out what it is
		System.out.println(e.getActionCommand());
		if (src == timetable.t.g.menu.auto)
			ncf.show(ncf.AUTO);
		if (src == timetable.t.g.menu.manual)
			ncf.show(ncf.MANUAL);

		// The start and end buttons shift the shown range by one hour by building an "h:m" string
		// that Time parses again, so unpadded minutes such as "8:5" still read as 8:05.
		if (src == timetable.t.g.ctrl.Sup){
			System.out.println("click");
			timetable.t.g.Canvas.setStartTime(new Time((timetable.t.g.Canvas.getStartTime().getHours()-1)+":"+timetable.t.g.Canvas.getStartTime().getMinutes()));
		}
		if (src == timetable.t.g.ctrl.Sdwn){
			timetable.t.g.Canvas.setStartTime(new Time((timetable.t.g.Canvas.getStartTime().getHours()+1)+":"+timetable.t.g.Canvas.getStartTime().getMinutes()));
		}
		if (src == timetable.t.g.ctrl.Eup){
			timetable.t.g.Canvas.setEndTime(new Time((timetable.t.g.Canvas.getEndTime().getHours()-1)+":"+timetable.t.g.Canvas.getEndTime().getMinutes()));
		}
		if (src == timetable.t.g.ctrl.Edwn){
			timetable.t.g.Canvas.setEndTime(new Time((timetable.t.g.Canvas.getEndTime().getHours()+1)+":"+timetable.t.g.Canvas.getEndTime().getMinutes()));
		}
		// Steps the trimester forward in a cycle: 1 becomes 2, 2 becomes 3 and 3 becomes 1.
		if (src == timetable.t.g.ctrl.late){
			timetable.t.g.Canvas.setTrimester(((timetable.t.g.Canvas.getTrimester()%3)+1));
		}
		// Steps the trimester backward: with t=1, (1+1)%3+1 gives 3; t=2 gives 1; t=3 gives 2.
		if (src == timetable.t.g.ctrl.earl){
			timetable.t.g.Canvas.setTrimester((timetable.t.g.Canvas.getTrimester()+1)%3+1);
		}
		if (src == timetable.t.g.menu.exit){
			System.exit(0);
		}
		if (src == timetable.t.g.menu.about_m){
			//Just display a box with some comforting info.
			JOptionPane.showMessageDialog(null, "Timetable application, written by Jordan Sample, \u00a9 2007-2013\r\n"
							           +	"author@mail.example", "About", JOptionPane.INFORMATION_MESSAGE);
		}
		// A null or empty result from loading adds nothing; otherwise each course goes through
		// newCourse one at a time.
		if (src == timetable.t.g.menu.load){
			Set<Course> s = fileIO.loadFile();
			if (s != null && s.size() != 0){
				for (Course c: s){
					timetable.t.newCourse(c);
				}
			}
		}
		if (src == timetable.t.g.menu.oos){
			fileIO.writeCourses(timetable.t.courses);
		}
		if (src == timetable.t.g.menu.save_xml){
			fileIO.writeCoursesXML(timetable.t.courses);
		}
		if (src == timetable.t.g.menu.exp){
			fileIO.saveImage(timetable.t.g.Canvas);
		}
		// Returning here skips the repaint at the end of the method.
		if (src == timetable.t.g.menu.year){
			return;
		}
		// The checkbox state decides the frame's visibility; componentHidden feeds the state back
		// the other way.
		if (src == timetable.t.g.menu.cman){
			if (timetable.t.g.menu.cman.isSelected()){
				timetable.t.cm.frame.setVisible(true);
			}else{
				timetable.t.cm.frame.setVisible(false);
			}
		}
		// The three year items act as a group: choosing one clears the other two, so NewCourseForm
		// sees at most one of them selected when it is used through these items.
		if (src == timetable.t.g.menu.lastY){
			timetable.t.g.menu.nextY.setSelected(false);
			timetable.t.g.menu.thisY.setSelected(false);
		}
		if (src == timetable.t.g.menu.thisY){
			timetable.t.g.menu.lastY.setSelected(false);
			timetable.t.g.menu.nextY.setSelected(false);
		}
		if (src == timetable.t.g.menu.nextY){
			timetable.t.g.menu.thisY.setSelected(false);
			timetable.t.g.menu.lastY.setSelected(false);
		}
		if (src == fileIO.jbut){
			fileIO.jd.dispose();
		}
		// Runs after every branch above except exit and year, so each handled action refreshes the
		// course-manager view.
		timetable.t.cm.crepaint();
	}

	/**
	 * Fires when the course-manager frame is hidden by any means, and sets the menu checkbox to
	 * match its now-false visibility.
	 */
	public void componentHidden(ComponentEvent e){
		if (e.getSource() == timetable.t.cm.frame){
			System.out.println(timetable.t.cm.frame.isVisible());
			timetable.t.g.menu.cman.setSelected(timetable.t.cm.frame.isVisible());
		}
		
	}
	public void componentMoved(ComponentEvent e){
		
	}
	public void componentResized(ComponentEvent e){
		
	}
	public void componentShown(ComponentEvent e){
		
	}
	
	public void mouseClicked(MouseEvent e){
		
	}
	public void mouseEntered(MouseEvent e){
		
	}
	public void mouseExited(MouseEvent e){
		
	}
	public void mousePressed(MouseEvent e){
		
	}
	public void mouseReleased(MouseEvent e){
		
	}
	public void mouseDragged(MouseEvent e){
		
		
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Hovering only works over the canvas; events from other components are ignored.
		if (!(e.getSource() instanceof canvas)) 
			return;
		canvas c = (canvas)e.getSource();
		Time t = c.getTimeAtPoint(e.getPoint());
		int day = c.getDayAtPoint(e.getPoint());
		int trim = c.getTrimester();
		// A class that starts and ends at the pointer's time, used as a probe against each
		// course's classes for that day and trimester.
		Class cl = new Class(t, t, day, trim);
		List<Course> courses = new ArrayList<Course>();
		for (Course co: timetable.t.courses){
			if (co.hasClassAt(cl,trim)&&co.isEnabled()){
				courses.add(co);
			}
		}
		// No match clears the hover text, one match shows "title - full name", and more than one
		// lists every title as a clash.
		if (courses.size() == 0){
			c.doHover(null,null);
			return;
		}
		else if (courses.size() == 1){
			c.doHover(e.getPoint(),courses.get(0).getTitle()+" - "+courses.get(0).getFull_name());
			return;
		}else{
			String s = "Clash between ";
			for (Course cou: courses){
				s = s+cou.getTitle()+", ";
			}
			// Removes the trailing ", ": for courses A and B, "Clash between A, B, " becomes
			// "Clash between A, B".
			s = s.substring(0, s.length()-2);
			c.doHover(e.getPoint(),s);
			return;
		}
	}

}
