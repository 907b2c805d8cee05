/*
 * Defines the fixed set of built-in tool definitions as static Responder constants, each pairing a
 * tool name, a description string and a parameter schema. The static initializer builds every
 * constant once, at class load, by passing a required-argument list and a property-builder lambda
 * from ToolSchemaBuilder.INSTANCE to buildSchema. Tool classes such as WebFetchTool and
 * WebSearchTool read these fields rather than building their own definitions, so a change here
 * alters what each of those tools advertises.
 */
package app.tools;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

/**
 * All eleven fields are assigned in the static block below, and reading any of them runs that
 * block first.
 */
public abstract class BuiltInTools {
   public static final Responder editTool;
   public static final Responder execTool;
   public static final Responder globTool;
   public static final Responder grepTool;
   public static final Responder installToolsTool;
   public static final Responder lsTool;
   public static final Responder readTool;
   public static final Responder buildAndroidTool;
   public static final Responder webFetchTool;
   public static final Responder webSearchTool;
   public static final Responder writeTool;

   static {
      // One local variable is reused for each tool's required names, and it gets a new list before
      // every buildSchema call, so no two schemas share a mutable list.
      List required = CollectionsKt.listOf("path");
      readTool = new Responder("read", "Read a UTF-8 text file inside the project. Returns line-numbered content.", buildSchema(required, ToolSchemaBuilder.INSTANCE.getReadFileSchema()));
      required = CollectionsKt.listOf(new String[]{"path", "content"});
      writeTool = new Responder("write", "Create or replace a text file inside the project. The previous bytes are checkpointed.", buildSchema(required, ToolSchemaBuilder.INSTANCE.getWriteFileSchema()));
      required = CollectionsKt.listOf(new String[]{"path", "old_string", "new_string"});
      editTool = new Responder("edit", "Replace text in an existing project file. Exact matches are preferred; whitespace and fuzzy matches require care.", buildSchema(required, ToolSchemaBuilder.INSTANCE.getEditFileSchema()));
      // ls and build_android share this empty list, so their schemas mark no argument as required
      // and every property they define stays optional.
      List noRequired = CollectionsKt.emptyList();
      lsTool = new Responder("ls", "List a project directory with file type and size.", buildSchema(noRequired, ToolSchemaBuilder.INSTANCE.getListFilesSchema()));
      required = CollectionsKt.listOf("pattern");
      grepTool = new Responder("grep", "Search project text files with a regular expression. Skips binary and large files and includes line context.", buildSchema(required, ToolSchemaBuilder.INSTANCE.getGrepSchema()));
      required = CollectionsKt.listOf("pattern");
      globTool = new Responder("glob", "Find project files by a glob pattern such as **/*.kt.", buildSchema(required, ToolSchemaBuilder.INSTANCE.getGlobSchema()));
      required = CollectionsKt.listOf("command");
      execTool = new Responder("exec", "Run a command inside the project using Termux when connected, otherwise Android shell/root. Known missing simple commands are installed with pkg and retried once. Use install_tools for other dependencies and build_android for Gradle APK builds.", buildSchema(required, ToolSchemaBuilder.INSTANCE.getExecSchema()));
      required = CollectionsKt.listOf("tools");
      installToolsTool = new Responder("install_tools", "Install missing developer commands into Termux using its package manager. Supports jq, curl, git, python, node/npm, Java 17/21, aapt2, apksigner, Gradle, clang and common build tools. Then retry the failed command.", buildSchema(required, ToolSchemaBuilder.INSTANCE.getInstallToolsSchema()));
      buildAndroidTool = new Responder("build_android", "Build an Android Gradle-wrapper project on-device through Termux. Installs missing Java/SDK tools from official repositories, uses native ARM64 aapt2, builds from executable storage, copies APK/AAB outputs and build.log into project/quadavia-build. Requires connected Termux. Does not supply release signing keys.", buildSchema(noRequired, ToolSchemaBuilder.INSTANCE.getBuildAndroidSchema()));
      required = CollectionsKt.listOf("query");
      webSearchTool = new Responder("web_search", "Search the live web for current information. Returns result titles, URLs, and snippets. Use web_fetch to read a promising result and cite its URL.", buildSchema(required, ToolSchemaBuilder.INSTANCE.getWebSearchSchema()));
      required = CollectionsKt.listOf("url");
      webFetchTool = new Responder("web_fetch", "Fetch a public http or https page and return readable text, title, and links. Use it for online research and cite the final URL.", buildSchema(required, ToolSchemaBuilder.INSTANCE.getFetchUrlTextSchema()));
   }

   // Builds the JSON schema object describing a tool's parameters.
   public static JsonObject buildSchema(List required, Function1<JsonObjectBuilder, Unit> properties) {
      JsonObjectBuilder builder = new JsonObjectBuilder();
      JsonElementBuildersKt.put(builder, "type", "object");
      // The properties object holds only what the lambda adds; buildSchema adds no entries of its
      // own.
      JsonElementBuildersKt.putJsonObject(builder, "properties", properties);
      // Setting additionalProperties to false declares in the schema that arguments outside the
      // listed properties are not allowed.
      JsonElementBuildersKt.put(builder, "additionalProperties", Boolean.FALSE);
      // Each element is cast to String before it is added, so a list holding any other type throws
      // ClassCastException here; for ["path", "content"] the result ends with
      // "required":["path","content"], and an empty list gives "required":[].
      JsonElementBuildersKt.putJsonArray(builder, "required", array -> { for (Object name : required) JsonElementBuildersKt.add(array, (String) name); return Unit.INSTANCE; });
      return builder.build();
   }
}
