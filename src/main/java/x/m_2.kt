package x

import androidx.compose.foundation.layout.Arrangement

/** foundation-layout's Arrangement under the R8 name Kotlin callers in compiled form write out in full (`x.m_2.a`). */
object m_2 {
    @JvmField val a: Arrangement.Horizontal = Arrangement.Start
}
