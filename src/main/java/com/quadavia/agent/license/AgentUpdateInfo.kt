/*
 * Bundles an update's version name, numeric version code and download URL.
 */
package com.quadavia.agent.license

data class AgentUpdateInfo(
    val version: String,
    val versionCode: Int,
    val downloadUrl: String,
)
