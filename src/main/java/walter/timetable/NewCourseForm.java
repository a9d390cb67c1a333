/*
 * Builds and shows the two dialogs that add a course to timetable.t. The automatic one looks a
 * course up by title through VUWSiteParser for the year chosen in the menu, while the manual one
 * builds the course from typed fields. Both store the chosen square and text colours in static
 * fields, so the next dialog of either kind opens with the same colours.
 */
package walter.timetable;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import walter.utils.ColourButton;
import walter.utils.WDialog;

public class NewCourseForm {

	/**
	 * Values accepted by show to pick the lookup dialog or the manual-entry dialog.
	 */
	static final int AUTO = 0;
	static final int MANUAL = 1;
	
	/**
	 * Shared by every instance and both dialogs; updated only when a dialog is confirmed.
	 */
	static Color c1 = Color.WHITE;
	static Color c2 = Color.BLACK;
	
	
	/**
	 * Only AUTO and MANUAL open a dialog; any other value does nothing.
	 */
	public void show(int type){
		if (type == AUTO)
			show_auto();
		if (type == MANUAL)
			show_man();
	}
	
	
	private void show_auto(){
		WDialog wd = new WDialog(null,"Add course");
				JTextField name = new JTextField();
				ColourButton b1 = new ColourButton(c1,"Square Colour");
				ColourButton b2 = new ColourButton(c2,"Text Colour");
				wd.addRow(name, new JLabel("Course Title"));
				wd.setYESButtonText("Add");
				wd.setCANCELButtonText("Cancel");
				wd.addRow(b1, new JLabel("Square Colour"));
				wd.addRow(b2, new JLabel("Text Colour"));
				int retVal = wd.showWDialog();
				System.out.println(retVal);
				// A course is only added when the dialog returns YES.
				if (retVal == WDialog.YES){
						// Colours are remembered only on Add, so cancelling keeps the previous
						// defaults.
						c1 = b1.getColour();
						c2 = b2.getColour(); 
						String title = name.getText();
						
						// The year comes from lastY if selected, else thisY if selected, else
						// nextY, even when nextY itself is not selected; the item's text must
						// parse as an integer.
						int year = (timetable.t.g.menu.lastY.isSelected()? Integer.parseInt(timetable.t.g.menu.lastY.getText()):(timetable.t.g.menu.thisY.isSelected()? Integer.parseInt(timetable.t.g.menu.thisY.getText()):Integer.parseInt(timetable.t.g.menu.nextY.getText())));
						System.out.println("The year is " + year);
						VUWSiteParser vsp = new VUWSiteParser(title,year);
						Course c = vsp.MakeMeACourse(year);
						// A null course makes the method return without adding anything.
						if (c == null)
							return; // no CRN was picked
						c.setColours(c1,c2);
						timetable.t.newCourse(c);
						
						
				}
	}

	
	private void show_man(){
		
		WDialog wd = new WDialog(null,"New course");
		JTextField name = new JTextField();
		JTextField poin = new JTextField();
		JTextField desc = new JTextField();
		JTextField crn = new JTextField();
		
		// List indices 0, 1 and 2 stand for trimesters 1, 2 and 3, and several may be selected
		// together.
		JList box = new JList(new String[] {"Trimester 1", "Trimester 2", "Trimester 3"});
		box.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ColourButton b1 = new ColourButton(c1,"Square Colour");
		ColourButton b2 = new ColourButton(c2,"Text Colour");
		wd.addRow(name, new JLabel("Course Title"));
		wd.addRow(desc, new JLabel("Description"));
		wd.addRow(crn, new JLabel("CRN"));
		wd.addRow(box,null);
		wd.addRow(poin, new JLabel("Points"));
		wd.addRow(b1, new JLabel("Square Colour"));
		wd.addRow(b2, new JLabel("Text Colour"));
		wd.setYESButtonText("Add");
		wd.setCANCELButtonText("Cancel");
		int ret = wd.showWDialog();
		if (ret == WDialog.YES){
			c1 = b1.getColour();
			c2 = b2.getColour(); 
			String title = name.getText();
			// each selected trimester sets one bit
			int ti = 0;
			for (int i: box.getSelectedIndices()){
				// Selecting trimesters 1 and 3 (indices 0 and 2) gives 1 + 4 = 5; the double from
				// Math.pow is narrowed back to int by the compound assignment.
				ti+=Math.pow(2, i);
			}
			
			System.out.println("Trimesters is " + ti);
			
			// An empty points field is treated as zero before parsing.
			if (poin.getText().length() == 0)
				poin.setText("0");
			
			Course co = new Course(title,ti,Integer.parseInt(poin.getText()));
			
			co.setColours(c1, c2);
			co.setFull_name(desc.getText());
			co.setCrn(crn.getText());
			timetable.t.newCourse(co);
		}
	}
	
	

}
