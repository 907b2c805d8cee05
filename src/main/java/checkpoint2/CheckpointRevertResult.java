/*
 * Holds four counts from rolling back a checkpoint: steps undone, files restored, files deleted
 * and backups removed. The fields are final and set once by the constructor, and equality, hashing
 * and the text form all compare or show the same four counts.
 */
package checkpoint2;

public final class CheckpointRevertResult {
   public final int stepsRolledBack;
   public final int restoredFiles;
   public final int deletedFiles;
   public final int removedBackups;

   public CheckpointRevertResult(int stepsRolledBack, int restoredFiles, int deletedFiles, int removedBackups) {
      this.stepsRolledBack = stepsRolledBack;
      this.restoredFiles = restoredFiles;
      this.deletedFiles = deletedFiles;
      this.removedBackups = removedBackups;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CheckpointRevertResult)) {
         return false;
      } else {
         CheckpointRevertResult result = (CheckpointRevertResult)other;
         if (this.stepsRolledBack != result.stepsRolledBack) {
            return false;
         } else if (this.restoredFiles != result.restoredFiles) {
            return false;
         } else if (this.deletedFiles != result.deletedFiles) {
            return false;
         } else {
            return this.removedBackups == result.removedBackups;
         }
      }
   }

   /**
    * With counts 1, 2, 3 and 4 the hash is ((1*31+2)*31+3)*31+4 = 31810.
    */
   @Override
   public int hashCode() {
      // Each step folds one field into the running hash with a multiplier of 31
      return Integer.hashCode(this.removedBackups) + (Integer.hashCode(this.deletedFiles) + (Integer.hashCode(this.restoredFiles) + Integer.hashCode(this.stepsRolledBack) * 31) * 31) * 31;
   }

   @Override
   public String toString() {
      // Fields print in declaration order, e.g. CheckpointRevertResult(stepsRolledBack=1,
      // restoredFiles=2, deletedFiles=3, removedBackups=4).
      return "CheckpointRevertResult(stepsRolledBack=" + this.stepsRolledBack + ", restoredFiles=" + this.restoredFiles + ", deletedFiles=" + this.deletedFiles + ", removedBackups=" + this.removedBackups + ")";
   }
}
