package app.project

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import java.io.File

/**
 * The folder behind a project path or a SAF tree URI: an absolute path as it is, a tree of the
 * primary volume ("…/tree/primary:Foo") as that folder of shared storage; anything else gives null.
 */
fun projectDirectory(context: Context, pathOrTreeUri: String?): File? {
    val value = pathOrTreeUri?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    if (value.startsWith("/")) return File(value)
    val uri = Uri.parse(value)
    if (uri.scheme != "content") return null
    val documentId = runCatching { DocumentsContract.getTreeDocumentId(uri) }.getOrNull() ?: return null
    if (!documentId.startsWith("primary:")) return null
    return File(Environment.getExternalStorageDirectory(), documentId.removePrefix("primary:"))
}
