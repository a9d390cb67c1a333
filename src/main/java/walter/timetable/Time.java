/*
 * Holds an hour and minute value that can be parsed from "H" or "H:M" text, is ordered and hashed
 * by total minutes, and is combined by add, subtract and difference. Times print as zero-padded
 * "HH:MM".
 */
package walter.timetable;

import java.io.Serializable;

class Time implements Comparable<Time>, Serializable {
	
	private int hours;
	private int minutes;
	public static final long serialVersionUID = -9056804803095017640L;
	
	public Time(String time){
		// Text without a colon is read as whole hours, so minutes stay at their default of 0.
		if (!time.contains(":")){
			hours = Integer.parseInt(time);
		}else{
			
			int pos = time.indexOf(':');
			String hrs = time.substring(0,pos);
			String mins = time.substring(pos+1);
			hours = Integer.parseInt(hrs);
			minutes = Integer.parseInt(mins);
		}
		
	}
	
	public Time(int time){
		this.hours = time;
		this.minutes = 0;
	}
	
	public Time(int h, int m){
		this.hours = h;
		this.minutes = m;
	}
	
	public int getHours(){
		return hours;
	}
	
	public int getMinutes(){
		return minutes;
	}
	
	public int getNearestHour(){
		// Rounds up only above 30 minutes: 9:31 gives 10, 9:30 gives 9.
		return (getMinutes() > 30? getHours()+1:getHours());
	}
	
	public boolean equals(Object o){
		Time to = (Time)o;
		return (to.minutes == this.minutes && to.hours == this.hours);
	}

	public int hashCode(){
		// Total minutes since 0:00, so equal times give equal hashes; 9:05 hashes to 545.
		return hours * 60 + minutes;
	}

	public int compareTo(Time t) {

		if (this.hours < t.hours)
			return -1;
		if (this.hours > t.hours)
			return 1;
		if (this.minutes < t.minutes)
			return -1;
		if (this.minutes > t.minutes)
			return 1;
		return 0;
	}

	public Time difference(Time other){
		int h1 = this.hours;
		int h2 = other.getHours();
		int m1 = this.minutes;
		int m2 = other.getMinutes();
		
		
		// Borrows an hour when minutes go negative: 10:15 minus 8:45 gives md=-30, so h1 becomes 9
		// and md 30, yielding "01:30".
		int md = m1-m2;
		if (md < 0){
			h1--;
			md+=60;
		}
		int hd = h1-h2;
		
		String hrs = ""+hd;
		if (hd < 10)
			hrs = "0"+hrs;
		String mins = ""+md;
		if (md < 10)
			mins = "0"+mins;

		return new Time(hrs+":"+mins);
	}
	
	public void subtract(Time t){
		this.minutes = this.minutes - t.minutes;
		this.hours =this.hours -  t.hours;
		// Normalises after subtracting: 10:15 minus 8:45 first gives 2 hours and -30 minutes,
		// which becomes 1:30.
		while (this.minutes < 0){
			this.minutes +=60;
			this.hours -=1;
		}
	}
	public void add(Time t){
		this.minutes = this.minutes + t.minutes;
		this.hours = this.hours + t.hours;
		// Carries in both directions: 9:50 plus 0:20 gives 70 minutes, which becomes 10:10.
		while (this.minutes >= 60){
			this.minutes -=60;
			this.hours +=1;
		}
		while (this.minutes < 0){
			this.minutes +=60;
			this.hours -=1;
		}
	}
	
	public String toString(){
		
		// Pads each part to two digits, so 9 hours 5 minutes prints as "09:05".
		String hrs = ""+hours;
		if (hours < 10)
			hrs = "0"+hrs;
		String mins = ""+minutes;
		if (minutes < 10)
			mins = "0"+mins;
		
		return(hrs+":"+mins);

	}
	
	
}
