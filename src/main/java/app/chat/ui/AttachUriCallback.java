/*
 * Turns a picked Uri into an attachment on the chat view model: kind 0 attaches it as an image,
 * any other kind as a file, and a null Uri is ignored.
 */
package app.chat.ui;

import android.net.Uri;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AttachUriCallback implements Function1 {
    public final int kind;
    public final ChatViewModel viewModel;

    public AttachUriCallback(ChatViewModel chatViewModel, int kind) {
        this.kind = kind;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind is fixed at construction, so one class serves both cases; e.g. kind 2 falls into
        // default and calls attachFile.
        int kind = this.kind;
        Uri uri = (Uri) obj;
        switch (kind) {
            case 0:
                if (uri != null) {
                    this.viewModel.attachImage(uri);
                    break;
                }
                break;
            default:
                if (uri != null) {
                    this.viewModel.attachFile(uri);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
