package app.safety

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/** A document in a SAF tree (a project folder chosen by document URI), looked up one child at a time. */
class SafDocument private constructor(private val file: DocumentFile) {
    val uri: Uri get() = file.uri

    fun child(name: String): SafDocument? = file.findFile(name)?.let(::SafDocument)

    companion object {
        fun fromUri(context: Context, treeUri: Uri): SafDocument =
            SafDocument(requireNotNull(DocumentFile.fromTreeUri(context, treeUri)) { "Not a document tree: $treeUri" })
    }
}
