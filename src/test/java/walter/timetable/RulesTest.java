/*
 * Checks, with no windows, the rules the other tests rely on: Course's trimester bit mask, parsing
 * and arithmetic of Time, and when two Class objects overlap.
 */
package walter.timetable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on: Course's trimester mask, Time, Class.overlap.
 */
class RulesTest {

	@Test
	void trimesterMask() {
		// Mask 5 is binary 101, the bits for trimesters 1 and 3; adding 2 and removing 1 then
		// gives 110, shown as "2,3".
		Course c = new Course("MATH101", 5, 15);
		assertTrue(c.isTrimester(1));
		assertFalse(c.isTrimester(2));
		assertTrue(c.isTrimester(3));
		assertEquals("1,3", c.getCommadTrimesterString());
		assertArrayEquals(new int[] { 1, 3 }, c.getIntArrayOfTrimesters());
		assertArrayEquals(new String[] { "1", "3" }, c.getStrArrayOfTrimesters());
		c.addTrimester(2);
		c.removeTrimester(1);
		assertEquals("2,3", c.getCommadTrimesterString());
		c.clearTrimesters();
		assertEquals("", c.getCommadTrimesterString());
		// A comma list turns into the same mask with empty entries skipped: "1,,3," gives 1 + 4 =
		// 5.
		assertEquals(5, fileIO.getProperTrimesterInt("1,,3,"));
	}

	@Test
	void timeParsingAndArithmetic() {
		assertEquals("09:00", new Time("9").toString());
		assertEquals("13:05", new Time("13:05").toString());
		assertEquals("00:30", new Time("10:15").difference(new Time("9:45")).toString());
		Time t = new Time("10:15");
		t.subtract(new Time("0:30"));
		assertEquals("09:45", t.toString());
		t.add(new Time(1, 20));
		assertEquals("11:05", t.toString());
		// A negative minute count subtracts: 11:05 minus 10 minutes is 10:55.
		t.add(new Time(0, -10));
		assertEquals("10:55", t.toString());
		// Half past rounds down and 31 minutes past rounds up.
		assertEquals(9, new Time("9:30").getNearestHour());
		assertEquals(10, new Time("9:31").getNearestHour());
		assertTrue(new Time("9:59").compareTo(new Time(10)) < 0);
		assertEquals(0, new Time("10:00").compareTo(new Time(10)));
	}

	@Test
	void classOverlap() {
		Class a = new Class(new Time(9), new Time(10), 0, 1);
		assertTrue(a.overlap(new Class(new Time("9:30"), new Time(11), 0, 1)));
		assertTrue(a.overlap(new Class(new Time(8), new Time("9:10"), 0, 1)));
		assertTrue(a.overlap(new Class(new Time(8), new Time(11), 0, 1)));
		assertTrue(new Class(new Time(8), new Time(11), 0, 1).overlap(a));
		// Touching ends clash.
		assertTrue(a.overlap(new Class(new Time(10), new Time(11), 0, 1)));
		assertFalse(a.overlap(new Class(new Time("10:01"), new Time(11), 0, 1)));
		// A different day or trimester never overlaps, even with identical times.
		assertFalse(a.overlap(new Class(new Time(9), new Time(10), 1, 1)));
		assertFalse(a.overlap(new Class(new Time(9), new Time(10), 0, 2)));
	}
}
