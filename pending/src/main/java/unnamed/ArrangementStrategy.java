/*
 * Computes where items go along one axis: arrange fills outPositions from the item sizes, total
 * size and layout direction. Spacing is 0 unless overridden.
 */
package unnamed;

public interface ArrangementStrategy {
   default float getSpacing() {
      return 0.0F;
   }

   void arrange(
         DensityScope density,
         int totalSize,
         int[] sizes,
         UiLayoutDirection layoutDirection,
         int[] outPositions
   );
}
