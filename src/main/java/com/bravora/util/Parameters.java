package com.bravora.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The list of values that a <code>Printf</code> call formats, in the order
 * they were added.
 */
public class Parameters {
    /**
     * The CVS ID
     */
    static final String CVS_ID = "$Id$";

    /**
     * The values in the order added.
     */
    private Vector m_parameters = new Vector();

    /**
     * Adds a value to the end of the list.
     *
     * @param p_value The value; a primitive comes in as its wrapper, such as
     *        <code>Integer</code> for an int.
     * @return This list, so that calls can be chained.
     */
    public Parameters add(Object p_value) {
        m_parameters.addElement(p_value);
        return this;
    } // add

    /**
     * @return The values in the order added.
     */
    public Enumeration parameters() {
        return m_parameters.elements();
    } // parameters

    /**
     * Removes all the values, so that the list can be used again.
     */
    public void clear() {
        m_parameters.removeAllElements();
    } // clear
} // class Parameters
