package walter.timetable;

import java.io.Serializable;

/**
 * Class holds all the information related to a single class session:
 * its start and end time, day, trimester and location.
 */
class Class implements Comparable<Class>,  Serializable {
    Time start;
    Time end;
    int day;
    int trimester;
    public static final long serialVersionUID = -2961114499289846213L;
    private String location = "";
    
    public Class(Time s, Time e, int d, int t) {
        start = s;
        end = e;
        day = d;
        trimester = t;
    }        

    public Class(Time s, Time e, int d, int t, String location) {
        start = s;
        end = e;
        day = d;
        trimester = t;
        this.location = location;
    }        

    public Time getStart() {
        return start;
    }

    public void setStart(Time start) {
        this.start = start;
    }

    public Time getEnd() {
        return end;
    }

    public void setEnd(Time end) {
        this.end = end;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTrimester() {
        return trimester;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTrimester(int trimester) {
        this.trimester = trimester;
    }



  /**
   * Touching endpoints count as overlap, since the checks use <= and >=, so a class ending exactly
   * when c starts clashes with it.
   */
  public boolean overlap(Class c)
    {
        //classes in different trimesters or on different days never overlap
        if (trimester!=c.trimester) return false;
            if (day!=c.day) return false;

        //if c start is inside s
        if (start.compareTo(c.start)<=0 && end.compareTo(c.start)>=0) return true;

        //c end inside s
        if (start.compareTo(c.end)<=0 && end.compareTo(c.end)>=0) return true;

        //if c is inside s
        if (start.compareTo(c.start)>=0 && end.compareTo(c.end)<=0 )  return true;

        // Reaching here means neither end of c lies within this class, and this class does not lie
        // within c.
        return false;
    }

    /**
     * Takes a Class rather than an Object, so it is an overload and collections calling
     * equals(Object) never reach it. Location is ignored.
     */
    public boolean equals(Class o)
    {
        if (o.start.equals(start) && o.end.equals(end) && o.day==day && o.trimester==trimester) return true;
        return false;
    }

    public String toString()
    {
        return canvas.getDay(day)+" "+start+" - "+end+
            " T"+trimester;
    }

    public String toStringXML()
    {
        return "<lecture><trimester>"+trimester+"</trimester><day>"+canvas.getDay(day)+"</day><start>"+start+"</start><end>"+end+
            "</end><location>"+walter.utils.Utils.escapeXML(location)+"</location></lecture>";
    }

    /**
     * Built from toString, so it covers day, times and trimester like equals and ignores location.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Compares the current class object to another, first by trimester,
     * then by day and finally by start time.
     * @param c The class to compare it to
     * @return 1 if bigger, -1 if smaller and 0 if equal.
     */
    public int compareTo(Class c)
    {
        if (trimester < c.trimester) return -1;
        if (trimester > c.trimester) return 1;
        if (day < c.day) return -1;
        if (day > c.day) return 1;
        // Ties on trimester and day fall to start time alone. A TreeSet therefore keeps only one
        // of two classes sharing trimester, day and start.
        return start.compareTo(c.start);
    }
}
