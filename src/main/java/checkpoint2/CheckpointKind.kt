package checkpoint2

/** Which file system a [CheckpointStore] works through. */
enum class CheckpointKind { STANDARD, ROOT, SAF }
