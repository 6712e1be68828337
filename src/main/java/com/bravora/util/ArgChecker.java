package com.bravora.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * ArgChecker: Command Line Argument Syntax Checker
 * 
 * Methods:
 * 
 * Public
 * -----------------------------------------
 * ArgChecker(String, String[]): String describes the structure of a
 * command line in the manner described below, and the String[] is the array of Strings from
 * the command line.
 * 
 * ArgChecker(String, String[], boolean): the boolean indicates whether or not 
 * extra arguments beyond the description are permitted.
 * 
 * boolean isValid(): Returns true if the ArgChecker was
 * constructed with a String that parallels the String[]; false otherwise. 
 * 
 * String getUsageString(): Returns the String this ArgChecker was created with.
 * 
 * String paramNamed(String): If the String names a parameter of the description, it returns the
 * argument matched to that parameter.
 * 
 * boolean switchFound(String): If the String parameter
 * key was matched to a switch in the command line this returns true.
 * 
 * int minNumber(String)
 * int maxNumber(String)
 * 
 * Package
 * -----------------------------------------
 * void dumpValues()
 * 
 * Private
 * -----------------------------------------
 * boolean isValid(KSStringTokenizer,String,boolean)
 * boolean match(String,String)
 * int numSections(String,char)
 * Vector firstTokens(String)
 * Vector seperateBlocks(String,char)
 * 
 * Description:
 * ArgChecker is designed to check the syntax of the command line of a
 * console application. ArgChecker validates a command-line by comparing it to
 * a description of its structure. It then provides methods to access named
 * arguments and switches.
 * <p>
 * The description is a sequence of tokens:
 * <ul>
 * <li>A token starting with '-' is a switch, which must appear literally.</li>
 * <li>Any other token names a parameter, which matches any argument not
 * starting with '-'.</li>
 * <li>"[" and "]" enclose an optional block.</li>
 * <li>"|" separates alternative blocks.</li>
 * </ul>
 * 
 * @version 2.0
 *
 */

public class ArgChecker {
    /**
     * The CVS ID
     */
    static final String CVS_ID = "$Id$";

    public static final String VERSION = "2.0";

    private String m_description = null;

    private String[] m_args = null;

    private boolean m_permitExtraArgs = false;

    /**
     * Maps each parameter name to the argument it matched. Only isValid fills it, so paramNamed
     * returns null until isValid has run.
     */
    private Hashtable m_values = null;

    /**
     * Holds Boolean.TRUE for each matched switch. Like m_values it is never cleared, so repeated
     * isValid calls add to earlier results.
     */
    private Hashtable m_flags = null;

    /**
     * Constructs an ArgChecker from the a String describing the arguments 
     * and a String[] from main representing the program's arguments.
     * 
     * @param p_description
     *            The description of the arguments
     * @param p_args
     *            The arguments
     * @param p_permitExtraArgs
     *            Whether extra tokens are valid.
     * @throws IllegalArgumentException
     *             If the description was null or empty.
     */
    public ArgChecker(String p_description, String[] p_args,
            boolean p_permitExtraArgs) throws IllegalArgumentException {
        if (p_description == null || p_description.length() == 0) {
            throw new IllegalArgumentException("description");
        }

        m_description = p_description;
        // p_args is not checked here; isValid reads its length, so it must be non-null by then.
        m_args = p_args;
        m_permitExtraArgs = p_permitExtraArgs;
        m_values = new Hashtable();
        m_flags = new Hashtable();
    } // ArgChecker

    /**
     * Constructs an ArgChecker from the a String describing the arguments 
     * and a String[] from main representing the program's arguments. This 
     * constructor assumes that you do not want extra arguments.
     * 
     * @param p_description
     *            The description of the Arguments
     * @param p_args
     *            The arguments from Main
     * @throws IllegalArgumentException
     *             If the description was null or empty.
     *
     */
    public ArgChecker(String p_description, String[] p_args)
            throws IllegalArgumentException {
        this(p_description, p_args, false);
    } // ArgChecker

