/*
 * Checks three queue classes. Queue must be first in, first out and refuse items past its
 * capacity. AutoGrowQueue must keep its order while it grows. ActionQueue must run submitted
 * actions in order on its own thread and keep going after one throws.
 */
package com.bravora.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class QueueTest {

    @Test
    public void queueIsFirstInFirstOutUpToItsCapacity() {
        Queue queue = new Queue(4);
        for (int i = 0; i < queue.capacity(); i++) {
            assertTrue(queue.enqueue("item" + i));
        }
        // The fourth dequeue must give null, so the loop can have added only three items.
        // capacity() for a queue built with 4 is therefore expected to be 3.
        assertFalse(queue.enqueue("one too many"));
        assertEquals("item0", queue.dequeue());
        assertEquals("item1", queue.dequeue());
        assertEquals("item2", queue.dequeue());
        assertNull(queue.dequeue());
    }

    @Test
    public void autoGrowQueueKeepsTheOrderWhileItGrows() {
        Queue queue = new AutoGrowQueue(4);
        queue.enqueue(Integer.valueOf(0));
        queue.enqueue(Integer.valueOf(1));
        assertEquals(Integer.valueOf(0), queue.dequeue());
        // the ring wraps before its first growth, not before its second
        for (int i = 2; i <= 40; i++) {
            assertTrue(queue.enqueue(Integer.valueOf(i)));
        }
        // All of 1 to 40 must come out in order, across every growth of the queue.
        for (int i = 1; i <= 40; i++) {
            assertEquals(Integer.valueOf(i), queue.dequeue());
        }
        assertTrue(queue.isEmpty());
    }

    @Test
    public void actionQueueRunsActionsInOrderOnItsOwnThread() throws Exception {
        ActionQueue actionQueue = new ActionQueue();
        final Vector order = new Vector();
        final Vector threads = new Vector();
        // The latch counts only the five recording actions, not the failing one.
        final CountDownLatch done = new CountDownLatch(5);
        // A failing action must not stop the ones after it
        actionQueue.submit(new QueueableAction() {
            public void execute() {
                throw new IllegalStateException("failing action");
            }
        });
        for (int i = 0; i < 5; i++) {
            final Integer number = Integer.valueOf(i);
            actionQueue.submit(new QueueableAction() {
                public void execute() {
                    order.addElement(number);
                    threads.addElement(Thread.currentThread());
                    done.countDown();
                }
            });
        }
        // Waits at most 10 seconds, so a stalled queue fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        for (int i = 0; i < 5; i++) {
            assertEquals(Integer.valueOf(i), order.elementAt(i));
            // Every action must have run on the ActionQueue object itself, which means ActionQueue
            // is the thread that runs them.
            assertSame(actionQueue, threads.elementAt(i));
        }
    }
}
