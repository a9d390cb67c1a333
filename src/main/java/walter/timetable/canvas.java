/*
 * Paints a weekly timetable into an offscreen image and then copies it onto the target Graphics.
 * It draws hour rows from start_time to end_time, five or seven day columns, and a coloured block
 * for each class of each enabled course in the selected trimester. Blocks that cManager reports as
 * clashing are filled with the clash colour and labelled with the clashing titles. The margins and
 * the row and column sizes found during a paint stay in fields, so getTimeAtPoint and
 * getDayAtPoint reflect the most recent paint.
 */
package walter.timetable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JPanel;

class canvas extends JPanel {

	private Time start_time = new Time(9);
	private Time end_time = new Time(18);
	private boolean show_weekends = false;
	private int trimester = 1;
	private int top_margin, left_margin;
	private Color clashColour = Color.RED, clashTextColour = Color.BLACK;

	/**
	 * Pixel height of one hour row and width of one day column. They are recomputed on every paint
	 * and read by the point lookups and by the next paint's font scaling.
	 */
	float height_per_hour, width_per_day;
	BufferedImage buff;

	public static final long serialVersionUID = 89493824727l;

	public canvas() {
		// timetable.t and its listener must already exist. The timetable constructor sets both
		// before it builds the window that creates this canvas.
		addMouseListener(timetable.t.al);
		addMouseMotionListener(timetable.t.al);
	}

	public void setStartTime(Time start) {
		start_time = start;
	}

	public void setEndTime(Time end) {
		end_time = end;
	}

	public Time getStartTime() {
		return start_time;
	}

	public Time getEndTime() {
		return end_time;
	}

	public int getTrimester() {
		return trimester;
	}

	public void setTrimester(int trimester) {
		this.trimester = trimester;
	}

	@Override
	public void paintComponent(Graphics graphics) {
		paintComponent(graphics, false);
	}

	public void paintComponent(Graphics graphics, boolean toSave) {
		int width = getWidth();
		int height = getHeight();
		// A fresh image the size of the panel is made on each paint. BufferedImage needs a
		// positive width and height, so the panel must already have a nonzero size.
		buff = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		
		// Use this instead of graphics!
		System.out.println("This is " + width+ "wide.");
		Graphics g = buff.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.black);

		int fontsize = g.getFont().getSize();
		// Scales the font from the row height of the previous paint, because height_per_hour is
		// only recomputed below. This works out to 5*h/(5+f); for example, f=12 and h=50 give
		// 3000/204, which truncates to 14. On the very first paint h is still 0, so the font keeps
		// its size.
		if (height_per_hour > 0)
			fontsize = (int) ((fontsize * height_per_hour * 5) / (fontsize * (5 + fontsize)));

		g.setFont(new Font(g.getFont().getName(), g.getFont().getStyle(),
				fontsize));
		Time diff = end_time.difference(start_time);

		// Two text lines high, which leaves room for the trimester label and the day names drawn
		// 10 pixels above the first grid line.
		top_margin = g.getFontMetrics().getHeight() * 2;
		// width of the longest timestamp plus padding
		left_margin = 10 + g.getFontMetrics().stringWidth("10:00");
		g.drawString("T" + trimester, 5, top_margin - 10);
		// For a 9-hour span, 500 pixels of height and a 30-pixel top margin, each hour row is
		// 470/9, about 52.2 pixels.
		height_per_hour = (float) (height - top_margin)
				/ (diff.getHours() + diff.getMinutes() / 60f);
		// For example, 500 pixels wide with a 40-pixel left margin and no weekends gives 460/5 =
		// 92 pixels per day.
		width_per_day = (float) (width - left_margin)
				/ (show_weekends ? 7 : 5);
		int c = start_time.getHours();
		// The lines step in floats, so rows under a pixel high still advance.
		for (float i = top_margin; i < height; i += height_per_hour) {
			g.drawLine(left_margin, (int) i, width, (int) i);
			// The label baseline sits at i + height_per_hour/2, halfway down its row. Labels are
			// whole hours counted up from start_time's hour.
			g.drawString(new Time(c++).toString(), 0,
					(int) (2 * i + height_per_hour) / 2);
		}

