package walter.timetable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import javax.swing.JOptionPane;

public class VUWSiteParser {
    private String title;
    private String url;
    private boolean isAlch;

    public VUWSiteParser(String title, int year) {
        this.title = title;
        isAlch=false;
        if(timetable.doAlch && this.title.toUpperCase().contains("ALCH")) {
            System.out.println("Old title is "+this.title);
            this.title = this.title.toUpperCase().replace("ALCH","CHEM");
            isAlch = true;
            System.out.println("New title is "+this.title);
        }
        this.url= fileIO.getURLFromCourseCode(this.title, year);
    }

    /**
     * Tries to make a course from a website
     * @return A course made from a website
     */
    public Course MakeMeACourse(){
        return MakeMeACourse(-1,-1); // No year or CRN? We'll ask the user
    }

    /**
     * Tries to make a course from a website, given the year
     * @param year The year of the course
     * @return A course made from a website
     */
    public Course MakeMeACourse(int year) {
        return MakeMeACourse(year, -1); // No CRN? We'll ask the user
    }

    /**
     *  Attempts to make a course from a website, given year and CRN
     * @param year The year of the course
     * @param crn The CRN of the course
     * @return A course made from a website
     */

    public Course MakeMeACourse(int year, int crn) {
        // The page is downloaded once and every field below is parsed from this same HTML string.
        String initialPage = fileIO.loadPage(this.url);
        System.out.println("The points value is \n\n"+getPoints(initialPage));
        System.out.println("The description is \n\n"+getLongName(initialPage));
        if(crn==-1) { // No CRN? We'll ask the user.
            List<String> crns = getValidCRNsAllYear(initialPage, year);
            // Relabel each CRN with the trimesters it is offered in
            for(int i=0;i<crns.size();i++) {
                String newTrim = getCRNumberFromString(crns.get(i))+"";
                if(crns.get(i).contains("+")) {
                    // Cuts the "(x+y)" group around the '+' out of the label, assuming one
                    // character sits between '(' and '+'. For "12345 (1+2)", bIndex is 6 and
                    // eIndex is 11, leaving "12345 ".
                    int bIndex = crns.get(i).indexOf("+")-2;
                    int eIndex = crns.get(i).indexOf(")",bIndex)+1;
                    newTrim = crns.get(i).substring(0,bIndex) + crns.get(i).substring(eIndex);
                }
                List<Integer> trims = getTrimestersOfCrnAndYear(initialPage, getCRNumberFromString(crns.get(i)), year);
                newTrim += "(";
                for(Integer tri:trims) {
                    newTrim+=tri+"+";
                }
                // Drops the trailing '+' so that trimesters [1,2] read "(1+2)".
                newTrim = newTrim.substring(0,newTrim.length()-1);
                newTrim += ")";
                crns.set(i,newTrim);
            }
            Object[] triArray = crns.toArray();
            for(Object o:triArray)
                System.out.println(o);
            // Don't bother to ask which CRN should be used if there's only one CRN.
            int crnChoice = (triArray.length==1) ? 0 : JOptionPane.showOptionDialog(null, "Pick a CRN for "+title, "Which CRN?",
                    JOptionPane.OK_OPTION, JOptionPane.QUESTION_MESSAGE, null, triArray, triArray[0]);
            // The dialog returns the index of the chosen label, which indexes triArray, or -1 when
            // it is closed without a pick, which makes no course. The leading number is then
            // parsed back out of that label, e.g. "12345(1+2)" gives 12345.
            if (crnChoice == JOptionPane.CLOSED_OPTION)
                return null;
            crn = getCRNumberFromString(triArray[crnChoice].toString());

        }
        Set<Class> classSet = makeMeSomeClasses(initialPage, year, crn);
        String triString = "";
        for(Integer i:getTrimestersOfCrnAndYear(initialPage, crn, year)) {
            triString += i+",";
        }
        String propTitle = title;
        if(isAlch) {
            // The constructor swapped ALCH for CHEM for the lookup. This restores the ALCH prefix
            // over the first four characters, e.g. "CHEM101" becomes "ALCH101".
            propTitle = "ALCH"+title.substring(4);
        }
        // Removes the trailing comma, e.g. "1,2," becomes "1,2".
        triString = triString.substring(0,triString.length()-1);
        int trimester = fileIO.getProperTrimesterInt(triString);
        Course course = new Course(propTitle, trimester, getPoints(initialPage));
        course.setFull_name(getLongName(initialPage));
        course.setCrn(""+crn);
        course.addClasses(classSet);
        return course;
    }

