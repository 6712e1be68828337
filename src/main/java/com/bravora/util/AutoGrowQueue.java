package com.bravora.util;

/**
 * A queue that automatically grows when enqueued if there is no room.
 */
public class AutoGrowQueue extends Queue {
    /**
     * The CVS ID
     */
    static final String CVS_ID = "$Id$";

    /**
     * How much to grow the queue when adding an object.
     */
    private static final int GROW_INCREMENT = 16;

    /**
     * Creates an auto grow queue of default size.
     */
    public AutoGrowQueue() {
        super();
    } // AutoGrowQueue

    /**
     * Creates an auto grow queue of the specified capacity.
     *
     * @param initialSize The minimum size of the queue.
     */
    public AutoGrowQueue(int initialSize) {
        super(initialSize);
    } // AutoGrowQueue

    /**
     * Inserts the given Object into this queue and automatically grows the
     * queue if necessary.
     *
     * @param anObject the Object to add to this Queue.
     * @return true if the Object was inserted, false otherwise.
     */
    public synchronized boolean enqueue(Object anObject) {
	if (isFull()) {
	    grow(GROW_INCREMENT);
	}

	return super.enqueue(anObject);
    } // enqueue

    /**
     * Grows the queue by the specified number of elements.
     *
     * @param theGrowIncrement How many elements to add to the queue.
     */
    protected synchronized void grow(int theGrowIncrement) {
	Object[] temp = new Object[storage.length + theGrowIncrement];
	int index = 0;
	int p = tail;

	while (p != head) {
	    temp[index++] = storage[p];
	    p = (p + 1) % storage.length;
	} // while

	storage = temp;
	head = index; // Indexes always the next available position
	tail = 0;
    } // grow
} // class AutoGrowQueue
