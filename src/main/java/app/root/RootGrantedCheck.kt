/*
 * Runs a full detector refresh and reports whether the status is GRANTED.
 */
package app.root

import app.provider.PermissionState

class RootGrantedCheck(
    private val detector: RootDetector,
) {
    suspend fun isGranted(): Boolean {
        return detector.refresh().status == PermissionState.GRANTED
    }
}
