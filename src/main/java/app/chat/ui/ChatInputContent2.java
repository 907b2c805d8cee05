package app.chat.ui;

import java.util.List;

import config.Config;
import app.ui.util.AppUiHelpers;

/**
 * Holds every argument of one AppUiHelpers.ChatDrawerContent call so the call can be repeated with
 * the same values. Constructor order matches that call's argument order, so keep both in step when
 * adding a parameter.
 */
public final class ChatInputContent2 implements c3.e_2 {

    public final List items;

    public final List messages;

    public final Config config;

    public final String title;

    public final c3.c_2 onAction;

    public final c3.a_2 onDismiss;

    public final c3.a_2 onConfirm;

    public final c3.c_2 onSelect;

    public final c3.c_2 onRetry;

    public final c3.a_2 onToggle;

    public final c3.c_2 onCopy;

    public final c3.c_2 onOpen;

    public final c3.a_2 onClose;

    public final String placeholder;

    public final int changed;

    public final int changedDefault;

    public ChatInputContent2(List items, List messages, Config config, String title, c3.c_2 onAction, c3.a_2 onDismiss, c3.a_2 onConfirm, c3.c_2 onSelect, c3.c_2 onRetry, c3.a_2 onToggle, c3.c_2 onCopy, c3.c_2 onOpen, c3.a_2 onClose, String placeholder, int changed, int changedDefault) {
        this.items = items;
        this.messages = messages;
        this.config = config;
        this.title = title;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onSelect = onSelect;
        this.onRetry = onRetry;
        this.onToggle = onToggle;
        this.onCopy = onCopy;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.placeholder = placeholder;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // arg2 is cast and unboxed but its value is not used. An arg2 that is not an Integer
        // throws a ClassCastException.
        P.m_2 currentComposer = (P.m_2) arg1;
        ((Integer) arg2).intValue();
        List items = this.items;
        List messages = this.messages;
        Config config = this.config;
        String title = this.title;
        c3.c_2 onAction = this.onAction;
        c3.a_2 onDismiss = this.onDismiss;
        c3.a_2 onConfirm = this.onConfirm;
        c3.c_2 onSelect = this.onSelect;
        c3.c_2 onRetry = this.onRetry;
        c3.a_2 onToggle = this.onToggle;
        c3.c_2 onCopy = this.onCopy;
        c3.c_2 onOpen = this.onOpen;
        c3.a_2 onClose = this.onClose;
        String placeholder = this.placeholder;
        // Bit 0 is always set on changed before P.d_2.W, e.g. changed 6 becomes W(7).
        // changedDefault goes through W unmodified.
        int changedFlags = P.d_2.W(this.changed | 1);
        int defaultFlags = P.d_2.W(this.changedDefault);
        AppUiHelpers.ChatDrawerContent(items, messages, config, title, onAction, onDismiss, onConfirm, onSelect, onRetry, onToggle, onCopy, onOpen, onClose, placeholder, currentComposer, changedFlags, defaultFlags);
        return P2.G_2.a;
    }
}
