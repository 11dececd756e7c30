/*
 * An immutable holder for one SourceValue reference, fixed at construction.
 */
package unnamed;

public final class SourceHolder {
   public final SourceValue source;

   public SourceHolder(SourceValue source) {
      this.source = source;
   }
}
