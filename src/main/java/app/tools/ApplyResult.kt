/*
 * Holds the edited text, how many occurrences were applied, and the edit mode.
 */
package app.tools

data class Apply(val updatedText: String, val occurrences: Int, val mode: EditMode)
