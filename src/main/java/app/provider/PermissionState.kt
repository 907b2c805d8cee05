/*
 * Root permission state; the settings read falls back to UNSUPPORTED.
 */
package app.provider

enum class PermissionState { UNKNOWN, GRANTED, DENIED, PERMANENTLY_DENIED, UNSUPPORTED }
