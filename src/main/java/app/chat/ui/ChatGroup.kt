package app.chat.ui

import app.provider.Session
import java.util.Calendar

/** Sections of the drawer's chat list, in drawer order (ChatWidget kind 1 names them by ordinal). */
enum class ChatGroup {
    PINNED, TODAY, WEEK, OLDER;

    companion object {
        /** Pinned chats first; the others by their last update: since midnight, the last 7 days, before. */
        fun of(session: Session, now: Long): ChatGroup {
            if (session.pinned) return PINNED
            val midnight = Calendar.getInstance().apply {
                timeInMillis = now
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            return when {
                session.updatedAt >= midnight -> TODAY
                session.updatedAt >= midnight - 6 * 86_400_000L -> WEEK
                else -> OLDER
            }
        }
    }
}
