/*
 * Holds the message text for a rejected request.
 */
package app.tools

data class Rejected(val message: String)
