package app.ui.placeholder

/**
 * Supplier that always returns `null`.
 */
internal val NullSupplier: () -> Any? = { null }
