/*
 * An unchecked exception that carries an AgentToolResult; no message is passed to
 * RuntimeException, so getMessage returns null.
 */
package app.tools;

import agent.AgentToolResult;

public final class ToolFailureException extends RuntimeException {
   public final AgentToolResult failure;

   public ToolFailureException(AgentToolResult failure) {
      this.failure = failure;
   }
}
