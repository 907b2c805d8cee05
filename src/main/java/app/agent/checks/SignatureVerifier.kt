/*
 * Decides once whether the running app has the expected package name, is not waiting for a
 * debugger, and has a signer whose SHA-256 certificate digest equals a fixed value, then caches
 * that answer for later calls.
 */
package app.agent.checks

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Debug
import java.security.MessageDigest

public class SignatureVerifier(public val context: Context) {

    /**
     * Null means not yet computed; volatile lets other threads see a stored result, though two
     * threads may both compute before either stores.
     */
    @Volatile
    public var signatureValid: Boolean? = null

    public fun isAgentSigned(): Boolean {
        signatureValid?.let { return it }
        val ok = run {
            if (Debug.waitingForDebugger()) return@run false
            if (context.packageName != "com.quadavia.agent") return@run false
            val signatures: Array<Signature> = try {
                // Android P and later expose signers through signingInfo; older versions read the
                // deprecated signatures field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
                    info?.apkContentsSigners ?: emptyArray()
                } else {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures ?: emptyArray()
                }
            } catch (e: Exception) {
                // Any failure of the package lookup counts as not signed.
                return@run false
            }
            // One matching signer is enough to pass.
            signatures.any { sig ->
                val hex = MessageDigest.getInstance("SHA-256").digest(sig.toByteArray())
                    .joinToString("") { "%02x".format(it.toInt() and 0xff) }
                hex == "35f372f250bb3050d6555c5dff87aa2bdd80cd96e0bbe834a580d2504d3e1c23"
            }
        }
        // A false result is cached too, so later calls never recheck.
        signatureValid = ok
        return ok
    }

    private companion object
}
