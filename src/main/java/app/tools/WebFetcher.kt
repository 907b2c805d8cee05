/*
 * Fetches public web pages and Bing search results over HTTPS for the agent's tools. safeUrl
 * normalizes and screens every URL, and fetchResponse runs it again on each redirect hop, so a
 * redirect cannot reach a blocked host. fetchPageText turns a page into url, title, content and
 * links text through readablePage, and falls back to a reader service when too little text comes
 * out. searchBing fetches a results page, and searchResults extracts deduplicated, validated hits
 * from it. The shared client turns off automatic redirects, which the manual redirect loop depends
 * on.
 */
package app.tools

import java.io.IOException
import java.util.Base64
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup

/**
 * Public web fetcher. Rejects private, loopback and link-local host names and IPv4 addresses
 * so the fetch tools can't be turned against the device's local network. Redirects are followed
 * manually (max five), re-validating each hop. Pages are returned as readable text with the main
 * article preferred, plus a short list of validated outbound links.
 */
object WebFetcher {

    /**
     * Redirects are off so that fetchResponse sees each 3xx response itself. The timeouts limit
     * the connect, each read and the whole call to 15, 20 and 30 seconds.
     */
    val client: OkHttpClient =
        OkHttpClient.Builder().dns(ToolResults)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .followRedirects(false)
            .build()

    /** A validated HTTPS URL, or fails. */
    fun safeUrl(raw: String): HttpUrl {
        val candidate = raw.trim()
            .let { if ("://" in it) it else "https://$it" }
        val u = candidate.toHttpUrlOrNull() ?: throw IllegalArgumentException(
            "Invalid public URL.",
        )
        if (u.username.isNotEmpty() || u.password.isNotEmpty()) {
            throw IllegalArgumentException("URL credentials are not supported.")
        }
        val host = u.host.lowercase()
        // The name checks cover localhost names, .local, the IPv6 loopback and unspecified
        // addresses, and IPv6 literals starting with fc, fd or fe80. OkHttp reports IPv6 hosts
        // without brackets.
        val isPrivateName = host == "localhost" || host.endsWith(".localhost") ||
            host.endsWith(".local") || host == "::1" || host == "::" ||
            (':' in host && (host.startsWith("fc") || host.startsWith("fd") || host.startsWith("fe80")))
        if (isPrivateName) {
            throw IllegalArgumentException("Private or local URLs are blocked.")
        }
        val parts = host.split('.').map { it.toIntOrNull() }
        if (parts.size == 4 && parts.all { it != null }) {
            val (a, b) = parts.map { it!! }.let { it[0] to it[1] }
            val private = a == 0 || a == 10 || a == 127 || a >= 224 ||
                (a == 169 && b == 254) || (a == 192 && b == 168) ||
                (a == 172 && b in 16..31) || (a == 100 && b in 64..127)
            if (private) throw IllegalArgumentException("Private or local URLs are blocked.")
        }
        // An http input is upgraded to https, and any fragment is dropped.
        return u.newBuilder().scheme("https").fragment(null).build()
    }

    /** Follows redirects manually so each hop can be re-validated. */
    fun fetchResponse(urlText: String): Page {
        var current = safeUrl(urlText)
        // Six passes allow the first request plus five redirects. A sixth redirect ends the loop
        // and reaches the "Too many redirects" error.
        repeat(6) {
            val request = Request.Builder()
                .url(current)
                .header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36")
                .header("Accept-Language", "en-US,en;q=0.9")
                .header(
                    "Accept",
                    "text/html,text/plain,application/json;q=0.9,*/*;q=0.1",
                )
                .get()
                .build()
            client.newCall(request).execute().use { response ->
                if (response.code in listOf(301, 302, 303, 307, 308)) {
                    val location = response.header("Location") ?: throw IOException(
                        "Redirect has no URL.",
                    )
                    // The Location is resolved against the current URL, so relative redirects
                    // work, and then re-validated by safeUrl. return@repeat moves to the next pass
                    // after use has closed this response.
                    current = current.resolve(location)?.toString()
                        ?.let { safeUrl(it) } ?: throw IOException("Invalid redirect.")
                    return@repeat
                }
                if (!response.isSuccessful) {
                    throw IOException("HTTP ${response.code} while fetching $current")
                }
                val body = response.body ?: throw IOException("Page has no body.")
                val mime = body.contentType()?.toString().orEmpty().lowercase()
                if (mime.isNotBlank() && !mime.startsWith("text/") &&
                    !mime.contains("json") && !mime.contains("xml")
                ) {
                    throw IOException("Unsupported page type: $mime")
                }
                // Cap download to 2.5 MB.
                val maxBytes = 2_500_000L
                val source = body.source()
                // request buffers at most maxBytes + 1 bytes. More than maxBytes in the buffer
                // means the body is too large. Otherwise the stream has ended, and readString
                // decodes the buffer in the declared charset or in UTF-8.
                source.request(maxBytes + 1)
                if (source.buffer.size > maxBytes) throw IOException("Page exceeds 2.5 MB.")
                return Page(
                    url = current.toString(),
                    type = mime,
                    text = source.readString(body.contentType()?.charset() ?: Charsets.UTF_8),
                )
            }
        }
        throw IOException("Too many redirects.")
    }

