/*
 * An immutable value holding a count n. Equality and hashing use only that count, and toString
 * renders, for example, Locked(n=3).
 */
package unnamed;

public final class Locked implements LockState {
   public final int count;

   public Locked(int n) {
      this.count = n;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Locked)) {
         return false;
      } else {
         Locked that = (Locked)other;
         return this.count == that.count;
      }
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.count);
   }

   @Override
   public final String toString() {
      int count = this.count;
      StringBuilder builder = new StringBuilder();
      builder.append("Locked(n=");
      builder.append(count);
      builder.append(")");
      return builder.toString();
   }
}
