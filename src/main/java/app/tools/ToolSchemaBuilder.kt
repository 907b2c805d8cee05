/*
 * Keeps JsonObjectBuilder lambdas that write JSON Schema fragments for tool parameters. Each
 * lambda named with Property fills the object of one parameter with its type and any description,
 * default or bounds. Each lambda named with Schema fills an object whose keys are parameter names,
 * calling putJsonObject once per key with either an inline block or a Property lambda. Nothing is
 * written until a caller runs a lambda on its own builder, and no lambda here writes a required
 * list.
 */
package app.tools

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** Builders for tool parameter schemas and their single properties. */
object ToolSchemaBuilder {
    /**
     * Has no default, so the schema offers no fallback pattern.
     */
    val searchRegexProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "string")
        put("description", "Regular expression to search for.")
    }

    /**
     * The "." default is the root the description names, and globPathProperty repeats the same
     * pair for glob.
     */
    val searchPathProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "string")
        put("description", "Project-relative directory to search, defaults to the root.")
        put("default", ".")
    }

    val searchGlobProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "string")
        put("description", "Optional glob filter such as *.kt or src/**/*.ts.")
    }

    /**
     * The false default makes matching case-insensitive when the flag is left out.
     */
    val caseSensitiveProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "boolean")
        put("default", false)
        put("description", "Whether matching is case-sensitive.")
    }

    /**
     * The url entry gets only a type, with no description or format constraint.
     */
    val fetchUrlTextSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("url") {
            put("type", "string")
        }
        putJsonObject("max_chars") {
            put("type", "integer")
            put("description", "Maximum characters of page text to return.")
            // 12000 lies inside the 1000 to 24000 bounds written next, so the default is itself a
            // valid value.
            put("default", 12000)
            put("minimum", 1000)
            put("maximum", 24000)
        }
    }

    val readFilePathProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "string")
        put("description", "Project-relative file path.")
    }

    val startLineProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "integer")
        put("description", "First line to return, 1-based.")
        put("minimum", 1)
    }

    /**
     * Both line bounds only forbid values below 1, and nothing in the schema requires end_line to
     * be at least start_line.
     */
    val endLineProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "integer")
        put("description", "Last line to return, inclusive.")
        put("minimum", 1)
    }

    val androidProjectPathProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "string")
        put("description", "Project-relative Android project directory, default .")
    }

    val gradleTaskProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "string")
        put("default", "assembleDebug")
        put("description", "One Gradle task, e.g. assembleDebug or :app:assembleRelease")
    }

    /**
     * No default is written, because leaving the value out is what asks for detection.
     */
    val compileSdkProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "integer")
        put("description", "Android API level; omit to detect from Gradle files")
    }

    /**
     * Has no description, so its unit comes only from the timeout_seconds key that
     * buildAndroidSchema places it under. The 1800 default lies within 60 to 3600.
     */
    val buildTimeoutProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "integer")
        put("default", 1800)
        put("minimum", 60)
        put("maximum", 3600)
    }

    /**
     * The false default means licences stay unaccepted unless the flag is set.
     */
    val acceptLicensesProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "boolean")
        put("default", false)
        put(
            "description",
            "Set true only if user explicitly requests accepting Android SDK licenses",
        )
    }

    val globPatternProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "string")
        put("description", "Glob pattern matched against project-relative paths.")
    }

    val globPathProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "string")
        put("description", "Project-relative base directory, defaults to the root.")
        put("default", ".")
    }

    val writeFileSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("path") {
            put("type", "string")
            put("description", "Project-relative file path.")
        }
        putJsonObject("content") {
            put("type", "string")
            put("description", "Complete text content to write.")
        }
    }

    /**
     * An array schema whose items object restricts each entry to a string.
     */
    val packagesProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "array")
        putJsonObject("items") { put("type", "string") }
        put("description", "Command/package names, for example [jq, curl, openjdk-17].")
    }

    val searchQueryProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "string")
        put("description", "Search query.")
    }

    /**
     * The description's 1-10 matches the minimum and maximum, and the default 6 falls inside them.
     */
    val resultCountProperty: JsonObjectBuilder.() -> Unit = {
        put("type", "integer")
        put("description", "Number of results, 1-10.")
        put("default", 6)
        put("minimum", 1)
        put("maximum", 10)
    }

    /**
     * The four keys are filled inline. replace_all defaults to false, so only one occurrence is
     * replaced unless the flag is set.
     */
    val editFileSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("path") {
            put("type", "string")
            put("description", "Project-relative file path.")
        }
        putJsonObject("old_string") {
            put("type", "string")
            put("description", "Exact text to replace. Include enough context to be unique.")
        }
        putJsonObject("new_string") {
            put("type", "string")
            put("description", "Replacement text.")
        }
        putJsonObject("replace_all") {
            put("type", "boolean")
            put("description", "Replace all exact or whitespace-normalized occurrences.")
            put("default", false)
        }
    }

    /**
     * A single optional path key, whose default "." points at the project root.
     */
    val listFilesSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("path") {
            put("type", "string")
            put("description", "Project-relative directory path, defaults to the project root.")
            put("default", ".")
        }
    }

    // The whole properties objects of read, grep, glob, exec, install_tools, build_android and
    // web_search, as LambdaSwitch cases 24-28 and SchemaBuilderLambda kinds 0-4 build them; those
    // merged lambda classes also hold UI and licence cases that compile only with the screens.
    val readFileSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("path", readFilePathProperty)
        putJsonObject("start_line", startLineProperty)
        putJsonObject("end_line", endLineProperty)
    }

    val grepSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("pattern", searchRegexProperty)
        putJsonObject("path", searchPathProperty)
        putJsonObject("include", searchGlobProperty)
        putJsonObject("case_sensitive", caseSensitiveProperty)
    }

    val globSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("pattern", globPatternProperty)
        putJsonObject("path", globPathProperty)
    }

    /**
     * Written inline rather than from Property lambdas. Its timeout allows 1 to 3600 with a 60
     * default, a lower floor than the 60-second minimum of buildTimeoutProperty.
     */
    val execSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("command") { put("type", "string"); put("description", "Shell command to execute.") }
        putJsonObject("cwd") { put("type", "string"); put("description", "Project-relative working directory, defaults to the root."); put("default", ".") }
        putJsonObject("timeout_seconds") { put("type", "integer"); put("description", "Timeout between 1 and 3600 seconds; allow longer time for downloads/builds."); put("default", 60); put("minimum", 1); put("maximum", 3600) }
    }

    /**
     * The only key is tools, filled by packagesProperty, so each array entry names a command or
     * package.
     */
    val installToolsSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("tools", packagesProperty)
    }

    /**
     * Five keys, each filled by a Property lambda above. Of these, task, timeout_seconds and
     * accept_sdk_licenses carry defaults, while path and compile_sdk do not.
     */
    val buildAndroidSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("path", androidProjectPathProperty)
        putJsonObject("task", gradleTaskProperty)
        putJsonObject("compile_sdk", compileSdkProperty)
        putJsonObject("timeout_seconds", buildTimeoutProperty)
        putJsonObject("accept_sdk_licenses", acceptLicensesProperty)
    }

    /**
     * max_results takes resultCountProperty, which caps requested results at 10 and defaults to 6.
     */
    val webSearchSchema: JsonObjectBuilder.() -> Unit = {
        putJsonObject("query", searchQueryProperty)
        putJsonObject("max_results", resultCountProperty)
    }
}
