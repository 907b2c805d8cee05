/*
 * Resumption frame for the static ChatCompletionClient.parseCompletion. It keeps settings, the
 * current provider settings, a queue, an iterator and an index as saved state across suspensions.
 */
package app.chat3;

import java.util.Iterator;

public final class ModelListContinuation extends V2.c_2 {
    public q3.i_2 settings;
    public ProviderSettings current;
    public UpdateStreamingContinuation queue;
    public Iterator iterator;
    public int index;
    public Object result;
    public int labelBits;
    public final ChatCompletionClient client;

    public ModelListContinuation(ChatCompletionClient chatCompletionClient, V2.c_2 continuation) {
        super(continuation);
        this.client = chatCompletionClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // Passes the stored client, three nulls and this frame, so any other input must come from
        // elsewhere, such as the frame's fields.
        return ChatCompletionClient.parseCompletion(this.client, null, null, null, this);
    }
}
