/*
 * Supplies a value by kind: kind 0 returns a fresh random UUID string, and every other kind
 * returns null.
 */
package app.task

import java.util.UUID

class UuidSupplier(
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> UUID.randomUUID().toString()
            1 -> null
            2 -> null
            else -> null
        }

    companion object {
        val UUID_SOURCE = UuidSupplier(0)
        val EMPTY_FIRST = UuidSupplier(1)
        val EMPTY_SECOND = UuidSupplier(2)
    }
}
