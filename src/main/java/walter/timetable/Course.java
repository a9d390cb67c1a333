/*
 * Keeps one course's details and its class sessions, and writes them out as a line-based text
 * record or as XML. The course holds the trimesters it runs in as a bitmask where trimester t is
 * bit t-1, along with its colours and an enabled flag. Sessions live in a TreeSet ordered by
 * Class.compareTo, so iteration runs by trimester, then day, then start time, and every output and
 * the edit dialog's list see that order. The CourseLine widget is transient and is rebuilt by
 * initCourseLine, and setEnabled pushes state changes to it when one is present.
 */
package walter.timetable;

import java.awt.Color;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contains the class structure + trimester
 * Interfaces with CourseLine to manage gui items
 */
class Course implements Comparable<Course>, Serializable {
    /**
     * A session with the same trimester, day and start as one already held compares equal, so add
     * leaves the set unchanged even if the end time differs.
     */
    Set<Class> times = new TreeSet<Class>();
    /**
     * Not serialized, so it is null after deserialization until initCourseLine runs, which is why
     * setEnabled checks it.
     */
    transient CourseLine cl;
    /**
     * This is a bitmask, not a number: the default 1 means trimester 1 only, and 7 means all
     * three.
     */
    private int trimester = 1;
    private String title;
    private String full_name = " ";
    private String crn = " ";
    private int points;
    private Color color = Color.BLUE;
    private Color text_color = Color.WHITE;
    private boolean enabled = true;
    public static final long serialVersionUID = 89493824723L;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The CourseLine override ignores its argument and reads isEnabled back, so passing true
        // still sets the button label to match the new flag.
        if (cl != null)
         cl.setEnabled(true);
    }

    public Color getColor() {
        return color;
    }
    
    public Color getTextColor()
    {
      return text_color;
    }

    public String getTitle() {
        return title;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public void setTrimester(int trimester) {
        this.trimester = trimester;
    }



    /**
     * The trimester argument is stored as it is, so callers pass a bitmask, such as 5 for
     * trimesters 1 and 3.
     */
    public Course(String name, int trimester, int points)
    {
        this.trimester = trimester;
        this.points = points;
        title = name;
    }

    public void addClass(int day, Time start, Time end, int trimester)
    {
        Class c = new Class(start,end,day,trimester);
        times.add(c);
    }

    public void addClass(int day, Time start, Time end, int trimester, String location)
    {
        Class c = new Class(start,end,day,trimester, location);
        times.add(c);
    }

    public void initCourseLine(cManager cm, gui g)
    {
        // Creates a fresh CourseLine, then re-applies the current flag so its button label
        // matches.
        cl = new CourseLine(this);
        setEnabled(isEnabled());
    }


    public void addClass(Class c)
    {
        times.add(c);
    }

    public void addClasses(Set<Class> c)
    {
        for (Class cl: c) addClass(cl);
    }

    public void setColours(Color main, Color text)
    {
      color = main;    
      text_color = text;
    }

    public String toString()
    {
        String s;
        // Record layout, one value per line: title, full name, trimester mask, points, CRN,
        // enabled as 1 or 0, block colour as r,g,b, text colour, then the session count followed
        // by day, start and end for each session; a session's own trimester is not written.
        s=title+"\n"+getFull_name()+"\n"+trimester+"\n"+points+"\n"+crn+"\n"+
        (enabled?1:0) + "\n" + color.getRed() + "," +color.getGreen() + "," +color.getBlue()
        + "\n"+  text_color.getRed() + "," +text_color.getGreen() + "," +text_color.getBlue()+"\n" +
        + times.size() + "\n";
        for (Class c: times)
        {
            s+=c.getDay()+"\n"+ c.getStart().toString()+"\n"+
                c.getEnd().toString()+"\n";
        }
        return s;
    }

    public String toXMLString()
    {
        String s;
        // The title goes in the name attribute, every tag value passes through escapeXML, and
        // trimesters are written as a comma list such as 1,3 rather than as the mask.
        s="<course name=\""+walter.utils.Utils.escapeXML(title)+"\">\n"+xmlTag("trimester",""+getCommadTrimesterString())+"\n"+
            xmlTag("points",""+points)+"\n"+xmlTag("crn",""+crn)+"\n"+
        xmlTag("enabled",enabled?"true":"false")+"\n"+
            xmlTag("bcolour",
                    color.getRed() + "," +color.getGreen() + "," +color.getBlue()
            )+"\n"+
            xmlTag("tcolour",
                    text_color.getRed() + "," +text_color.getGreen() + "," +text_color.getBlue()
            )+
            "\n"+ xmlTag("name",getFull_name()) +"\n";
        for (Class c: times)
        {
            s+=c.toStringXML()+"\n";
        }
        s+="</course>";
        return s;
    }

    private String xmlTag(String tagname, String value)
    {
      return "<"+tagname+">"+walter.utils.Utils.escapeXML(value)+"</"+tagname+">";
    }

    public int compareTo(Course c)
    {
        // Courses are ordered by title alone, so two courses with the same title compare equal.
        return title.compareTo(c.getTitle());
    }

  public String getFull_name() {
    return full_name;
  }

  public void setFull_name(String full_name) {
    this.full_name = full_name;
    
    //replace Chemistry and chemistry w alchemy (science)
    if (timetable.doAlch && 
            getTitle().toUpperCase().startsWith("ALCH"))
    {
        this.full_name = this.full_name.replace("Chemistry", "Alchemy");
        this.full_name = this.full_name.replace("chemistry", "alchemy");
        this.full_name = this.full_name.replace("Chemical", "Alchemical");
        this.full_name = this.full_name.replace("chemical", "alchemical");
    }

  }

  public String getCrn() {
    return crn;
  }

  public void setCrn(String crn) {
    this.crn = crn;
  }
  
  public boolean hasClassAt(Class c, int trimester)
  {
  
    //may not have something at the same time in a different
    //trimester, but a case may arrive where it is important.
    if (!isTrimester(trimester)) return false;
        
    for (Class cl: times)
    {
      if (cl.overlap(c)) return true;
    }
    return false;
  }
  
  public String getCommadTrimesterString()
  {
    // An empty mask gives an empty string here instead of reaching the trailing-comma trim.
    if (trimester==0) return "";

    String s="";
    
    if (isTrimester(1)) s+="1,";
    if (isTrimester(2)) s+="2,";
    if (isTrimester(3)) s+="3,";
    
    // Drops the trailing comma: mask 5 builds "1,3," and returns "1,3".
    s = s.substring(0,s.length()-1);
    
    return s;
  }
  
  public boolean isTrimester(int trimester)
  {
    // Turns a trimester number into its bit: 1 gives 1, 2 gives 2 and 3 gives 4.
    trimester = (int)Math.pow(2,trimester-1);
    
    if ((this.trimester&trimester)==trimester) return true;
    
    return false;
    
  }
  
  public void addTrimester(int trimester)
  {
    trimester = (int)Math.pow(2,trimester-1);
    
    this.trimester |= trimester;
  }
    
  public void removeTrimester(int trimester)
  {
    trimester = (int)Math.pow(2,trimester-1);
    
    // By De Morgan's law this clears the bit: removing trimester 2 (bit value 2) from mask 7 gives
    // 5.
    this.trimester = ~((~this.trimester) | trimester);
  }
  
    public void clearTrimesters() { trimester = 0; }
    
  public int[] getIntArrayOfTrimesters()
  {
    // Counts first so the array is exactly sized, then fills it in ascending order; mask 6 gives
    // {2, 3}.
    int count = 0;
    
    if (isTrimester(1)) count++;
    if (isTrimester(2)) count++;
    if (isTrimester(3)) count++;
    
    int[] out;
    out = new int[count];
    
    count = 0;
    if (isTrimester(1)) out[count++] = 1;
    if (isTrimester(2)) out[count++] = 2;
    if (isTrimester(3)) out[count++] = 3;  
    
    return out;
  }
  
  public String[] getStrArrayOfTrimesters()
  {
    // Uses the same two passes as the int version; these strings fill the add-class dialog and are
    // parsed back there with Integer.parseInt.
    int count = 0;
    
    if (isTrimester(1)) count++;
    if (isTrimester(2)) count++;
    if (isTrimester(3)) count++;
    
    String[] out;
    out = new String[count];
    
    count = 0;
    if (isTrimester(1)) out[count++] = "1";
    if (isTrimester(2)) out[count++] = "2";
    if (isTrimester(3)) out[count++] = "3";  
    
    return out;
  }
  
  
}
