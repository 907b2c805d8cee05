/*
 * The engine a command ran on, stored with each root audit record.
 */
package app.provider

enum class ExecEngineType { STANDARD, ROOT, TERMUX }
