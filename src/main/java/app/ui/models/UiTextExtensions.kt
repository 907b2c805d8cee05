package app.ui.models

import android.content.Context

// The snackbar effects of app.chat.ui call contextTextValue as an extension under these two names.
fun UiText.resolveText(context: Context): String = contextTextValue(this, context)

fun UiText.resolveContextText(context: Context): String = contextTextValue(this, context)
