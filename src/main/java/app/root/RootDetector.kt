/*
 * Works out whether the app has root by checking libsu's grant state, searching fixed su paths
 * and, with the user's stored consent, running su to confirm uid 0. Each refresh runs on the IO
 * dispatcher under a mutex, publishes its result to rootStatus and then writes the status to
 * SettingsRepository. Every public check method, and RootGrantedCheck, funnels into refresh, so
 * each call repeats the whole probe.
 */
package app.root

import app.provider.PermissionState
import app.domain.SettingsRepository
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.topjohnwu.superuser.Shell

class RootDetector(
    private val settingsRepository: SettingsRepository,
    private val ioDispatcher: CoroutineDispatcher,
) : RootManager {
    private val mutex: Mutex = Mutex()
    /**
     * Until the first refresh finishes, collectors see UNSUPPORTED with every other field null.
     */
    private val rootState: MutableStateFlow<RootResult> = MutableStateFlow(
        RootResult(
            status = PermissionState.UNSUPPORTED,
            suPath = null,
            managerName = null,
            message = null,
            checkedAtEpochMillis = null,
        )
    )
    override val rootStatus: StateFlow<RootResult> = rootState.asStateFlow()

    override suspend fun refresh(): RootResult {
        return withContext(ioDispatcher) {
            // The lock stops concurrent refreshes from interleaving, so the published flow value
            // and the stored status always come from the same run.
            mutex.withLock {
                val suPath = findSuPath()
                // If reading settings throws, consent becomes null, so only the kernel grant can
                // still produce GRANTED.
                val consent = runCatching { settingsRepository.settings.first() }.getOrNull()
                val allowedByConsent = consent != null && consent.rootEnabled && consent.rootConsentGranted
                // Both a null answer and an exception count as not granted.
                val kernelGranted = runCatching { Shell.isAppGrantedRoot() == true }.getOrDefault(false)
                // The su binary is only executed when consent allows it. For example, with su at
                // /sbin/su, root enabled and consent granted, but no kernel grant, "su -c id"
                // decides the result.
                val granted = kernelGranted || (suPath != null && allowedByConsent && checkSuBinary(suPath))
                val managerName = detectRootManager()
                val now = System.currentTimeMillis()
                val result = RootResult(
                    status = when {
                        granted -> PermissionState.GRANTED
                        // An su binary that was found but did not grant gives DENIED. A kernel
                        // grant gives GRANTED even when no su path exists.
                        suPath != null -> PermissionState.DENIED
                        else -> PermissionState.UNSUPPORTED
                    },
                    suPath = suPath,
                    managerName = managerName,
                    message = when {
                        granted -> "Root access is granted."
                        suPath != null -> "An su binary exists, but root access was not granted."
                        else -> "No root manager or su binary was found."
                    },
                    checkedAtEpochMillis = now
                )
                rootState.value = result
                settingsRepository.setRootStatus(result.status)
                result
            }
        }
    }

    /**
     * Marker paths are checked in a fixed order and the first one found wins. The result only
     * fills managerName and never changes the status.
     */
    private fun detectRootManager(): String? {
        return if (File("/data/adb/magisk").exists()) {
            "Magisk"
        } else if (File("/data/adb/ksu").exists()) {
            "KernelSU"
        } else if (File("/data/adb/ap").exists()) {
            "APatch"
        } else if (File("/system/xbin/daemonsu").exists()) {
            "SuperSU"
        } else {
            null
        }
    }

    // Runs "id" through the su binary and checks that it reports uid 0.
    private fun checkSuBinary(path: String): Boolean {
        return runCatching {
            val process: Process = ProcessBuilder(path, "-c", "id")
                .redirectErrorStream(true)
                .start()
            // After 60 seconds without exiting, the process is killed and the check fails.
            if (!process.waitFor(60L, TimeUnit.SECONDS)) {
                process.destroyForcibly()
                return@runCatching false
            }
            val output: String = runCatching {
                process.inputStream.bufferedReader().readText()
            }.getOrDefault("")
            // Both a zero exit code and "uid=0" in the merged stdout/stderr output are required.
            process.exitValue() == 0 && output.contains("uid=0")
        }.getOrDefault(false)
    }

    /**
     * These aliases each trigger a full refresh, including running su and writing the settings.
     */
    override suspend fun check(): RootResult = refresh()

    override suspend fun runCheck(): RootResult = refresh()

    override suspend fun checkRootGranted(): Boolean = RootGrantedCheck(this).isGranted()

    override suspend fun hasGrantedRoot(): Boolean = checkRootGranted()

    // --- Nested Types ---
    companion object {
        private val suPaths: List<String> = listOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sbin/su",
            "/sbin/su",
            "/su/bin/su",
            "/debug_ramdisk/su",
            "/data/adb/ksu/bin/su",
            "/data/adb/ap/bin/su",
            "/data/local/bin/su",
            "/data/local/xbin/su"
        )

        // Returns the first existing path in list order. A path whose existence check throws
        // counts as absent.
        fun findSuPath(): String? {
            return suPaths.firstOrNull { path: String ->
                runCatching { File(path).exists() }.getOrDefault(false)
            }
        }
    }
}
