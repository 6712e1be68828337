/*
 * Checks Printf's conversions, flags, widths and precisions through sprintf. It also checks that
 * sbufprintf appends to a StringBuffer, wprintf writes to a Writer, and printf and errprintf write
 * to System.out and System.err. Output sent to the standard streams is caught by capture(), which
 * swaps the streams only for the length of one run. Further tests cover how missing or mismatched
 * values are marked, literal percent signs, and comma grouping.
 */
package com.bravora.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;

import org.junit.Test;

public class PrintfFormatTest {

    /**
     * JUnit makes a new instance for each test method, so p starts empty in each test. The chained
     * add() calls supply the values for each format.
     */
    private final Parameters p = new Parameters();

    @Test
    public void formatsEachConversionToEachTarget() {
        assertEquals("ff FF 0xff 0XFF", Printf.sprintf("%x %X %#x %#X",
                p.add(255).add(255).add(255).add(255)));
        assertEquals("-0042|+0042|42   |  42 ", Printf.sprintf(
                "%05d|%+05d|%l5d|%c5d", p.add(-42).add(42).add(42).add(42)));
        assertEquals("abc|  xyz|abcde", Printf.sprintf("%s|%5s|%.5s",
                p.add("abc").add("xyz").add("abcdefgh")));
        assertEquals("t|F", Printf.sprintf("%#b|%#B", p.add(true).add(false)));
        assertEquals("3.142|   2.50", Printf.sprintf("%.3f|%7.2f",
                p.add(3.14159).add(2.5)));
        // * takes the width, 6, from the first value and then formats 9 in that width.
        assertEquals("|     9|", Printf.sprintf("|%*d|", p.add(6).add(9)));
        assertEquals("  q|", Printf.sprintf("%3c|", p.add('q')));

        StringBuffer sb = new StringBuffer("n=");
        Printf.sbufprintf(sb, "%d", p.add(7));
        assertEquals("n=7", sb.toString());

        StringWriter w = new StringWriter();
        Printf.wprintf(w, "%s!", p.add("hi"));
        assertEquals("hi!", w.toString());

        String[] written = capture(() -> {
            Printf.printf("out %d", p.add(1));
            Printf.errprintf("err %d", p.add(2));
        });
        assertEquals("out 1", written[0]);
        assertEquals("err 2", written[1]);
    }

    @Test
    public void marksMissingAndWrongValuesAndKeepsAFormatWithoutParameters() {
        // A missing value shows as ??? in the three-wide field. A value of the wrong type shows as
        // a single ?. A format given no Parameters comes back unchanged, %% included.
        assertEquals("1 ???", Printf.sprintf("%d %3d", p.add(1)));
        assertEquals("?|?", Printf.sprintf("%d|%s", p.add("x").add(3)));
        assertEquals("%d%%", Printf.sprintf("%d%%"));
    }

    @Test
    public void literalPercentBareCharAndCommasWithoutPrecision() {
        assertEquals("50% of 8", Printf.sprintf("%d%% of %d", p.add(50).add(8)));
        assertEquals("50%", Printf.sprintf("%d%%", p.add(50)));
        // A lone % at the end of the format prints as %.
        assertEquals("50%", Printf.sprintf("%d%", p.add(50)));
        assertEquals("z", Printf.sprintf("%c", p.add('z')));
        assertEquals("z|y", Printf.sprintf("%c|%c", p.add('z').add('y')));
        // 25 centered in a width of 8 gets 3 spaces on each side.
        assertEquals("|   25   |", Printf.sprintf("|%c8d|", p.add(25)));
        // # with f adds thousands commas. Without a precision the value is rounded to a whole
        // number, so 1234567.5 becomes 1,234,568.
        assertEquals("1,234,568", Printf.sprintf("%#f", p.add(1234567.5)));
        assertEquals("999", Printf.sprintf("%#f", p.add(999.0)));
        assertEquals("-1,234.57", Printf.sprintf("%#.2f", p.add(-1234.567)));
    }

    @Test
    public void demoPrintsWhatItsCommentsPromise() {
        String out = capture(() -> PrintfTest.main(new String[0]))[0];
        assertTrue(out.contains("c3 C3 0xc3 0XC3"));
        assertTrue(out.contains("|   25   |"));
        assertTrue(out.contains("t f T F"));
    }

    // runs p_run and gives what it wrote to System.out and to System.err
    private static String[] capture(Runnable p_run) {
        // The old streams are put back in finally, so a run that throws cannot leave later output
        // redirected.
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            p_run.run();
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        return new String[] { out.toString(), err.toString() };
    }
}
