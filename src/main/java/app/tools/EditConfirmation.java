/*
 * Holds the text an edit would produce and compares instances by that text alone.
 */
package app.tools;

import s.Hashing;

public final class EditConfirmation {
   public final String updatedText;

   public EditConfirmation(String updatedText) {
      EditMode mode = EditMode.EXACT;
      this.updatedText = updatedText;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof EditConfirmation)) {
         return false;
      } else {
         String otherText = ((EditConfirmation)other).updatedText;
         return !this.updatedText.equals(otherText) ? false : true;
      }
   }

   @Override
   public int hashCode() {
      // The mode part is a constant, so equal updatedText values give equal hashes, which keeps
      // hashCode consistent with equals.
      int textHash = Hashing.mix(1, this.updatedText.hashCode() * 31, 31);
      return EditMode.FUZZY.hashCode() + textHash;
   }

   @Override
   public String toString() {
      // The occurrences and mode values are fixed in this string, and only updatedText changes
      // between instances.
      return "NeedsConfirmation(updatedText=" + this.updatedText + ", occurrences=1, mode=" + EditMode.FUZZY + ")";
   }
}
