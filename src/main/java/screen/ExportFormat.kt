/*
 * The two formats a chat export can be written in.
 */
package screen

enum class ExportFormat { MARKDOWN, JSON }
