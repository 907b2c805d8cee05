/*
 * Application class whose Hilt base injects it and holds its component.
 */
package com.quadavia.agent

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class QuadaViaApplication : Hilt_QuadaViaApplication()