    fun fetchPageText(maxChars: Int, urlText: String): String {
        val url = safeUrl(urlText).toString()
        // Example: maxChars 500 becomes 1,000, and 100,000 becomes 24,000.
        val limit = maxChars.coerceIn(1_000, 24_000)

        // 1) Direct fetch + validated extraction (Jsoup + text + link collection).
        val direct = runCatching { fetchResponse(url) }.getOrNull()
        if (direct != null) {
            val readable = readablePage(direct, limit)
            // The direct result is kept only when at least 120 characters follow the content
            // marker. The url and title lines before the marker don't count, but a links section
            // after it does.
            if (readable.substringAfter("--- content ---").length >= 120) {
                return readable
            }
        }

        // 2) Fallback: the r.jina.ai reader, given the validated URL as it is.
        val jina = "https://r.jina.ai/$url"
        // The fallback fetch goes through the same redirect and size checks, and its errors
        // propagate to the caller. Its text is cut to the limit without a truncation note.
        val md = fetchResponse(jina).text
        return "url: $url\n--- content ---\n" + md.take(limit)
    }

    /** The fetched page as readable text: the main article and its validated links for HTML. */
    fun readablePage(direct: Page, limit: Int): String {
            // A page counts as HTML by its type or by text starting with '<', so an untyped HTML
            // page is still parsed.
            val isHtml = direct.type.orEmpty().contains("html") || direct.text.trim().startsWith("<")
            val readable = if (isHtml) {
                // Passing the page URL as the base lets absUrl resolve relative links below.
                val doc = Jsoup.parse(direct.text, direct.url)
                val title = doc.title()
                // Scripts, navigation and other boilerplate are removed before the main element is
                // chosen, so they add neither text nor links.
                doc.select("script,style,noscript,svg,nav,header,footer,aside,form,iframe").remove()
                val main = doc.selectFirst("article,main,[role=main]") ?: doc.body()
                // Runs of spaces, tabs and other non-newline whitespace become one space, and runs
                // of blank lines collapse to a single blank line.
                val rawText = main.wholeText()
                    .replace(Regex("[\\t\\x0B\\f\\r ]+"), " ")
                    .replace(Regex("\\n\\s*\\n+"), "\n\n")
                    .trim()

                // A link needs non-blank text and a URL that passes safeUrl, and failures are
                // dropped silently. Duplicates are removed, and at most 12 links are kept in
                // document order.
                val links = main.select("a[href]").mapNotNull { anchor ->
                    val href = anchor.absUrl("href")
                    val label = anchor.text().trim().ifBlank { return@mapNotNull null }
                    runCatching { "- $label: ${safeUrl(href)}" }.getOrNull()
                }.distinct().take(12)

                buildString {
                    append("url: ${direct.url}\n")
                    if (title.isNotBlank()) append("title: $title\n")
                    append("--- content ---\n")
                    append(rawText.take(limit))
                    if (rawText.length > limit) append("\n[content truncated]")
                    if (links.isNotEmpty()) {
                        append("\n--- links ---\n")
                        append(links.joinToString("\n"))
                    }
                }
            } else {
                "url: ${direct.url}\n--- content ---\n" + direct.text.take(limit)
            }
            return readable
    }

    fun searchBing(maxResults: Int, query: String): List<SearchHit> {
        // The query is added as an encoded parameter, and the search page itself goes through
        // fetchResponse's checks.
        val searchUrl = "https://www.bing.com/search".toHttpUrl().newBuilder()
            .addQueryParameter("q", query)
            .addQueryParameter("setlang", "en")
            .addQueryParameter("cc", "us")
            .build()
        val html = fetchResponse(searchUrl.toString()).text
        return searchResults(maxResults, html)
    }

    /** The results of a Bing result page, each target validated. */
    fun searchResults(maxResults: Int, html: String): List<SearchHit> {
        val doc = Jsoup.parse(html, "")
        val results = LinkedHashMap<String, SearchHit>()

        // Each result item yields at most one hit, taken from its heading link.
        for (li in doc.select("li.b_algo")) {
            val anchor = li.selectFirst("h2 a[href]") ?: continue
            val href = anchor.attr("href")
            val parsed = href.toHttpUrlOrNull()
            // Result links may carry the target base64url-encoded after an "a1" prefix in `u`.
            val decoded = parsed?.queryParameter("u")?.removePrefix("a1")?.let {
                runCatching {
                    String(
                        Base64.getUrlDecoder().decode(it),
                    )
                }.getOrNull()
            }
            // Without a decoded target, a parseable link whose host is not bing.com is used as it
            // is. Unparseable links and bing.com links are skipped.
            val target = decoded
                ?: if (parsed == null || parsed.host.endsWith("bing.com")) continue else href

            // Targets that fail safeUrl are skipped, and kept targets are normalized to https
            // without a fragment.
            val safeTarget = runCatching { safeUrl(target).toString() }.getOrNull() ?: continue
            val title = anchor.text().trim()
            if (title.isBlank()) continue
            val snippet = li.selectFirst(".b_caption p, p")?.text().orEmpty()

            // The map is keyed by target, so a repeated URL keeps its first title and snippet. The
            // cap is clamped to 1..10 and counts distinct targets only. Example: maxResults 0
            // still returns up to one hit.
            results.putIfAbsent(safeTarget, SearchHit(title, safeTarget, snippet))
            if (results.size >= maxResults.coerceIn(1, 10)) break
        }

        return results.values.toList()
    }
}