    // FIND VALUES IN HTML

    /**
     * Returns the number of points for a course given the raw HTML.
     * @param wholePage the raw HTML
     * @return the number of points
     */
    private int getPoints(String wholePage) {
        // (points)</h2>
        int pointsindex = wholePage.indexOf("points</h2>");
        // Takes the two characters before the space ahead of "points</h2>". For "15 points</h2>"
        // this is "15". Anything non-numeric gives 0.
        String pString = wholePage.substring(pointsindex-3, pointsindex-1);
        if(walter.utils.Utils.isInteger(pString)) {
            return Integer.parseInt(pString);
        }
        return 0; // Shouldn't happen
    }

    /**
     * Processes the raw HTML to find the long name of the course
     * @param wholePage the raw HTML
     * @return The long name of the course
     */
    private String getLongName(String wholePage) {
        int sIndex = wholePage.indexOf("<h1 class=\"page_title\">");
        int eIndex = wholePage.indexOf("</h1>",sIndex);
        // The name is the text between the page_title heading and the next "</h1>".
        sIndex += "<h1 class=\"page_title\">".length();
        return wholePage.substring(sIndex,eIndex);
    }

    /**
     * Creates and returns a set of classes
     * @param wholePage the raw HTML
     * @param year the year of the course
     * @param crn the CRN of the course
     * @return the set of classes
     */
    private Set<Class> makeMeSomeClasses(String wholePage, int year, int crn) {
        Set<Class> classes = new HashSet<>();
        getTrimestersOfCrnAndYear(wholePage, crn, year);
        int sIndex = wholePage.indexOf("CRN "+crn);
        int eIndex = wholePage.indexOf("</ol>",sIndex);
        String partPage = wholePage.substring(sIndex,eIndex);
        int startDates = partPage.indexOf("Teaching dates");
        int endDates = partPage.indexOf("</p>",startDates);
        String dates = partPage.substring(startDates,endDates);
        int startLines = partPage.indexOf("<li");
        String line = partPage.substring(startLines);
        // The "Teaching dates" paragraph is put in front of the list items so that
        // processLineOfTable can find a month name and pick the trimester.
        Set<Class> c = processLineOfTable(dates+"//"+line);
        if(c!=null)
            classes.addAll(c);
        return classes;
    }

    /**
     * Returns the raw HTML string of each course & CRN with a trimester in the year given
     * @param wholePage the raw HTML
     * @param year the year of the course
     * @param trimester the trimester 1-3 of the course
     * @return the raw HTML string of each course & CRN with a trimester in the year given
     */
    private List<String> getValidCRNs(String wholePage, int year, int trimester) {
        List<String> list = new ArrayList<String>();
        String page = wholePage;
        int sIndex = page.indexOf("<h2>CRN ");
        if(sIndex==-1)
            return list;
        // 8 is the length of "<h2>CRN ", so the candidate starts at the CRN digits.
        page = page.substring(sIndex+8);
        do {
            int eIndex = page.indexOf("</h2>",0);
            String candidate = page.substring(0,eIndex);
            int tIndexStart = page.indexOf("<h3>Trimester ");
            int tIndexEnd = page.indexOf("</h3>");
            // 14 is the length of "<h3>Trimester ". The trimester is matched by substring, so
            // "1/2" matches both 1 and 2.
            String triString = page.substring(tIndexStart+14,tIndexEnd);
            if(triString.contains(trimester+""))
                list.add(candidate+"("+triString+")");
            sIndex = page.indexOf("<h2>CRN ");
            page = page.substring(sIndex+8);
        }
        while (sIndex != -1);
        return list;
    }

