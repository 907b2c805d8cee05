/*
 * Turns a chosen model and its provider into a streaming request for one session, sent either to
 * the agent engine or to the plain chat engine of a ChatViewModel. The session id, reasoning level
 * and branch index are fixed at construction. Permission mode, step limit and streaming flag are
 * read from the view model's settings each time invoke runs. The value returned is whatever
 * streamMessage or streamChat returns, passed back to the caller unchanged.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;

import agent.AgentEngine;
import agent.AgentTurnOptions;
import agent.session.AgentService;
import app.chat2.ChatService;
import app.provider.AppSettings;
import app.provider.ModelWithProvider;
import app.provider.PermissionMode;
import app.provider.ReasoningLevel;
import conversation.ChatEngine;
import conversation.ChatRequest;
import functions.Function1;

public final class SessionRequestAction implements Function1 {
    public final ChatViewModel chatViewModel;
    public final String sessionId;
    /**
     * Despite its name this holds a ReasoningLevel, which goes unchanged into every request built
     * here.
     */
    public final ReasoningLevel sessionConfig;
    /**
     * Indices 0, 1, 3 and 4 build agent requests, and 2 and every other value, including
     * negatives, build chat requests; the agent branches are identical, so those indices differ
     * only in where callers use them.
     */
    public final int caseIndex;

    public SessionRequestAction(ChatViewModel chatViewModel, String str, ReasoningLevel reasoningLevel, int i) {
        this.caseIndex = i;
        this.chatViewModel = chatViewModel;
        this.sessionId = str;
        this.sessionConfig = reasoningLevel;
    }

    @Override // functions.Function1
    public final Object invoke(Object selection) {
        switch (this.caseIndex) {
            case 0:
                ModelWithProvider pair = (ModelWithProvider) selection;
                // The engine is cast to AgentService, so the view model must hold that
                // implementation or the call fails with ClassCastException.
                AgentEngine agentService = this.chatViewModel.agentEngine;
                String id = pair.provider.id;
                String modelId = pair.model.modelId;
                // Settings are read when invoke runs rather than captured at construction, so each
                // request uses the settings current at that moment.
                PermissionMode permissionMode = ((AppSettings) this.chatViewModel.getSettings().getValue()).permissionMode;
                // The options carry provider id, model id, reasoning level, permission mode,
                // maximum agent steps and the streaming flag, in that order, for the session held
                // in sessionId.
                return ((AgentService) agentService).streamMessage(this.sessionId, new AgentTurnOptions(id, modelId, this.sessionConfig, permissionMode, ((AppSettings) this.chatViewModel.getSettings().getValue()).maxAgentSteps, ((AppSettings) this.chatViewModel.getSettings().getValue()).streamEnabled));
            case 1:
                ModelWithProvider pair2 = (ModelWithProvider) selection;
                AgentEngine agentService2 = this.chatViewModel.agentEngine;
                String id2 = pair2.provider.id;
                String modelId2 = pair2.model.modelId;
                PermissionMode permissionMode2 = ((AppSettings) this.chatViewModel.getSettings().getValue()).permissionMode;
                return ((AgentService) agentService2).streamMessage(this.sessionId, new AgentTurnOptions(id2, modelId2, this.sessionConfig, permissionMode2, ((AppSettings) this.chatViewModel.getSettings().getValue()).maxAgentSteps, ((AppSettings) this.chatViewModel.getSettings().getValue()).streamEnabled));
            case 2:
                ModelWithProvider pair3 = (ModelWithProvider) selection;
                // Chat branch: the engine is cast to ChatService, and of the settings only the
                // streaming flag is sent, with no permission mode or step limit.
                ChatEngine chatService = this.chatViewModel.chatEngine;
                String id3 = pair3.provider.id;
                String modelId3 = pair3.model.modelId;
                return ((ChatService) chatService).streamChat(this.sessionId, new ChatRequest(id3, modelId3, this.sessionConfig, ((AppSettings) this.chatViewModel.getSettings().getValue()).streamEnabled, null, 88));
            case 3:
                ModelWithProvider pair4 = (ModelWithProvider) selection;
                AgentEngine agentService3 = this.chatViewModel.agentEngine;
                String id4 = pair4.provider.id;
                String modelId4 = pair4.model.modelId;
                PermissionMode permissionMode3 = ((AppSettings) this.chatViewModel.getSettings().getValue()).permissionMode;
                return ((AgentService) agentService3).streamMessage(this.sessionId, new AgentTurnOptions(id4, modelId4, this.sessionConfig, permissionMode3, ((AppSettings) this.chatViewModel.getSettings().getValue()).maxAgentSteps, ((AppSettings) this.chatViewModel.getSettings().getValue()).streamEnabled));
            case 4:
                ModelWithProvider pair5 = (ModelWithProvider) selection;
                AgentEngine agentService4 = this.chatViewModel.agentEngine;
                String id5 = pair5.provider.id;
                String modelId5 = pair5.model.modelId;
                PermissionMode permissionMode4 = ((AppSettings) this.chatViewModel.getSettings().getValue()).permissionMode;
                return ((AgentService) agentService4).streamMessage(this.sessionId, new AgentTurnOptions(id5, modelId5, this.sessionConfig, permissionMode4, ((AppSettings) this.chatViewModel.getSettings().getValue()).maxAgentSteps, ((AppSettings) this.chatViewModel.getSettings().getValue()).streamEnabled));
            // Reached by index 5 and by any index outside 0 to 4; it builds the same chat request
            // as case 2.
            default:
                ModelWithProvider pair6 = (ModelWithProvider) selection;
                ChatEngine chatService2 = this.chatViewModel.chatEngine;
                String id6 = pair6.provider.id;
                String modelId6 = pair6.model.modelId;
                return ((ChatService) chatService2).streamChat(this.sessionId, new ChatRequest(id6, modelId6, this.sessionConfig, ((AppSettings) this.chatViewModel.getSettings().getValue()).streamEnabled, null, 88));
        }
    }
}
