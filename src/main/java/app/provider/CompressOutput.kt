package app.provider

/** How much tool output is compacted before it goes back to the model. */
enum class CompressOutput { OFF, LITE, LOSSLESS, NORMAL, MAX }
