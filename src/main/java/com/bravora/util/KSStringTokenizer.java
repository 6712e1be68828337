package com.bravora.util;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Splits a String into tokens separated by white space or given delimiters, like
 * <code>java.util.StringTokenizer</code>, but can also step back a token.
 */
public class KSStringTokenizer {
    /**
     * The CVS ID
     */
    static final String CVS_ID = "$Id$";

    /**
     * All the tokens of the String.
     */
    private Vector m_tokens = new Vector();

    /**
     * The index of the next token to read.
     */
    private int m_next = 0;

    /**
     * Creates a tokenizer for the given String.
     *
     * @param p_string The String to split at white space.
     */
    public KSStringTokenizer(String p_string) {
        // The default delimiters are space, tab, newline, carriage return and form feed.
        this(p_string, " \t\n\r\f");
    } // KSStringTokenizer

    /**
     * Creates a tokenizer for the given String.
     *
     * @param p_string The String to split.
     * @param p_delimiters The characters that separate the tokens.
     */
    public KSStringTokenizer(String p_string, String p_delimiters) {
        // All tokens are split up front so that backup() can step back. Delimiters never come back
        // as tokens, so a String of only delimiters gives no tokens.
        StringTokenizer tokenizer = new StringTokenizer(p_string, p_delimiters);

        while (tokenizer.hasMoreTokens()) {
            m_tokens.addElement(tokenizer.nextToken());
        } // while
    } // KSStringTokenizer

    /**
     * @return True if there are tokens left to read.
     */
    public boolean hasMoreTokens() {
        return m_next < m_tokens.size();
    } // hasMoreTokens

    /**
     * @return The next token.
     * @exception java.util.NoSuchElementException
     *                If there are no tokens left.
     */
    public String nextToken() {
        if (!hasMoreTokens()) {
            throw new java.util.NoSuchElementException();
        } // if

        // Post-increment: the token at m_next is returned, then m_next moves on.
        return (String) m_tokens.elementAt(m_next++);
    } // nextToken

    /**
     * @return The number of tokens not read yet.
     */
    public int countTokens() {
        return m_tokens.size() - m_next;
    } // countTokens

    /**
     * Steps back one token, so that the next call to nextToken() gives the
     * last token read again.
     */
    public void backup() {
        // At the start this does nothing. Each call steps back one more token, so two calls reread
        // the last two tokens.
        if (m_next > 0) {
            m_next--;
        } // if
    } // backup
} // class KSStringTokenizer
