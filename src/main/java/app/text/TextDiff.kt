package app.text

/** A unified diff of two texts as one hunk, for permission previews and tool results. */
object TextDiff {
    fun build(path: String, old: String, new: String): String {
        val a = if (old.isEmpty()) emptyList() else old.split('\n')
        val b = if (new.isEmpty()) emptyList() else new.split('\n')
        val lines = ArrayList<String>()
        if (a.size.toLong() * b.size > 4_000_000L) {
            // Too large to align: everything old is removed, everything new added.
            a.mapTo(lines) { "-$it" }
            b.mapTo(lines) { "+$it" }
        } else {
            // Longest common subsequence of lines, walked from the start.
            val table = Array(a.size + 1) { IntArray(b.size + 1) }
            for (i in a.indices.reversed()) for (j in b.indices.reversed()) {
                table[i][j] = if (a[i] == b[j]) table[i + 1][j + 1] + 1 else maxOf(table[i + 1][j], table[i][j + 1])
            }
            var i = 0
            var j = 0
            while (i < a.size || j < b.size) when {
                i < a.size && j < b.size && a[i] == b[j] -> { lines += " ${a[i]}"; i++; j++ }
                i < a.size && (j == b.size || table[i + 1][j] >= table[i][j + 1]) -> lines += "-${a[i++]}"
                else -> lines += "+${b[j++]}"
            }
        }
        return buildString {
            append("--- a/").append(path).append('\n')
            append("+++ b/").append(path).append('\n')
            append("@@ -").append(if (a.isEmpty()) 0 else 1).append(',').append(a.size)
            append(" +").append(if (b.isEmpty()) 0 else 1).append(',').append(b.size).append(" @@\n")
            lines.forEach { append(it).append('\n') }
        }
    }
}
