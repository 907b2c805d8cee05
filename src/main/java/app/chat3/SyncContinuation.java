/*
 * Resumption frame for ChatCompletionClient.handleEvent that saves a collector, settings, an
 * OrderedStore and the last value. Resuming re-enters handleEvent with four nulls and itself.
 */
package app.chat3;

public final class SyncContinuation extends V2.c_2 {
    public q3.i_2 collector;
    public ProviderSettings settings;
    public OrderedStore store;
    public Object lastValue;
    public Object result;
    public int labelBits;
    public final ChatCompletionClient client;

    public SyncContinuation(ChatCompletionClient chatCompletionClient, V2.c_2 continuation) {
        super(continuation);
        this.client = chatCompletionClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 3 becomes 0x80000003 here, and the low bits survive.
        this.labelBits |= Integer.MIN_VALUE;
        return this.client.handleEvent(null, null, null, null, this);
    }
}
