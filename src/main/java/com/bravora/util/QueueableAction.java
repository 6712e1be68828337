/*
 * Defines a one-method contract for work that implementers perform by calling execute.
 */
package com.bravora.util;

public interface QueueableAction {

    String CVS_ID = "$Id$";

    /**
     * Takes no arguments and returns nothing, so any result must be a side effect.
     */
    void execute();
}
