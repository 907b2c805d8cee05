/*
 * Holds one selectable enum value, which may be null, with its display label and optional
 * description.
 */
package app.settings.ui

data class ChoiceOption<T : Enum<T>>(
    val label: String,
    val value: T?,
    val description: String?
)
