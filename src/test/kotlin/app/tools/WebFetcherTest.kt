/*
 * Covers WebFetcher's offline helpers: URL screening, HTML-to-text extraction and search result
 * parsing. refused() runs a block and returns the message of the IllegalArgumentException or
 * IOException it throws, failing the test if the block returns normally.
 */
package app.tools

import java.io.IOException
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class WebFetcherTest {
    private fun refused(block: () -> Unit): String = try {
        block(); fail("not refused"); ""
    } catch (e: IllegalArgumentException) {
        e.message!!
    } catch (e: IOException) {
        e.message!!
    }

    @Test
    fun privateAddressesAreRefused() {
        // Loopback, a bare localhost without a scheme, the 10.x and 192.168.x ranges and a .local
        // name are all refused by safeUrl itself.
        for (url in listOf("http://127.0.0.1:8080/", "localhost/x", "http://10.0.0.2/", "https://192.168.1.1/", "http://printer.local/")) {
            assertEquals(url, "Private or local URLs are blocked.", refused { WebFetcher.safeUrl(url) })
        }
        // A public name that resolves to a private address is refused by the client's DNS.
        assertEquals("Private or local URLs are blocked.", refused { ToolResults.lookup("localhost") })
        // An accepted URL is upgraded to https and loses its fragment, keeping path and query.
        assertEquals("https://example.com/a?b=1", WebFetcher.safeUrl("http://example.com/a?b=1#top").toString())
        // fetchPageText applies the same screen before making any request.
        assertEquals("Private or local URLs are blocked.", refused { WebFetcher.fetchPageText(2000, "http://127.0.0.1/") })
    }

    @Test
    fun pageTextKeepsTheArticleTitleAndPublicLinks() {
        val html = """<html><head><title>Release notes</title><script>var x = 1;</script></head><body>
            <nav>Menu</nav><article><h1>Version 2</h1><p>${"Faster builds. ".repeat(12)}</p>
            <a href="/docs">Docs</a> <a href="http://192.168.0.1/admin">Router</a></article></body></html>"""
        // Script and nav text are dropped and the article heading leads the content. Of the two
        // links only the public one is kept, resolved against the page URL.
        val text = WebFetcher.readablePage(Page("https://example.com/news", "text/html", html), 1000)
        assertTrue(text, text.startsWith("url: https://example.com/news\ntitle: Release notes\n--- content ---\nVersion 2"))
        assertFalse(text.contains("Menu") || text.contains("var x"))
        assertTrue(text.endsWith("--- links ---\n- Docs: https://example.com/docs"))
    }

    @Test
    fun searchResultsDecodeTargetsAndSkipPrivateOnes() {
        // The result link carries the target as URL-safe Base64 without padding after a prefix,
        // and searchResults must decode it back to the plain URL.
        val target = Base64.getUrlEncoder().withoutPadding().encodeToString("https://kotlinlang.org/docs/".toByteArray())
        val html = """<ol>
            <li class="b_algo"><h2><a href="https://www.bing.com/ck/a?u=a1$target">Kotlin docs</a></h2><div class="b_caption"><p>Learn Kotlin.</p></div></li>
            <li class="b_algo"><h2><a href="http://10.1.1.1/">Intranet</a></h2></li>
            <li class="b_algo"><h2><a href="https://www.bing.com/search?q=more">More</a></h2></li>
            <li class="b_algo"><h2><a href="https://example.org/">Example</a></h2><p>Plain.</p></li></ol>"""
        // Of four entries, the private link and the one pointing back to a search page are
        // skipped. The first argument caps the number of hits, so 1 returns only the first.
        val hits = WebFetcher.searchResults(6, html)
        assertEquals(listOf(SearchHit("Kotlin docs", "https://kotlinlang.org/docs/", "Learn Kotlin."), SearchHit("Example", "https://example.org/", "Plain.")), hits)
        assertEquals(1, WebFetcher.searchResults(1, html).size)
    }
}
