/*
 * Deletes a directory tree bottom-up when passed to Files.walkFileTree: each file is removed as it
 * is visited, and each directory only after all its contents, when postVisitDirectory runs.
 */
package app.project

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

class RecursiveDeleteVisitor : SimpleFileVisitor<Path>() {
    @Throws(IOException::class)
    override fun visitFile(
        file: Path,
        attrs: BasicFileAttributes,
    ): FileVisitResult {
        Files.deleteIfExists(file)
        return FileVisitResult.CONTINUE
    }

    @Throws(IOException::class)
    override fun postVisitDirectory(
        dir: Path,
        exception: IOException?,
    ): FileVisitResult {
        // An error from traversing the directory is rethrown, so that directory is not deleted.
        if (exception != null) throw exception
        Files.deleteIfExists(dir)
        return FileVisitResult.CONTINUE
    }
}