    /**
     * Returns the raw HTML string of each course & CRN with a trimester in the year given
     * @param wholePage the raw HTML
     * @param year the year of the course
     * @return the raw HTML string of each course & CRN with a trimester in the year given
     */
    private List<String> getValidCRNsAllYear(String wholePage, int year) {
        List<String> list = new ArrayList<String>();
        for(int i=1;i<4;i++) {
            List<String> temp = getValidCRNs(wholePage, year, i);
            for(String s:temp) {
                // Entries are compared as whole strings, including their trimester text, and
                // first-seen order is kept.
                if(!list.contains(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }



    /**
     * Returns a list of all years when the course existed
     * @param page The raw HTML
     * @return a list of all years when the course existed
     */
    private List<Integer> getValidYears(String page) {
        Set<Integer> years = new HashSet<>();
        int sIndex = page.indexOf("<title>");
        // The year is read from brackets in the title, e.g. "(2016)" gives 2016.
        sIndex = page.indexOf('(',sIndex);
        int eIndex = page.indexOf(')',sIndex);
        String year = page.substring(sIndex+1, eIndex);
        if(walter.utils.Utils.isInteger(year))
            years.add(Integer.parseInt(year));
        return new ArrayList<Integer>(years);
    }

    /**
     * Returns a list of the trimesters a CRN and year are offered
     * @param page The raw HTML
     * @param crn The crn of the course
     * @param year The year of the course
     * @return A list of the trimesters a CRN and year are offered
     */
    private List<Integer> getTrimestersOfCrnAndYear(String page, int crn, int year) {
        List<Integer> trimesters = new ArrayList<Integer>();
        for(int i=1;i<=3;i++) {
            List<String> crns = getValidCRNs(page, year, i);
            for(String s:crns) {
                if(getCRNumberFromString(s)==crn)
                    if(!trimesters.contains(i)) {
                        trimesters.add(i);
                        System.out.println(crn + " is offering in T" + i);
                    }
            }
        }
        return trimesters;
    }

    /**
     * Turns a "CRN String" of format 12345 (BLAH) to
     * just "12345"
     * @param tri the CRN String of format 12345 (BLAH)
     * @return the CRN number as an integer
     */
    private int getCRNumberFromString(String tri) {
        // Keeps only the leading token, so "12345 (BLAH)" and "12345(1)" both become 12345.
        // Non-digit text throws NumberFormatException.
        if(tri.contains(" "))
            tri=tri.substring(0,tri.indexOf(' '));
        if(tri.contains("("))
            tri=tri.substring(0,tri.indexOf('('));
        return Integer.parseInt(tri);
    }

    private String getAbbrOfBuilding(String buildingName) {
        if(buildingName.equals("Easterfield"))
            return "EA";
        if(buildingName.equals("New Kirk"))
            return "KK";
        if(buildingName.equals("Cotton"))
            return "CO";
        if(buildingName.equals("Hugh Mackenzie"))
            return "HM";
        if(buildingName.equals("Maclaurin"))
            return "MC";
        if(buildingName.equals("Hunter"))
            return "HU";
        if(buildingName.equals("Murphy"))
            return "MY";
        if(buildingName.equals("Rutherford House"))
            return "RH";
        if(buildingName.equals("Government Buildings"))
            return "GB";
        if(buildingName.equals("Old Kirk"))
            return "OK";
        if(buildingName.equals("Laby"))
            return "LB";
        if(buildingName.equals("Railway West Wing"))
            return "RWW";
        if(buildingName.equals("Alan MacDiarmid Building"))
            return "AM";
        // Buildings without a mapping get "??".
        return "??";
    }

    // FIND TIMES AND LOCATIONS

    private Set<walter.timetable.Class> processLineOfTable(String line) {
        // Strips up to two leading line-break characters, for example a CRLF pair.
        if(line.charAt(0)=='\r' || line.charAt(0)=='\n')
            line=line.substring(1);
        if(line.charAt(0)=='\r' || line.charAt(0)=='\n')
            line=line.substring(1);
        if(line.charAt(0)=='=')
            line = line.substring(line.indexOf("<td>"));
        // Returns null if none of these month names appear. The caller checks for null. The July
        // check runs after the February/March check, so July wins if both are present. February
        // means trimester 1 only without November or December, as trimester 3 runs into February.
        if (line.contains("February") || line.contains("March") || line.contains("July") || line.contains("November") || line.contains("December")) {
            int trimester = 3; // Otherwise it's a trimester 3 course
            if ((line.contains("February") && !line.contains("November") && !line.contains("December")) || line.contains("March"))
                trimester = 1; // If it starts in February or March, it's a trimester 1 course
            if (line.contains("July"))
                trimester = 2;
            Set<Class> classset = new HashSet<>();
            do { // Each list item holds the days, time and location of a class
                String classLine = line.substring(line.indexOf("<li"),line.indexOf("</li"));
                line=line.substring(line.indexOf("</li>")+4);
                int dayStart = classLine.indexOf("<div class=\"col\">");
                int dayEnd = classLine.indexOf("</div>",dayStart);
                int timeStart = classLine.indexOf("<div class=\"col\">",dayEnd);
                int timeEnd = classLine.indexOf("</div>",timeStart);
                int locStart = classLine.indexOf("<div class=\"col\">",timeEnd);
                int locEnd = classLine.indexOf("</div>",locStart);
                // 17 is the length of `<div class="col">`. Each item holds three such columns:
                // days, time, then location.
                String day = classLine.substring(dayStart+17,dayEnd);
                String time = classLine.substring(timeStart+17,timeEnd);
                String loc = classLine.substring(locStart+17,locEnd);
                int[] days = daysFromCSVString(day);
                // The time reads like "09:00 - 10:50". The start is the first five characters and
                // the end is whatever follows "- ".
                Time startTime = new Time(time.substring(0,5));
                time = time.substring(time.indexOf("- ")+2);
                Time endTime = new Time(time);
                for(Integer i:days) {
                    // One Class is made per listed day. Only the last space-separated word of the
                    // location is kept.
                    walter.timetable.Class cl = new walter.timetable.Class(startTime, endTime, i, trimester, loc.substring(loc.lastIndexOf(' ')+1));
                    classset.add(cl);
                }
            }
            while(line.contains("<li"));
            return classset;
        }
        return null;
    }

    private int[] daysFromCSVString(String csv) {
        Scanner s = new Scanner(csv).useDelimiter(", ");
        // The array is sized by the comma count, so "Mon, Wed, Fri" gives {0,2,4}.
        int number = csv.split(",").length;
        int[] returnValues = new int[number];
        int i=0;
        while(s.hasNext()) {
            String day = s.next();
            returnValues[i++]=dayNum(day);
        }
        return returnValues;
    }

    private int dayNum(String s) {
        // Only the first three letters are used, Mon=0 through Fri=4, and anything else gives -1.
        // A day shorter than three characters throws.
        if(s.substring(0,3).equals("Mon"))
            return 0;
        if(s.substring(0,3).equals("Tue"))
            return 1;
        if(s.substring(0,3).equals("Wed"))
            return 2;
        if(s.substring(0,3).equals("Thu"))
            return 3;
        if(s.substring(0,3).equals("Fri"))
            return 4;
        return -1;
    }

    private String getLocationString(String building, String room) {
        String locale = getAbbrOfBuilding(building);
        // A lecture-theatre room drops its "LT" prefix, e.g. Hunter and "LT323" give "HU323". A
        // room shorter than two characters throws.
        if(room.substring(0,2).equals("LT"))
            locale += room.substring(2);
        else
            locale += room;
        return locale;
    }
}
