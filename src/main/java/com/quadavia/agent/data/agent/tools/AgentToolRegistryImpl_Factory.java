/*
 * Assembles a ToolRegistry from eleven tools: read, write, edit, list, search, find-files, shell
 * command, web search, web fetch, install and Android build. Each tool arrives through its own
 * provider, which the constructor or create stores once in a final field. get() resolves all
 * eleven providers and passes the tools to newInstance, which forwards them positionally to the
 * ToolRegistry constructor. Match slots by type rather than field name: lsToolProvider carries a
 * ListTool, grepToolProvider a SearchTool, globToolProvider a FindFilesTool and execToolProvider a
 * ShellCommandTool.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.EditTool;
import app.tools.FindFilesTool;
import app.tools.InstallTool;
import app.tools.ListTool;
import app.tools.ReadTool;
import app.tools.SearchTool;
import app.tools.ShellCommandTool;
import app.tools.ToolRegistry;
import app.tools.WebFetchTool;
import app.tools.WebSearchTool;
import app.tools.WriteFileTool;
import app.tools.AndroidBuildTool;

import javax.inject.Provider;

public final class AgentToolRegistryImpl_Factory implements Factory {
  private final Provider<ReadTool> readToolProvider;

  private final Provider<WriteFileTool> writeToolProvider;

  private final Provider<EditTool> editToolProvider;

  private final Provider<ListTool> lsToolProvider;

  private final Provider<SearchTool> grepToolProvider;

  private final Provider<FindFilesTool> globToolProvider;

  /**
   * Carries the ShellCommandTool, which becomes the seventh ToolRegistry argument.
   */
  private final Provider<ShellCommandTool> execToolProvider;

  private final Provider<WebSearchTool> webSearchToolProvider;

  private final Provider<WebFetchTool> webFetchToolProvider;

  /**
   * Carries the InstallTool, which becomes the tenth ToolRegistry argument.
   */
  private final Provider<InstallTool> installToolsToolProvider;

  private final Provider<AndroidBuildTool> buildAndroidToolProvider;

  public AgentToolRegistryImpl_Factory(Provider<ReadTool> readToolProvider,
      Provider<WriteFileTool> writeToolProvider, Provider<EditTool> editToolProvider,
      Provider<ListTool> lsToolProvider, Provider<SearchTool> grepToolProvider,
      Provider<FindFilesTool> globToolProvider, Provider<ShellCommandTool> execToolProvider,
      Provider<WebSearchTool> webSearchToolProvider, Provider<WebFetchTool> webFetchToolProvider,
      Provider<InstallTool> installToolsToolProvider,
      Provider<AndroidBuildTool> buildAndroidToolProvider) {
    this.readToolProvider = readToolProvider;
    this.writeToolProvider = writeToolProvider;
    this.editToolProvider = editToolProvider;
    this.lsToolProvider = lsToolProvider;
    this.grepToolProvider = grepToolProvider;
    this.globToolProvider = globToolProvider;
    this.execToolProvider = execToolProvider;
    this.webSearchToolProvider = webSearchToolProvider;
    this.webFetchToolProvider = webFetchToolProvider;
    this.installToolsToolProvider = installToolsToolProvider;
    this.buildAndroidToolProvider = buildAndroidToolProvider;
  }

  @Override
  public ToolRegistry get() {
    // Every call resolves the eleven providers left to right and builds a fresh ToolRegistry. A
    // registry obtained earlier therefore keeps the tools it was built with, even if the providers
    // later return different ones.
    return newInstance(readToolProvider.get(), writeToolProvider.get(), editToolProvider.get(), lsToolProvider.get(), grepToolProvider.get(), globToolProvider.get(), execToolProvider.get(), webSearchToolProvider.get(), webFetchToolProvider.get(), installToolsToolProvider.get(), buildAndroidToolProvider.get());
  }

  public static AgentToolRegistryImpl_Factory create(Provider<ReadTool> readToolProvider,
      Provider<WriteFileTool> writeToolProvider, Provider<EditTool> editToolProvider,
      Provider<ListTool> lsToolProvider, Provider<SearchTool> grepToolProvider,
      Provider<FindFilesTool> globToolProvider, Provider<ShellCommandTool> execToolProvider,
      Provider<WebSearchTool> webSearchToolProvider, Provider<WebFetchTool> webFetchToolProvider,
      Provider<InstallTool> installToolsToolProvider,
      Provider<AndroidBuildTool> buildAndroidToolProvider) {
    return new AgentToolRegistryImpl_Factory(readToolProvider, writeToolProvider, editToolProvider, lsToolProvider, grepToolProvider, globToolProvider, execToolProvider, webSearchToolProvider, webFetchToolProvider, installToolsToolProvider, buildAndroidToolProvider);
  }

  /**
   * All eleven parameter types are distinct, so an argument misordered in get() would not compile.
   * Each tool is forwarded to the ToolRegistry constructor exactly as received.
   */
  public static ToolRegistry newInstance(ReadTool readTool, WriteFileTool writeTool,
      EditTool editTool, ListTool lsTool, SearchTool grepTool, FindFilesTool globTool,
      ShellCommandTool execTool, WebSearchTool webSearchTool, WebFetchTool webFetchTool,
      InstallTool installTool, AndroidBuildTool buildAndroidTool) {
    return new ToolRegistry(readTool, writeTool, editTool, lsTool, grepTool, globTool, execTool, webSearchTool, webFetchTool, installTool, buildAndroidTool);
  }
}
