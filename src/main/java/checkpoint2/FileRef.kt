package checkpoint2

/**
 * A path inside a project: [path] relative to the root ("." for the root), [absolutePath] the
 * file system path (a document URI for SAF), [name] the text shown to the user.
 */
data class FileRef(val path: String, val absolutePath: String, val name: String)
