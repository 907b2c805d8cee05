package checkpoint2;

import java.io.IOException;

import callbacks.ChunkCallback;
import coroutines.Continuation;
import flow.Flow;

/**
 * Writes and deletes report through a ChunkCallback. Restore and copy take a Continuation and may
 * throw IOException.
 */
public interface CheckpointStore {
   /**
    * Shared companion instance, reachable through the interface.
    */
   CheckpointStoreCompanion Companion = CheckpointStoreCompanion.INSTANCE;

   Object restore(FileRef file, Continuation continuation) throws IOException;

   Object writeLong(FileRef file, long value, ChunkCallback callback);

   Object writeBytes(FileRef file, byte[] data, ChunkCallback callback);

   Object delete(FileRef file, ChunkCallback callback);

   Flow getChild(FileRef file, int index);

   FileRef resolve(final String name, final boolean create);

   Object copy(FileRef file, boolean flag, Continuation continuation) throws IOException;

   CheckpointKind getKind();

   Boolean exists2(final FileRef file);
}