    /**
     * @return The program description this object was constructed with.
     */
    public String getUsageString() {
        return m_description;
    } // getUsageString

    /**
     * @return True if the ArgChecker was constructed with a String that
     * parallels the String[]; false otherwise.
     */
    public boolean isValid() {
        String argString = "";
        int numArgs = m_args.length;

        for (int i = 0; i < numArgs; i++) {
            // NUL can't occur in an argument, so arguments with spaces stay whole
            argString = argString + m_args[i] + "\0";
        } // for

        return isValid(new KSStringTokenizer(argString, "\0"), m_description,
                m_permitExtraArgs);
    } // isValid

    /**
     * @param p_paramID
     *            The parameter of interest.
     * @return The value associated with the specified parameter, or null if the 
     *         parameter is not found in the arguments.
     */
    public String paramNamed(String p_paramID) {
        // Hashtable.get throws NullPointerException for a null name.
        return (String) m_values.get(p_paramID);
    } // paramNamed

    /**
     * @param p_switchID
     *            The switch of interest.
     * @return True if the switch was found in the arguments, false otherwise.
     */
    public boolean switchFound(String p_switchID) {
        return m_flags.get(p_switchID) != null;
    } // switchFound

    /**
     * Checks the remaining arguments against p_description and records matches as it goes. Matches
     * recorded before a later failure stay recorded.
     */
    private boolean isValid(KSStringTokenizer p_argTokenizer,
            String p_description, boolean p_permitExtraArgs) {
        if (numSections(p_description, '|') > 1) {
            Vector subBlocks;
            subBlocks = seperateBlocks(p_description, '|');

            // With no arguments left, the alternatives are valid only if at least one of them may
            // be empty.
            if (!p_argTokenizer.hasMoreTokens()) {
                for (int i = 0; i < subBlocks.size(); i++) {
                    if (minNumber((String) subBlocks.elementAt(i)) == 0) {
                        return true;
                    }
                } // end for

                return false; // If it got here, every block
                              // requires at least one argument
            } // end if

            int i, j;
            // The first argument must start exactly one alternative. A parameter name matches any
            // argument without '-', so two alternatives that both begin with a parameter give a
            // count of 2 for a plain argument. For "-a x | -b y" with "-b z", only "-b" matches,
            // so the second block is checked.
            String tok = p_argTokenizer.nextToken();
            int count = 0;
            Vector firsts;

            for (i = 0; i < subBlocks.size(); i++) {
                firsts = firstTokens((String) subBlocks.elementAt(i));

                for (j = 0; j < firsts.size(); j++) {
                    if (match((String) firsts.elementAt(j), tok)) {
                        count++;
                    }
                } // for j
            } // for i

            if (count == 0) {
                // No alternative starts with this argument. It is put back and counts only as an
                // extra argument, and only if the whole description may be empty.
                p_argTokenizer.backup();
                return p_permitExtraArgs && minNumber(p_description) == 0;
            } else if (count > 1) {
                return false;
            } else {
                for (i = 0; i < subBlocks.size(); i++) {
                    firsts = firstTokens((String) subBlocks.elementAt(i));

                    for (j = 0; j < firsts.size(); j++) {
                        if (match((String) firsts.elementAt(j), tok)) {
                            // Put back so the chosen alternative matches the same argument again
                            // as its first token.
                            p_argTokenizer.backup();
                            return isValid(p_argTokenizer,
                                    (String) subBlocks.elementAt(i),
                                    p_permitExtraArgs);
                        } // if
                    } // for j
                } // for i
            } // else
        } // end if

        // Bounds check before walking the description: for "-v [ -o out ] in", min is 2 and max is
        // 4.
        int min = minNumber(p_description);
        int max = maxNumber(p_description);

        if (p_argTokenizer.countTokens() < min) {
            return false;
        }

        if (p_argTokenizer.countTokens() > max) {
        // We are given more tokens than our maxNumber, so whether or not
        // we return false depends on if extra arguments are permitted.
            if (!p_permitExtraArgs) {
                return false;
            }
        }

        // Brackets and bars are compared as whole tokens, so they are recognised only when they
        // stand apart from names, as in "[ -v ]".
        KSStringTokenizer desTokenizer = new KSStringTokenizer(p_description);
        String tmpTok;
        String tok;
        // Tracks brackets in the description tokens left over once all arguments are used up.
        int optionalDepth = 0;

        // For each argument do...
        nextArgument: while (p_argTokenizer.hasMoreTokens()) {
            String currArgToken = p_argTokenizer.nextToken();
            // Search the description for a token matching the argument
            nextDescriptionToken: while (true) {
                if (!desTokenizer.hasMoreTokens()) {
                    // The description is used up, the rest are extra arguments
                    p_argTokenizer.backup();
                    return p_permitExtraArgs;
                } // if

                tok = desTokenizer.nextToken();

                // If the argument and description match, consume the matched
                // description
                // token and move on to the next argument
                if (match(currArgToken, tok)) {
                    // Store the matched argument
                    if (tok.charAt(0) == '-') {
                        // A name matched again overwrites the earlier entry.
                        m_flags.put(tok, Boolean.TRUE);
                    } else {
                        m_values.put(tok, currArgToken);
                    } // else

                    continue nextArgument; // Try to get a match for the next argument
                } else if (tok.equals("[") || tok.equals("]")
                        || tok.equals("|")) {
                    // The token was a description operator, so handle it

                    if (tok.equals("[")) {
                        // Collects the block up to its matching "]", counting nested brackets: for
                        // "[ -v [ n ] ] f" the block is "-v [ n ] ".
                        String optionalDescription = "";
                        int depth = 1;

                        while (desTokenizer.hasMoreTokens()) {
                            tmpTok = desTokenizer.nextToken();

                            if (tmpTok.equals("[")) {
                                depth++;
                            }

                            if (tmpTok.equals("]") && --depth == 0) {
                                Vector firsts = firstTokens(optionalDescription);

                                // See if our token matches any of the first
                                // tokens of the optional block; it must
                                // match only one of them
                                boolean matchMade = false;

                                // The argument must start the block in exactly one way; two
                                // matching first tokens make it ambiguous and invalid.
                                for (int i = 0; i < firsts.size(); i++) {
                                    if (match((String) firsts.elementAt(i),
                                            currArgToken)) {
                                        // If a token already was matched return
                                        // false
                                        if (matchMade) {
                                            return false;
                                        } // if

                                        matchMade = true;
                                    } // if
                                } // for

                                // If we made a match check the rest of the args
                                // against the optional block
                                // with extra args permited, otherwise skip the
                                // block continue with our search
                                if (matchMade) {
                                    p_argTokenizer.backup();

                                    // Extra arguments are permitted here so the block can stop at
                                    // its own end and leave the rest for the tokens after its "]".
                                    if (!isValid(p_argTokenizer,
                                            optionalDescription, true)) {
                                        return false;
                                    } else {
                                        // The optional block consumed what it
                                        // could, continue with the remaining
                                        // arguments
                                        continue nextArgument;
                                    } // if
                                } // if
                                else {
                                    // The argument cannot start this block, so the block is
                                    // skipped and the same argument is tried against the tokens
                                    // after its "]".
                                    continue nextDescriptionToken; // Try to find a match of the current
                                           // argument on the next
                                           // description token
                                } // else
                            } // if

                            optionalDescription += tmpTok + " ";
                        } // while

                        // A "[" without its matching "]".
                        return false; // invalid descriptor
                    } // if
                } else {
                    // A required description token that does not match
                    return false;
                } // else
            } // while
        } // while

        // All arguments are consumed, so every remaining description token
        // must lie within an optional block
        while (desTokenizer.hasMoreTokens()) {
            tok = desTokenizer.nextToken();

            // Any token outside brackets is required and has no argument left for it.
            if (tok.equals("]")) {
                optionalDepth--;
            } else if (tok.equals("[")) {
                optionalDepth++;
            } else if (optionalDepth == 0) {
                return false;
            } // else if
        } // while

        // An optional block left open is invalid
        if (optionalDepth != 0) {
            return false;
        }

        return true;
    } // isValid

