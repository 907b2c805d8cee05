/*
 * Starts a streamed reply for the chosen model and provider, using the captured text, reasoning
 * level and list. Mode 0 sends it as an agent turn through the view model's agentEngine, which
 * must be an AgentService. Any other mode sends it as a chat request through chatEngine, which
 * must be a ChatService. Whatever streamMessage or streamChat returns is handed back to the caller
 * unchanged.
 */
package app.chat.ui;

import agent.AgentEngine;
import agent.AgentTurnOptions;
import agent.session.AgentService;
import app.chat.engine.ChatEngine;
import app.chat.engine.ChatRequest;
import app.chat2.ChatService;
import app.provider.AppSettings;
import app.provider.Model;
import app.provider.ModelWithProvider;
import app.provider.PermissionMode;
import app.provider.Provider;
import app.provider.ReasoningLevel;
import com.quadavia.agent.ui.chat.ChatViewModel;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class SendMessageAction implements Function1 {
    public final int mode;
    public final ChatViewModel viewModel;
    public final String text;
    /**
     * Passed as the reasoning level in both modes.
     */
    public final ReasoningLevel agent;
    /**
     * Passed as the final list argument of both request types.
     */
    public final List history;

    public SendMessageAction(ChatViewModel viewModel, String text, ReasoningLevel agent, List history, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.text = text;
        this.agent = agent;
        this.history = history;
    }

    @Override
    public final Object invoke(Object o) {
        int mode = this.mode;
        ModelWithProvider q = (ModelWithProvider) o;
        switch (mode) {
            case 0:
                {
                    ChatViewModel viewModel = this.viewModel;
                    AgentEngine engine = viewModel.agentEngine;
                    String providerId = q.provider.id;
                    String modelId = q.model.modelId;
                    // Permission mode, step limit and stream flag are each read from the current
                    // settings value when the call runs, so settings changed after this action was
                    // created are still picked up.
                    PermissionMode permissionMode = ((AppSettings) viewModel.getSettings().getValue()).permissionMode;
                    Integer maxSteps = ((AppSettings) viewModel.getSettings().getValue()).maxAgentSteps;
                    Boolean stream = ((AppSettings) viewModel.getSettings().getValue()).streamEnabled;
                    ReasoningLevel reasoningLevel = this.agent;
                    List attachments = this.history;
                    AgentTurnOptions options = new AgentTurnOptions(providerId, modelId, reasoningLevel, permissionMode, maxSteps, stream, attachments);
                    // A ClassCastException results if agentEngine is not an AgentService.
                    return ((AgentService) engine).streamMessage(this.text, options);
                }
            default:
                {
                    ChatViewModel viewModel = this.viewModel;
                    ChatEngine engine = viewModel.chatEngine;
                    Provider provider = q.provider;
                    Model model = q.model;
                    Boolean stream = ((AppSettings) viewModel.getSettings().getValue()).streamEnabled;
                    ReasoningLevel reasoningLevel = this.agent;
                    List attachments = this.history;
                    String providerId = provider.id;
                    String modelId = model.modelId;
                    // Unlike the agent branch, this request carries no permission mode or step
                    // limit, and the trailing 24 is passed as given.
                    ChatRequest request = new ChatRequest(providerId, modelId, reasoningLevel, stream, attachments, 24);
                    // streamChat receives the text separately from the request object.
                    return ((ChatService) engine).streamChat(this.text, request);
                }
        }
    }
}
