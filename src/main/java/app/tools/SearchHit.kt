/*
 * A plain value holding one search result's title, URL and snippet.
 */
package app.tools

data class SearchHit(val title: String, val url: String, val snippet: String)
