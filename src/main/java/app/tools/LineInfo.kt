/*
 * Holds one line's start and end offsets together with its content.
 */
package app.tools

data class LineInfo(val start: Int, val end: Int, val content: String)
