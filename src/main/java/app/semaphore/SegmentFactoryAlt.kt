package app.semaphore

// Creates the semaphore segment with the given id that follows prev.
object SegmentFactoryAlt : ((Long, SemaphoreSegment) -> SemaphoreSegment) {
    /**
     * Behaves the same as SegmentFactory, also passing 0 as the third argument.
     */
    override operator fun invoke(id: Long, prev: SemaphoreSegment): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)
}
