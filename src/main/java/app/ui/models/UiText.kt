package app.ui.models

/**
 * Text a view model hands to the UI: a string resource with its format arguments, or a plain
 * string. `contextTextValue` (with a Context) and `textValue` (in composition) turn it into the
 * string shown.
 */
sealed interface UiText

data class ResourceText(val resId: Int, val args: List<Any?> = emptyList()) : UiText

data class PlainText(val value: String) : UiText
