package service

/** Renders one session for sharing. */
interface ExportService {
    suspend fun exportJson(sessionId: String): String

    suspend fun exportMarkdown(sessionId: String): String
}
