/*
 * Maps a row index to a lazy-list content type for a fixed item list, and every id branch behaves
 * the same way.
 */
package app.chat.ui

// Reads the row at the index and reports no content type for it
class IndexedItemAccessor(
    private val items: List<*>,
    private val _id: Int
) : Function1<Any, Any?> {
    override fun invoke(index: Any): Any? {
        return when (_id) {
            0 -> {
                // The element read is thrown away, but an index outside the list still throws
                // IndexOutOfBoundsException, and an index that is not a Number throws
                // ClassCastException.
                items[(index as Number).toInt()]
                null
            }
            1 -> {
                items[(index as Number).toInt()]
                null
            }
            2 -> {
                items[(index as Number).toInt()]
                null
            }
            3 -> {
                items[(index as Number).toInt()]
                null
            }
            4 -> {
                items[(index as Number).toInt()]
                null
            }
            5 -> {
                items[(index as Number).toInt()]
                null
            }
            6 -> {
                items[(index as Number).toInt()]
                null
            }
            else -> {
                items[(index as Number).toInt()]
                null
            }
        }
    }
}
