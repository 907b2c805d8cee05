package app.selrarix

/** Function that always returns null. */
object NullSupplier : () -> Nothing? {
    /**
     * A Nothing? result can only be null, so this fits any () -> T? slot.
     */
    override operator fun invoke(): Nothing? = null
}