    /**
     * Fewest arguments the description accepts: tokens outside brackets, or the smallest over "|"
     * alternatives. Returns -1 when brackets do not balance. "-a [ -b c ] d" gives 2 and "x | y z"
     * gives 1.
     */
    public int minNumber(String description) {
        KSStringTokenizer desTokenizer = new KSStringTokenizer(description);
        String token;
        int count = 0;

        if (numSections(description, '|') < 1) {
            return -1;
        } // if
        else if (numSections(description, '|') > 1) {
            Vector subBlocks = seperateBlocks(description, '|');
            int smallest = minNumber((String) subBlocks.elementAt(0));

            for (int i = 1; i < subBlocks.size(); i++) {
                if (minNumber((String) subBlocks.elementAt(i)) < smallest) {
                    smallest = minNumber((String) subBlocks.elementAt(i));
                } // if
            } // for

            return smallest;
        } // elseif
        else {
            int depth = 0;

            while (desTokenizer.hasMoreTokens()) {
                token = desTokenizer.nextToken();

                if (token.equals("[")) {
                    depth++;
                } // if
                else if (token.equals("]")) {
                    depth--;
                } // else if
                else {
                    if (depth == 0) {
                        count++;
                    } // if
                } // else
            } // while

            if (depth != 0) {
            // Brackets do not match
                return -1;
            } // if

            return count;
        } // else
    } // minNumber

