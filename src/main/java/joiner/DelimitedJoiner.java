/*
 * Mutable join state that the accumulator appends to and the combiner merges.
 */
package joiner;

public final class DelimitedJoiner {
   public StringBuilder buffer = new StringBuilder();
   public boolean first = true;
   public final String delimiter;

   public DelimitedJoiner(String delimiter) {
      this.delimiter = delimiter;
   }
}
