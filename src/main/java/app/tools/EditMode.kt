package app.tools

/** How edit found the text it replaces. */
enum class EditMode { EXACT, WHITESPACE, FUZZY }
