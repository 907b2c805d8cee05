package app.project

import Q2.N_2
import Q2.p_2
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import app.error.KamiError
import app.provider.PermissionState
import app.provider.Project
import app.root.RootManager
import app.settings.SettingsRepository
import checkpoint2.Workspace
import checkpoint2.WorkspaceRepository
import java.io.File
import kotlinx.coroutines.flow.first

class ProjectFolderManager(
    private val context: Context,
    private val rootManager: RootManager,
    private val settingsRepository: SettingsRepository
) : WorkspaceRepository {

    /**
     * Tries root access first, then direct file access, then the saved tree URI, and throws
     * KamiError when none applies. Every returned workspace has passed ensureWritable.
     */
    override suspend fun resolveProjectFolder(project: Project): Workspace {
        val settings = settingsRepository.getSettings().first()
        val rootValue = project.rootPath.trim()
        val uriValue = project.safUri?.trim()?.takeIf { it.isNotEmpty() }

        // Root is used only when settings enable it, consent is recorded, the cached state is
        // GRANTED, the path is absolute, and root is still granted now.
        if (settings.rootEnabled && settings.rootConsentGranted &&
            settings.rootStateCache == PermissionState.GRANTED &&
            rootValue.startsWith("/") && rootManager.hasGrantedRoot()
        ) {
            // A failure while building the root filesystem falls through to the non-root options.
            // A failure from ensureWritable propagates to the caller.
            runCatching {
                Workspace(
                    projectId = project.id,
                    name = project.name,
                    rootPath = rootValue,
                    filesystem = RootFileSystem(rootValue)
                )
            }.onSuccess { workspace ->
                ensureWritable(workspace)
                return workspace
            }
        }

        val directFile = N_2.S(context, uriValue)
        // An absolute rootPath takes precedence over the path derived from the tree URI.
        val directPath = (if (rootValue.startsWith("/")) rootValue else null) ?: directFile?.absolutePath
        val isDirectory = directPath != null && File(directPath).isDirectory
        val isSharedStorage = directPath != null &&
            (directPath.startsWith("/storage/") || directPath.startsWith("/sdcard/"))
        // From Android 11, shared storage needs All files access. Earlier versions check
        // WRITE_EXTERNAL_STORAGE instead.
        val hasFullAccess = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            p_2.y(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
        // Directories outside /storage/ and /sdcard/ are opened directly without either
        // permission.
        if (isDirectory && (!isSharedStorage || hasFullAccess)) {
            val localWorkspace = Workspace(
                projectId = project.id,
                name = project.name,
                rootPath = directPath ?: "",
                filesystem = TreeWalker(directPath!!)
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
                filesystem = SafFileSystem(
                    context = context,
                    treeUri = treeUri,
                    treeName = directPath ?: rootValue
                )
            )
            ensureWritable(savedWorkspace)
            return savedWorkspace
        }

        if (isSharedStorage && !hasFullAccess) {
            throw KamiError("QuadaVia needs All files access to write to this shared folder. Grant it in Settings, or create the project with a folder selected through the system picker.")
        }
        if (isSharedStorage && isDirectory) {
            throw KamiError("QuadaVia needs All files access to write to this shared folder. Grant it in Settings, or create the project with a folder selected through the system picker.")
        }
        throw KamiError("The project folder is not accessible. Select an accessible folder or grant storage access.")
    }

    override suspend fun ensureWritable(workspace: Workspace) {
        // The probe rewrites .quadavia/.gitignore so that checkpoints/ and tmp/ are ignored.
        val probe = workspace.filesystem.resolve(".quadavia/.gitignore", allowRoot = true)
        // A non-null result from delete ends the check without writing the probe.
        workspace.filesystem.delete(probe)?.let { return }
        try {
            workspace.filesystem.writeBytes(probe, "checkpoints/\ntmp/\n".toByteArray())
        } catch (error: Exception) {
            throw KamiError("The project folder is not writable: ${error.message ?: "unknown error"}. Grant All files access or select a writable folder.")
        }
    }
}
