/*
 * Interface language choice; SYSTEM is read when nothing valid is stored.
 */
package app.provider

enum class LanguageSetting { SYSTEM, ENGLISH, CHINESE }
