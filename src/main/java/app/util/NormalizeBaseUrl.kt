package app.util

/**
 * The base URL as stored: trimmed, without trailing slashes (paths are appended after a '/').
 */
fun String.normalizeBaseUrl(): String = trim().trimEnd('/')
