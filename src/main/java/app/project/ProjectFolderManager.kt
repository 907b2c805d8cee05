/*
 * Picks how a project's folder is reached, trying in turn a root-backed store, a direct file-path
 * store, and a storage-access-framework tree store, and throws a user-facing KamiError when none
 * applies. Each chosen workspace passes through ensureWritable before it is returned. That check
 * writes a marker file if it is absent, so a folder that cannot be written fails here rather than
 * later. listFiles and readFile resolve the workspace again on every call and then work through
 * its store.
 */
package app.project

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import app.error.KamiError
import app.provider.PermissionState
import app.provider.Project
import app.root.RootManager
import app.domain.SettingsRepository
import checkpoint2.Workspace
import checkpoint2.FileInfo
import checkpoint2.WorkspaceProvider
import androidx.core.content.ContextCompat
import java.io.File
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList

class ProjectFolderManager(
    private val context: Context,
    private val rootManager: RootManager,
    private val settingsRepository: SettingsRepository
) : WorkspaceProvider {

    override suspend fun resolveProjectFolder(project: Project): Workspace {
        val settings = settingsRepository.settings.first()
        val rootValue = project.rootPath.trim()
        // A blank or whitespace-only safUri becomes null, so it never counts as a tree URI below.
        val uriValue = project.safUri?.trim()?.takeIf { it.isNotEmpty() }

        // Root is used only when all five conditions hold. A relative rootPath such as "proj"
        // skips this branch even when root is granted.
        if (settings.rootEnabled && settings.rootConsentGranted &&
            settings.rootStateCache == PermissionState.GRANTED &&
            rootValue.startsWith("/") && rootManager.hasGrantedRoot()
        ) {
            // Only the Workspace construction is inside runCatching. If construction fails,
            // resolution falls through to the direct-path branch, but an exception from
            // ensureWritable inside onSuccess propagates.
            runCatching {
                Workspace(
                    projectId = project.id,
                    name = project.name,
                    rootPath = rootValue,
                    store = RootFileSystem(rootValue)
                )
            }.onSuccess { workspace ->
                ensureWritable(workspace)
                // This is a non-local return, which leaves resolveProjectFolder with the root
                // workspace.
                return workspace
            }
        }

        val directFile = projectDirectory(context, uriValue)
        // An absolute rootPath wins over the directory derived from the URI. For example,
        // "/storage/emulated/0/Proj" is used as is and is marked shared storage.
        val directPath = (if (rootValue.startsWith("/")) rootValue else null) ?: directFile?.absolutePath
        val isDirectory = directPath != null && File(directPath).isDirectory
        val isSharedStorage = directPath != null &&
            (directPath.startsWith("/storage/") || directPath.startsWith("/sdcard/"))
        // On Android 11 and later, full access means the all-files-access grant. On earlier
        // versions it means holding WRITE_EXTERNAL_STORAGE.
        val hasFullAccess = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
        // Paths outside /storage/ and /sdcard/ need no full access. isDirectory being true also
        // implies directPath is non-null.
        if (isDirectory && (!isSharedStorage || hasFullAccess)) {
            val localWorkspace = Workspace(
                projectId = project.id,
                name = project.name,
                rootPath = directPath ?: "",
                store = ProjectFileSystem(directPath!!)
            )
            ensureWritable(localWorkspace)
            return localWorkspace
        }

        val treeUri = uriValue
        if (treeUri != null) {
            val savedWorkspace = Workspace(
                projectId = project.id,
                name = project.name,
                rootPath = directPath ?: if (rootValue.isBlank()) treeUri else rootValue,
                store = SafFileSystem(
                    context = context,
                    treeUriText = treeUri,
                    label = directPath ?: rootValue
                )
            )
            ensureWritable(savedWorkspace)
            return savedWorkspace
        }

        // This is reached only without a tree URI. It gives a shared path lacking full access its
        // own message.
        if (isSharedStorage && !hasFullAccess) {
            throw KamiError("QuadaVia needs All files access to write to this shared folder. Grant it in Settings, or create the project with a folder selected through the system picker.")
        }
        if (isSharedStorage && isDirectory) {
            throw KamiError("QuadaVia needs All files access to write to this shared folder. Grant it in Settings, or create the project with a folder selected through the system picker.")
        }
        // Every other case lands here, such as a relative rootPath with no usable directory and no
        // URI.
        throw KamiError("The project folder is not accessible. Select an accessible folder or grant storage access.")
    }

    /**
     * Only a missing probe triggers a write, so repeated resolutions of the same folder write at
     * most once.
     */
    override suspend fun ensureWritable(workspace: Workspace) {
        // The probe writes .quadavia/.gitignore once, so that checkpoints/ and tmp/ are ignored.
        val probe = workspace.store.resolve(".quadavia/.gitignore", allowMissing = true)
        // An existing probe ends the check without writing it again.
        workspace.store.stat(probe)?.let { return }
        // Any write failure is rethrown as a KamiError carrying the underlying message, with
        // "unknown error" used when that message is null.
        try {
            workspace.store.writeBytes(probe, "checkpoints/\ntmp/\n".toByteArray())
        } catch (error: Exception) {
            throw KamiError("The project folder is not writable: ${error.message ?: "unknown error"}. Grant All files access or select a writable folder.")
        }
    }

    /** The project's files (no directories), walked from its root. */
    override suspend fun listFiles(project: Project): List<FileInfo> {
        // Resolution repeats here on each call, including the root, direct and tree checks.
        val workspace = resolveProjectFolder(project)
        return workspace.store.walk(workspace.resolve("."), 32).filter { !it.isDirectory }.toList()
    }

    override suspend fun readFile(project: Project, path: String, maxBytes: Long): ByteArray {
        val workspace = resolveProjectFolder(project)
        // The path is resolved against the workspace first, and maxBytes is passed through
        // unchanged to the store's read.
        return workspace.store.readBytes(workspace.resolve(path), maxBytes)
    }
}
