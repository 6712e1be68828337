package com.bravora.util;

/**
 * Simple queue for processing actions in the background.
 */
public class ActionQueue extends Thread {
    /**
     * The CVS ID
     */
    static final String CVS_ID = "$Id$";

    /**
     * The actions queued for processing.
     */
    private Queue actions = null;

    /**
     * Creates an action queue.
     */
    public ActionQueue() {
        super("ActionQueue");
        actions = new AutoGrowQueue();
        // The thread starts before the constructor returns, so the queue must be assigned first or
        // run would lock on null.
        start();
    } // ActionQueue

    /**
     * Submits an action for processing.
     * 
     * @param anAction
     *            The action.
     */
    public void submit(QueueableAction anAction) {
        synchronized (actions) {
            actions.enqueue(anAction);
            // Enqueue and notify share the lock with the emptiness check in run, so a new action
            // cannot arrive between that check and the wait unnoticed.
            actions.notify();
        } // synchronized on actions
    } // submit

    /**
     * Processes the actions in the queue.
     */
    public void run() {
        QueueableAction anAction = null;

        while (true) {
            // Wait until there is an action to perform
            synchronized (actions) {
                try {
                    while (actions.isEmpty()) {
                        actions.wait();
                    }
                } catch (InterruptedException ex) {
                    // Try again
                }
            } // synchronized

            while (!actions.isEmpty()) {
                anAction = (QueueableAction) actions.dequeue();
                try {
                    anAction.execute();
                } catch (RuntimeException ex) {
                    // A failed action must not stop the actions after it
                    ex.printStackTrace();
                }
            } // while actions still in queue
        } // while forever
    } // run
} // class ActionQueue
