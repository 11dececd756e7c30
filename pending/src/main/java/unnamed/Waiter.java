/*
 * Tracks the timeout state of waiters through shared static structures: one lock, its condition, a
 * queue starting with room for eight waiters, and an idle limit of 60 seconds stored in both
 * milliseconds and nanoseconds. enter and tryExit must alternate. enter moves a waiter from idle
 * to waiting and schedules it under the lock, and tryExit resets the waiter to idle and reports
 * whether it had timed out.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class Waiter extends Timeout {
   public static Waiter head;
   public static final ItemQueue queue;
   public static final ReentrantLock lock;
   public static final Condition available;
   public static final char idleTimeoutMillis;
   public static final long idleTimeoutNanos;

   // 0 = idle, 1 = waiting, 2 = timed out
   public byte state;
   public long timeoutAt;
   public int heapIndex = -1;

   static {
      ItemQueue created = new ItemQueue((byte)7, false);
      created.items = new Waiter[8];
      queue = created;
      lock = new ReentrantLock();
      Condition condition = lock.newCondition();
      available = condition;
      idleTimeoutMillis = '\uea60';
      idleTimeoutNanos = 60000000000L;
   }

   public final void enter() {
      long timeoutNanos = this.timeoutNanos;
      boolean hasDeadline = this.hasDeadline;
      // A waiter with no timeout and no deadline is never scheduled and its state stays 0, so the
      // later tryExit returns false.
      if (timeoutNanos == 0L && !hasDeadline) {
         return;
      }

      ReentrantLock lock = Waiter.lock;
      lock.lock();
      try {
         // A second enter without a tryExit in between finds state 1 and throws.
         if (this.state != 0) {
            throw new IllegalStateException("Unbalanced enter/exit");
         }

         this.state = 1;
         TimeoutScheduler.schedule(this);
      } finally {
         lock.unlock();
      }
   }

   public final boolean tryExit() {
      ReentrantLock lock = Waiter.lock;
      lock.lock();
      try {
         byte previous = this.state;
         this.state = 0;
         // A waiter still waiting had not fired, so it is taken out of the queue and false is
         // returned. Only a previous state of 2 yields true.
         if (previous == 1) {
            queue.remove(this);
            return false;
         }

         return previous == 2;
      } finally {
         lock.unlock();
      }
   }

   public void wakeUp() {
   }
}
