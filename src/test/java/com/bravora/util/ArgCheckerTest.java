/*
 * Checks ArgChecker against usage descriptions made of switches, named parameters, optional [ ]
 * blocks and | alternatives. The tests assert whether a command line is valid, which switches were
 * found and what value each parameter name received. Most cases build the argument array with
 * check(); some build it by hand or pass true as a third constructor argument to permit extra
 * arguments. The tests also check the fewest and most arguments a description allows, and that an
 * empty description is refused.
 */
package com.bravora.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArgCheckerTest {

    private static final String USAGE = "[ -v ] [ -o outfile ] infile";

    /**
     * Splits at single spaces. An empty line becomes an empty array, because "".split(" ") would
     * give one empty argument instead of none.
     */
    private static ArgChecker check(String p_description, String p_args) {
        return new ArgChecker(p_description, p_args.length() == 0
                ? new String[0] : p_args.split(" "));
    }

    @Test
    public void checksACommandLineAndNamesItsParts() {
        ArgChecker checker = check(USAGE, "-v -o out.txt in.txt");
        assertTrue(checker.isValid());
        assertTrue(checker.switchFound("-v"));
        assertTrue(checker.switchFound("-o"));
        assertEquals("out.txt", checker.paramNamed("outfile"));
        assertEquals("in.txt", checker.paramNamed("infile"));

        // Built by hand so that the space stays inside one argument.
        checker = new ArgChecker(USAGE, new String[] { "My File.txt" });
        assertTrue(checker.isValid());
        assertEquals("My File.txt", checker.paramNamed("infile"));

        checker = check(USAGE, "in.txt");
        assertTrue(checker.isValid());
        assertFalse(checker.switchFound("-v"));
        assertEquals("in.txt", checker.paramNamed("infile"));
    }

    @Test
    public void optionalBlocksNestedToo() {
        // -o needs its outfile and infile is still required, so two arguments cannot fill the
        // description. -x appears nowhere in the description.
        assertFalse(check(USAGE, "-o in.txt").isValid());
        assertFalse(check(USAGE, "-x in.txt").isValid());
        ArgChecker checker = check("[ -a [ -b bval ] ] file", "-a -b 1 f");
        assertTrue(checker.isValid());
        assertEquals("1", checker.paramNamed("bval"));
        assertEquals("f", checker.paramNamed("file"));
        // The whole optional block, nested block included, may be left out, which leaves only the
        // required file.
        assertTrue(check("file [ -o [ -a ] outfile ]", "f").isValid());
    }

    @Test
    public void alternatives() {
        String usage = "-add name | -remove name | -list";
        ArgChecker checker = check(usage, "-add bob");
        assertTrue(checker.isValid());
        assertEquals("bob", checker.paramNamed("name"));
        assertTrue(check(usage, "-list").isValid());
        assertFalse(check(usage, "-remove").isValid());
        // Permitted extras don't stand in for a required alternative
        assertFalse(new ArgChecker(usage, new String[0], true).isValid());
        assertFalse(new ArgChecker(usage, new String[] { "x" }, true).isValid());
        // Here the first alternative is an optional block, so it can match nothing and "x" is
        // taken as an extra.
        assertTrue(new ArgChecker("[ -v ] | -q", new String[] { "x" }, true).isValid());
    }

    @Test
    public void tooFewAndTooManyArgumentsWithAndWithoutPermittedExtras() {
        assertFalse(check(USAGE, "").isValid());
        assertFalse(check(USAGE, "a b").isValid());
        // One argument too many makes the line invalid unless the true argument permits extras.
        assertFalse(check("file [ -o outfile ]", "a b").isValid());
        assertTrue(new ArgChecker("file [ -o outfile ]",
                new String[] { "a", "b" }, true).isValid());
    }

    @Test
    public void countsTheArgumentsADescriptionTakes() {
        ArgChecker checker = check(USAGE, "");
        // USAGE takes at least 1 argument (infile) and at most 4 (-v, -o, outfile, infile). With
        // alternatives, the minimum is the shortest branch, -list, and the maximum the longest,
        // -add name.
        assertEquals(1, checker.minNumber(USAGE));
        assertEquals(4, checker.maxNumber(USAGE));
        assertEquals(1, checker.minNumber("-add name | -list"));
        assertEquals(2, checker.maxNumber("-add name | -list"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnEmptyDescription() {
        new ArgChecker("", new String[0]);
    }
}