    /**
     * Most arguments accepted: each token counts once and each optional block counts its own
     * maximum, taking the largest over alternatives. "[ a | b c ] d" gives 2 + 1 = 3.
     */
    public int maxNumber(String description) {
        KSStringTokenizer desTokenizer = new KSStringTokenizer(description);
        String token;
        int count = 0;

        if (numSections(description, '|') < 1) {
            return -1;
        } // if
        else if (numSections(description, '|') > 1) {
            Vector subBlocks = seperateBlocks(description, '|');
            int biggest = maxNumber((String) subBlocks.elementAt(0));

            for (int i = 1; i < subBlocks.size(); i++) {
                if (maxNumber((String) subBlocks.elementAt(i)) > biggest) {
                    biggest = maxNumber((String) subBlocks.elementAt(i));
                } // if
            } // for

            return biggest;
        } // elseif
        else {
            while (desTokenizer.hasMoreTokens()) {
                token = desTokenizer.nextToken();

                if (token.equals("[")) {
                    String optionalDescription = "";
                    String tmpTok;
                    int depth = 1;

                    while (desTokenizer.hasMoreTokens()) {
                        tmpTok = desTokenizer.nextToken();

                        if (tmpTok.equals("[")) {
                            depth++;
                        } // if

                        if (tmpTok.equals("]") && --depth == 0) {
                            count += maxNumber(optionalDescription);
                            break;
                        } // if

                        optionalDescription += tmpTok + " ";
                    } // while

                    if (depth != 0) {
                    // Brackets don't match
                        return -1;
                    } // if
                } // if
                else {
                    count++;
                } // else
            } // while

            return count;
        } // else
    } // maxNumber

    /**
     * Operators never match. A switch matches only the identical switch, and a parameter name
     * matches any argument not starting with '-'. Callers pass the pair in either order; only
     * p_tok is tested against the operators.
     */
    private boolean match(String p_arg, String p_tok) {
    // Match fails if this is the case
        if (p_tok.equals("[") || p_tok.equals("]") || p_tok.equals("|")) {
            return false;
        } // if

        if (p_arg.startsWith("-")) {
            if (!p_tok.startsWith("-")) {
                return false;
            }
        } // if
        else {
            if (p_tok.startsWith("-")) {
                return false;
            }
        } // else

        // Switches must match exactly
        if ((p_arg.charAt(0) == '-') && (p_tok.charAt(0) == '-')) {
            if (!p_arg.equals(p_tok)) {
                return false;
            } // if
            else {
                return true;
            } // else
        } // if
        else {
            return true;
        } // else
    } // match