		c = 0;
		for (float i = left_margin; i < width; i += width_per_day) {
			g.drawLine((int) i, top_margin, (int) i, height);
			g.drawString(this.getDay(c++), (int) i + 5, top_margin - 10);
		}
		for (Course myc : timetable.t.courses) {
			if (myc.isEnabled()) {
				for (Class cla : myc.times) {
					if (cla.getTrimester() == trimester) {

						Time startTime = cla.getStart();
						Time endTime = cla.getEnd();
						int day = cla.getDay();

						if ((startTime != null) && (endTime != null)) {
							// at this point, we've built up startTime, endTime
							// and day

							int startX, endX, startY, endY; // remember: the top
															// left is the
															// origin
							// heights are calculated in hours, width is
							// calculated in days

							g.setColor(myc.getColor());

							// The block starts 2 pixels right of the column line and stops 1 pixel
							// before the next one. For day 2 with the numbers above, x runs from
							// 40+2+184 = 226 to 40-1+276 = 315.
							startX = (int) (left_margin + 2 + day * width_per_day);
							endX = (int) (left_margin - 1 + (day + 1)
									* width_per_day);
							// The class start is measured in fractional hours from start_time. A
							// 10:30 class on a 9:00 grid gives (10 + 0.5 - 9 - 0) * 52.2 = 78.3,
							// so startY = 30 + 78 = 108.
							startY = (int) (top_margin + ((startTime
									.getHours()
									+ this.workOutFractionOfHour(startTime
											.getMinutes()) - start_time
											.getHours()) - this
											.workOutFractionOfHour(start_time
													.getMinutes()))
									* height_per_hour);
							endY = (int) (top_margin + ((endTime.getHours()
									+ this.workOutFractionOfHour(endTime
											.getMinutes()) - start_time
									.getHours()) - this
									.workOutFractionOfHour(start_time
											.getMinutes()))
									* height_per_hour);
							
							
							// A class that begins before the visible start but ends after it is
							// clipped to the top line. One that ends at or before the top line is
							// skipped.
							if(startY < top_margin && endY > top_margin)
								startY = top_margin;

							if (startY < top_margin && endY <= top_margin)
								continue;
							// shouldn't attempt to paint anything

							if (cManager.classHasClash(cla,
									timetable.t.courses) == false) {

								g.fillRect(startX, startY, endX - startX, endY
										- startY);
								g.setColor(myc.getTextColor());
								String s1, s2; // title and location

								s1 = myc.getTitle();
								s2 = cla.getLocation();

								// With a 30-pixel top margin, the title baseline is 7 pixels below
								// the block top and the location baseline is 22 pixels below it.
								int off = top_margin / 4;

								g.drawString(s1, startX, startY + off);
								g
										.drawString(s2, startX, startY + 7
												+ top_margin / 2);
							} else {

								List<String> clashes = cManager.whatClashes(cla,
										timetable.t.courses);
								// first stays true only when no clashing title sorts after this
								// course's title by String.compareTo. So among the clashing
								// courses, only the alphabetically last one writes labels over the
								// red block.
								boolean first = true;
								for (String s : clashes) {
									if (s.compareTo(myc.getTitle()) > 0) {
										first = false;
									}
								}

								g.setColor(clashColour);
								g.fillRect(startX, startY, endX - startX, endY
										- startY);
								g.setColor(clashTextColour);

								if (first) {
									g.drawString(myc.getTitle(), startX, startY
											+ g.getFontMetrics().getHeight()
											+ 1);
								}
								int i2 = 2;

								for (String s : clashes) {

									if (first) {
										g.drawString(s, startX, startY
												+ g.getFontMetrics()
														.getHeight() * i2 + 1);
									}
									i2++;
								}
							}
						}
					}
				}
			}
		}
		
		graphics.drawImage(buff, 0, 0, null);
	}

	/**
	 * Whole hours come from the distance below the top margin and the remainder becomes minutes,
	 * before start_time is added. With y = 108, a margin of 30 and 52.2 pixels per hour, h = 1 and
	 * m = (78 - 52.2) * 60 / 52.2, about 29, so Time(1, 29) is built.
	 */
	public Time getTimeAtPoint(Point p) {
		int h = (int) ((p.y - top_margin) / height_per_hour);
		int m = (int) (((p.y - top_margin - h * height_per_hour) * 60) / (height_per_hour));
		Time t = new Time(h, m);
		t.add(start_time);
		return t;
	}

	/**
	 * The cast truncates toward zero, so x = 226 with a 40-pixel margin and 92-pixel columns gives
	 * 186/92 = 2, Wednesday.
	 */
	public int getDayAtPoint(Point p) {
		return (int) ((p.x - left_margin) / width_per_day);
	}

	public void doHover(Point p, String c) {
		if (c != null) {
			this.setToolTipText(c);
		} else
			this.setToolTipText(null);
	}

	public static int getNearestHour(Time t) {
		return t.getNearestHour();
	}

	/**
	 * Indices 0 to 6 map to Mon to Sun, and any other value yields an empty string. fileIO.dayNum
	 * maps the weekday names back.
	 */
	public static String getDay(int day) {
		if (day == 0) {
			return "Mon";
		}
		if (day == 1) {
			return "Tue";
		}
		if (day == 2) {
			return "Wed";
		}
		if (day == 3) {
			return "Thu";
		}
		if (day == 4) {
			return "Fri";
		}
		if (day == 5) {
			return "Sat";
		}
		if (day == 6) {
			return "Sun";
		}
		return "";
	}

	private static float workOutFractionOfHour(int mins) {

		return mins / 60f;
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(500, 500);
	}

	public boolean isShow_weekends() {
		return show_weekends;
	}

	/**
	 * Switches between five and seven columns; the change shows on the next paint.
	 */
	public void setShow_weekends(boolean show_weekends) {
		this.show_weekends = show_weekends;
	}

}
