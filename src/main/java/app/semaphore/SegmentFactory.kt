package app.semaphore

// Creates the semaphore segment with the given id that follows prev.
object SegmentFactory : ((Long, SemaphoreSegment) -> SemaphoreSegment) {
    /**
     * As a singleton function object, it can be passed as a factory without allocating a lambda.
     */
    override operator fun invoke(id: Long, prev: SemaphoreSegment): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)
}
