/*
 * Checks that Redactor hides the values after Bearer, --token and API_KEY= and keeps the rest of
 * the command, and that it leaves a command with no secrets unchanged.
 */
package app.security

import org.junit.Assert.assertEquals
import org.junit.Test

class RedactorTest {
    @Test
    fun secretValuesAreHiddenAndTheRestKept() {
        assertEquals(
            "curl -H 'Authorization: Bearer [REDACTED]' --token [REDACTED] API_KEY=[REDACTED] ls /data",
            Redactor.redact("curl -H 'Authorization: Bearer abc.def' --token t0k API_KEY=s3cr3t ls /data"),
        )
        assertEquals("mount -o rw,remount /system", Redactor.redact("mount -o rw,remount /system"))
    }
}
