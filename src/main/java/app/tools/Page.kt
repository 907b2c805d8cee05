/*
 * Groups a URL, an optional type and text into one value.
 */
package app.tools

data class Page(
    val url: String,
    val type: String?,
    val text: String
)
