package app.extras

class MutableExtras : Extras {
  constructor() : this(EmptyExtras)

  /**
   * Collect the key value pairs of an existing [Extras] into a new [Extras] instance.
   *
   * @param initialExtras the existing [Extras] from which to collect existing key value pairs
   *   into a new mutable extras.
   */
  constructor(initialExtras: Extras) : super() {
    extras += initialExtras.extras
  }

  override fun <T> get(key: MutableExtrasKey<T>): T? {
    // The cast is unchecked. set ties each value's type to its key's T, so reading with the same
    // key gives back that type.
    @Suppress("UNCHECKED_CAST")
    return extras[key] as T?
  }

  /**
   * Associate the given [key] with the given [value].
   *
   * @param key the key to use when retrieving the item from the extras. Since this is a
   *   type-safe extra, you must provide the type in the key.
   * @param value the value to be associated with the key.
   */
  operator fun <T : Any> set(key: MutableExtrasKey<T>, value: T?) {
    extras[key] = value
  }
}
