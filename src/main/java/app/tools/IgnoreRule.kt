/*
 * Holds one compiled ignore pattern with its directory-only and negation flags.
 */
package app.tools

data class Rule(
    val pattern: Regex,
    val directoryOnly: Boolean,
    val negated: Boolean,
)
