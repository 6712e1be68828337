package com.bravora.util;

public class Queue {

   static final String CVS_ID = "$Id$";

   // default size of queue
   private static final int DEFAULT_SIZE = 16;

   // queue state
   protected Object[] storage;
   protected int head = 0;
   protected int tail = 0;

   public Queue() {
	this(DEFAULT_SIZE);
   }

   public Queue(int initialSize) {
	// one slot always stays empty, so the usable capacity
	// is (initialSize - 1)
	storage = new Object[initialSize];
	head = 0;
	tail = 0;
   }


   public synchronized boolean enqueue(Object anObject) {
	if (isFull()) {
	   return false;
	}
	else {
	   storage[head] = anObject;
	   head = (head+1) % storage.length;
	   return true;
	}
   }


   public synchronized Object dequeue() {
	if (isEmpty()) {
	   return null;
	} else {
	   Object anItem = storage[tail];
	   tail = (tail+1) % storage.length;
	   return anItem;
	}
   }


   public synchronized boolean isFull() {
	// keep one empty spot so that head and tail don't
	// overlap during a "full"
	return (((head+1) % storage.length) == tail);
   }

   public synchronized boolean isEmpty() {
	return (head == tail);
   }

   public synchronized int capacity() {
	return storage.length - 1;
   }

   public synchronized int size() {
	// add the size of storage as well because head - tail
        // can be negative
	return (storage.length + head - tail) % storage.length;
   }

   public String toString() {
       StringBuffer sb = new StringBuffer();
       sb.append("Head: ");
       sb.append(head);
       sb.append(" tail: ");
       sb.append(tail);
       sb.append("\tsize: ");
       sb.append(size());
       sb.append(" capacity: ");
       sb.append(capacity());
       return sb.toString();
   }

}