    /*
     * Collects the tokens that may appear first in the description, looking
     * into leading optional blocks. Returns null if the brackets do not match.
     */
    private Vector firstTokens(String p_description) {
        KSStringTokenizer tokenizer = new KSStringTokenizer(p_description);
        Vector firsts = new Vector();
        Vector subFirsts;
        String tok = "";
        String tmpTok = "";

        while (tokenizer.hasMoreTokens()) {
            tok = tokenizer.nextToken();

            // A leading optional block may be skipped, so its first tokens are added and the scan
            // goes on: "[ -v ] [ -q ] file" yields -v, -q and file.
            if (tok.equals("[")) {
                String optionalDescription = "";
                int depth = 1;

                while (tokenizer.hasMoreTokens()) {
                    tmpTok = tokenizer.nextToken();

                    if (tmpTok.equals("[")) {
                        depth++;
                    } // if

                    if (tmpTok.equals("]") && --depth == 0) {
                        subFirsts = firstTokens(optionalDescription);

                        if (subFirsts == null) {
                            return null; // invalid descriptor
                        } // if

                        for (int i = 0; i < subFirsts.size(); i++) {
                            firsts.addElement(subFirsts.elementAt(i));
                        } // for

                        break;
                    } // if

                    optionalDescription += tmpTok + " ";
                } // while

                if (depth != 0) {
                    return null;
                } // if
            } // if
            else {
                // The first required token ends the scan.
                firsts.addElement(tok);
                break;
            } // else
        } // while

        return firsts;
    } // firstTokens

    /**
     * Counts blocks split by p_sep outside brackets. "a | [ b | c ]" gives 2, a description
     * without separators gives 1, and unbalanced brackets give 0. Any token starting with p_sep
     * counts as a separator.
     */
    private int numSections(String p_description, char p_sep) {
        int depth = 0;
        int numSections = 1;
        KSStringTokenizer tokenizer = new KSStringTokenizer(p_description);
        String tok;

        while (tokenizer.hasMoreTokens()) {
            tok = tokenizer.nextToken();

            if (tok.equals("[")) {
                depth++;
            } // if
            else if (tok.equals("]")) {
                depth--;
            } // else if
            else {
                if (tok.charAt(0) == p_sep) {
                    if (depth == 0) {
                    // Only if we are outside brackets
                        numSections++;
                    } // if
                } // if
            } // else
        } // while

        if (depth != 0) {
            return 0;
        } // if

        return numSections;
    } // numSections

    /**
     * Splits at separators outside brackets, drops the separators and trims each block: "-a x | -b
     * y" gives "-a x" and "-b y". Unbalanced brackets give an empty Vector, since numSections then
     * returns 0.
     */
    private Vector seperateBlocks(String p_description, char p_sep) {
        int numSections = numSections(p_description, p_sep);

        int i = 0;
        int depth = 0;
        Vector sections = new Vector();
        String currBlock = "";
        KSStringTokenizer tokenizer = new KSStringTokenizer(p_description);

        for (i = 0; i < numSections; i++) {
            while (tokenizer.hasMoreTokens()) {
                String tok = tokenizer.nextToken();

                // The separator is tested before the depth changes; inside brackets it stays part
                // of the block.
                if (tok.charAt(0) == p_sep) {
                    if (depth == 0) {
                    // Only outside brackets
                        break;
                    } // if
                } // if

                currBlock += tok + " ";

                if (tok.equals("[")) {
                    depth++;
                } // if

                if (tok.equals("]")) {
                    depth--;
                } // if
            } // end while

            sections.addElement(currBlock.trim());
            currBlock = "";
        } // end for

        return sections;
    } // seperateBlock

    /**
     * Prints switch names under "Keys", then parameter name and value pairs. Hashtable keys come
     * back in no defined order.
     */
    void dumpValues() {
        System.out.println("Keys");
        Enumeration keys = m_flags.keys();
        String key;

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            System.out.println("   " + key);
        } // while

        System.out.println("Values");
        keys = m_values.keys();

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            System.out.println("   " + key + " -> " + (m_values.get(key)));
        } // while
    } // dumpValues
} // class ArgChecker
