/*
 * Packs many unrelated one-argument functions into one callable class and chooses the body by the
 * index given at construction. Each case casts its untyped argument to the type that case expects.
 * It then either returns a derived value (a hex byte, an id, a path, a redacted or shortened
 * match) or configures the builder it received and returns Unit. Callers must pair each index with
 * an argument of the matching type, or the cast throws ClassCastException.
 */
package app.agent.checks

import app.chat.ui.ProjectFile
import app.provider.ChatItem
import app.provider.ModelWithProvider
import app.provider.Provider
import app.provider.RootAudit
import app.provider.Session
import app.tools.ToolSchemaBuilder
import com.quadavia.agent.license.DeviceIdentity
import com.quadavia.agent.license.LicenseHmacInterceptor
import com.quadavia.agent.ui.providers.ProvidersViewModel
import holders.ResultHolder
import k3.s_2
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import navargs.NavArgumentScope
import navargs.NavTypes
import results.ResultValue
import java.util.Locale
import java.util.regex.Pattern

/**
 * Implements a plain function type, so an instance can be passed anywhere a (Any?) -> Any? is
 * expected.
 */
class LambdaSwitch(val caseIndex: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(x: Any?): Any? = when (caseIndex) {
        // Masking with 0xff turns a negative byte into its unsigned value first, so byte -1
        // becomes "ff" rather than a sign-extended number.
        0 -> String.format(Locale.US, "%02x", (x as Byte).toInt() and 0xff)
        // Declares a nullable string navigation argument that defaults to "new" when absent.
        1 -> with((x as NavArgumentScope).builder) { type = NavTypes.StringType; defaultValue = "new"; isNullable = true }
        2 -> with((x as NavArgumentScope).builder) { type = NavTypes.StringType; defaultValue = ""; isNullable = true }
        3 -> (x as ChatItem).id
        4 -> (x as Session).id
        5 -> (x as ProjectFile).path
        6 -> (x as ModelWithProvider).model.id
        7 -> with(x as JsonBuilder) { ignoreUnknownKeys = true; isLenient = true }
        // Destructures the entry, so key "a" with value 1 renders as "a: 1".
        8 -> (x as Map.Entry<*, *>).let { (k, v) -> "$k: $v" }
        9 -> (x as ModelWithProvider).model.id
        10 -> (x as Provider).id
        11 -> ProvidersViewModel.buildProviderSchema(x as JsonBuilder)
        12 -> (x as RootAudit).id
        // The cast only checks the argument's type; the case always yields ResultValue(true).
        13 -> { x as ResultHolder; ResultValue(true) }
        14 -> with(x as JsonBuilder) { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false; encodeDefaults = true; coerceInputValues = true }
        // Keeps the first capture group and puts the marker text in place of the rest of the
        // match.
        15 -> (x as MatchResult).groupValues[1] + "[REDACTED]"
        16 -> (x as MatchResult).groupValues[1] + "[REDACTED]"
        17 -> s_2.B1(s_2.f1(s_2.f1(s_2.x1(x as String).toString(), "#"), ">"), '-', '*', '+', ' ')
        // A match longer than 120 characters is cut down and suffixed with its original length,
        // for example "<300 chars>"; shorter matches pass through unchanged.
        18 -> (x as MatchResult).value.let { t -> if (t.length > 120) "${s_2.u1(40, t)}…<${t.length} chars>" else t }
        19 -> DeviceIdentity.formatHexByte(x as Byte)
        20 -> LicenseHmacInterceptor.sha256HexByte(x as Byte)
        21 -> LicenseHmacInterceptor.hmacHexByte(x as Byte)
        22 -> Pattern.quote(x as String)
        // Unlike case 0, this uses the default locale and no mask; %02x still prints a negative
        // Byte as its unsigned two-digit form.
        23 -> String.format("%02x", x as Byte)
        24 -> with(x as JsonObjectBuilder) {
            // Each property schema comes from a ToolSchemaBuilder case, cast to the
            // receiver-lambda type that putJsonObject expects.
            putJsonObject("path", ToolSchemaBuilder(6) as (JsonObjectBuilder.() -> Unit))
            putJsonObject("start_line", ToolSchemaBuilder(7) as (JsonObjectBuilder.() -> Unit))
            putJsonObject("end_line", ToolSchemaBuilder(8) as (JsonObjectBuilder.() -> Unit))
            // The explicit Unit gives every JSON-building case the same result value.
            Unit
        }
        25 -> with(x as JsonObjectBuilder) {
            putJsonObject("query", ToolSchemaBuilder(25) as (JsonObjectBuilder.() -> Unit))
            putJsonObject("max_results", ToolSchemaBuilder(26) as (JsonObjectBuilder.() -> Unit))
            Unit
        }
        26 -> with(x as JsonObjectBuilder) { put("type", "string"); put("description", "Shell command to execute."); Unit }
        27 -> with(x as JsonObjectBuilder) { put("type", "string"); put("description", "Project-relative working directory, defaults to the root."); put("default", "."); Unit }
        // The minimum and maximum are schema metadata only; nothing in this class clamps the
        // value.
        28 -> with(x as JsonObjectBuilder) { put("type", "integer"); put("description", "Timeout between 1 and 3600 seconds; allow longer time for downloads/builds."); put("default", 60); put("minimum", 1); put("maximum", 3600); Unit }
        else -> with(x as JsonObjectBuilder) { put("type", "string"); put("description", "Full public URL to read."); Unit }
    }
}
