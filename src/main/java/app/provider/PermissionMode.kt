/*
 * Permission mode setting; MANUAL is read when nothing valid is stored.
 */
package app.provider

enum class PermissionMode { MANUAL, WORKSPACE, READ_ONLY, FULL_ACCESS }
