/*
 * Provides four direction heuristics. Two are fixed as LTR or RTL. The other two scan for the
 * first strong character and fall back to LTR or RTL when none decides.
 * DirectionHeuristic.isRtlText checks its arguments and uses the estimator when one is set, with
 * the fixed value as the fallback.
 */
package app.text;

public final class TextDirections {
   public static final FixedDirection LTR = new FixedDirection(null, false);
   public static final FixedDirection RTL = new FixedDirection(null, true);
   public static final FixedDirection FIRSTSTRONG_LTR;
   public static final FixedDirection FIRSTSTRONG_RTL;

   static {
      FirstStrongEstimator firstStrongEstimator = FirstStrongEstimator.INSTANCE;
      FIRSTSTRONG_LTR = new FixedDirection(firstStrongEstimator, false);
      FIRSTSTRONG_RTL = new FixedDirection(firstStrongEstimator, true);
   }

   public static final class FirstStrongEstimator implements TextDirections.DirectionEstimator {
      public static final FirstStrongEstimator INSTANCE = new FirstStrongEstimator();

      // Returns 0 for RTL, 1 for LTR and 2 while no strong character has decided it.
      public final int estimate(CharSequence charSequence, int count) {
         int result = 2;
         // The loop stops at the first character that sets 0 or 1, and characters that land in the
         // default branch keep the scan going.
         for (int i = 0; i < count && result == 2; i++) {
            // Directionality 0, 14 and 15 give 1; directionality 1, 2, 16 and 17 give 0; anything
            // else gives 2. Example: for " ab" the space gives 2 and "a" gives 1, so the scan
            // returns 1.
            byte directionality = Character.getDirectionality(charSequence.charAt(i));
            FixedDirection ltr = TextDirections.LTR;
            if (directionality != 0) {
               if (directionality == 1 || directionality == 2) {
                  result = 0;
                  continue;
               }
               switch (directionality) {
                  case 14:
                  case 15:
                     break;
                  case 16:
                  case 17:
                     result = 0;
                     continue;
                  default:
                     result = 2;
                     continue;
               }
            }
            result = 1;
         }
         return result;
      }
   }

   public abstract static class DirectionHeuristic {
      public final DirectionEstimator algorithm;

      public abstract boolean isRtl();

      public DirectionHeuristic(FirstStrongEstimator firstStrongEstimator) {
         this.algorithm = firstStrongEstimator;
      }

      public final boolean isRtlText(CharSequence charSequence, int count) {
         // Throws when the text is null, count is negative or count exceeds the length.
         if (charSequence == null || count < 0 || charSequence.length() - count < 0) {
            throw new IllegalArgumentException();
         }
         DirectionEstimator directionEstimator = this.algorithm;
         if (directionEstimator == null) {
            return isRtl();
         }
         int estimate = directionEstimator.estimate(charSequence, count);
         // A decided estimate wins. An undecided 2, as for empty or neutral-only text, falls back
         // to isRtl, so FIRSTSTRONG_LTR returns false and FIRSTSTRONG_RTL returns true for such
         // text.
         return estimate != 0 ? estimate != 1 ? isRtl() : false : true;
      }
   }

   public interface DirectionEstimator {
      int estimate(CharSequence charSequence, int count);
   }

   public static final class FixedDirection extends DirectionHeuristic {
      public final boolean value;

      @Override
      public final boolean isRtl() {
         return this.value;
      }

      public FixedDirection(FirstStrongEstimator firstStrongEstimator, boolean rtl) {
         super(firstStrongEstimator);
         this.value = rtl;
      }
   }
}
