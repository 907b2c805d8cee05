/*
 * A single-argument function reference that forwards its argument to a receiver action chosen by
 * function. Mode 0 registers an end-of-apply listener on a Source, and mode 1 moves Android view
 * focus. Mode 18 runs a hardware key event through an InputPipeline. The other modes cast the
 * argument and pass it to a ChatViewModel, LicenseViewModel, ModelsViewModel or ProvidersViewModel
 * method. The second constructor binds a ChatViewModel and fills in the reflection name and JVM
 * signature from the companion tables. Modes 1 and 18 return a Boolean, and the rest return Unit.
 * An argument of the wrong type throws ClassCastException.
 */
package app.ui.bindings

import app.chat2.Ref
import com.quadavia.agent.domain.agent.AgentPermissionDecision
import app.provider.Message
import app.provider.ModelWithProvider
import app.provider.ReasoningLevel
import app.provider.Session
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.license.LicenseViewModel
import com.quadavia.agent.ui.models.ModelsViewModel
import com.quadavia.agent.ui.providers.ProvidersViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

class ViewModelFunctionAdapter : FunctionReferenceImpl, (Any?) -> Any {
    /**
     * Chooses the branch in invoke. It is set once per instance and never changes.
     */
    val function: Int

    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        function: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.function = function
    }

    /**
     * Modes 9 to 15 get their own method name and signature. Every other mode is described as
     * selectModel.
     */
    constructor(model: ChatViewModel, function: Int) : super(
        1,
        model,
        ChatViewModel::class.java,
        chatMethodName(function),
        chatMethodSignature(function),
        0,
    ) {
        this.function = function
    }

    public override operator fun invoke(p1: Any?): Any {
        val p1Local = p1
        when (function) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val cb = p1Local as () -> Unit
                val listeners = (receiver as Source).endApplyListeners
                // The contains check means registering the same callback twice leaves one entry.
                if (!listeners.contains(cb)) {
                    listeners.add(cb)
                }
                return Unit
            }

            1 -> {
                val block = p1Local as Ref
                val source = receiver as Source
                val direction = block.value
                // Directions that Ref.matches against 7 or 8 return false before any focus search.
                if (Ref.matches(direction, 7) || Ref.matches(direction, 8)) {
                    return false
                } else {
                    // A direction with no Android equivalent throws IllegalStateException rather
                    // than returning false.
                    val searchDirection = app.concurrent.MessageMapper.toAndroidDirection(direction)
                        ?: throw IllegalStateException("Invalid focus direction")

                    val finder = android.view.FocusFinder.getInstance()
                    val sourceRect = source.currentFocusRect()
                    val sourceRectFlat = sourceRect?.let { app.ui.layout.RectMapper.flatten(it) }
                    // Without a current focus rectangle, the search starts from the focused view;
                    // otherwise it starts from the flattened rectangle.
                    val nextFocus = if (sourceRectFlat == null) {
                        finder.findNextFocus(source, source.findFocus(), searchDirection)
                    } else {
                        finder.findNextFocusFromRect(source, sourceRectFlat, searchDirection)
                    }
                    if (nextFocus != null) {
                        // The result is whatever requestFocusFrom reports. When no candidate view
                        // is found, the result is false.
                        return app.concurrent.MessageMapper.requestFocusFrom(nextFocus, searchDirection, sourceRectFlat)
                    }
                    return false
                }
            }

            // Modes 2 to 17 forward to ChatViewModel methods.
            2 -> {
                val p = p1Local as ReasoningLevel
                (receiver as ChatViewModel).setReasoning(p)
                return Unit
            }

            3 -> {
                val p = p1Local as String
                (receiver as ChatViewModel).removeAttachment(p)
                return Unit
            }

            4 -> {
                val p = p1Local as String
                (receiver as ChatViewModel).regenerate(p)
                return Unit
            }

            5 -> {
                val p = p1Local as String
                (receiver as ChatViewModel).deleteMessage(p)
                return Unit
            }

            6 -> {
                val p = p1Local as Message
                (receiver as ChatViewModel).toggleMessagePin(p)
                return Unit
            }

            7 -> {
                // Any Number is accepted and narrowed with toInt, so 3L becomes 3 and values
                // beyond Int range are truncated.
                val p = (p1Local as Number).toInt()
                (receiver as ChatViewModel).revertToStep(p)
                return Unit
            }

            8 -> {
                val p = p1Local as ModelWithProvider
                (receiver as ChatViewModel).selectModel(p)
                return Unit
            }

            9 -> {
                val p = p1Local as Boolean
                (receiver as ChatViewModel).setAutoMode(p)
                return Unit
            }

            10 -> {
                val p = p1Local as ModelWithProvider
                (receiver as ChatViewModel).toggleAutoChainModel(p)
                return Unit
            }

            11 -> {
                val p = p1Local as String
                (receiver as ChatViewModel).previewFile(p)
                return Unit
            }

            12 -> {
                val p = p1Local as AgentPermissionDecision
                (receiver as ChatViewModel).resolvePermission(p)
                return Unit
            }

            13 -> {
                val p = p1Local as Boolean
                (receiver as ChatViewModel).setAutoCompactEnabled(p)
                return Unit
            }

            14 -> {
                // As in mode 7, the Number is narrowed with toInt.
                val p = (p1Local as Number).toInt()
                (receiver as ChatViewModel).setCompactContextTokens(p)
                return Unit
            }

            15 -> {
                val p = (p1Local as Number).toInt()
                (receiver as ChatViewModel).setCompactThresholdPercent(p)
                return Unit
            }

            16 -> {
                val p = p1Local as String
                (receiver as ChatViewModel).setSearchQuery(p)
                return Unit
            }

            17 -> {
                val p = p1Local as Session
                (receiver as ChatViewModel).togglePin(p)
                return Unit
            }

            18 -> {
                val holder = p1Local as app.ui.compose.KeyEventHolder
                val pipeline = receiver as app.pipeline.InputPipeline
                val event = holder.event

                // Text comes only from key-down events whose character is not an ISO control code.
                // Key-up events and control characters go on to the command mapping.
                val composedText = if (
                    event.action == android.view.KeyEvent.ACTION_DOWN &&
                    !Character.isISOControl(event.unicodeChar)
                ) {
                    val deadKeys = pipeline.deadKeys
                    val unicodeChar = event.unicodeChar
                    // A combining accent is remembered and combined with the next character.
                    val codePoint: Int? = if ((unicodeChar and Int.MIN_VALUE) != 0) {
                        // A set high bit is Android's combining-accent flag. Masking it off stores
                        // the bare accent, and nothing is committed for this key.
                        deadKeys.pendingDeadChar = unicodeChar and 0x7fffffff
                        null
                    } else {
                        val pendingDeadChar = deadKeys.pendingDeadChar
                        if (pendingDeadChar != null) {
                            deadKeys.pendingDeadChar = null
                            // getDeadChar returns 0 when the accent and character do not combine,
                            // and then the plain character is used. The pending accent is cleared
                            // either way.
                            val combined = android.view.KeyCharacterMap.getDeadChar(pendingDeadChar, unicodeChar)
                            if (combined != 0) combined else unicodeChar
                        } else {
                            unicodeChar
                        }
                    }
                    codePoint?.let {
                        // appendCodePoint produces a surrogate pair for characters outside the
                        // Basic Multilingual Plane.
                        app.text.edit.CommitText(StringBuilder().appendCodePoint(it).toString(), 1)
                    }
                } else {
                    null
                }

                val selectionState = pipeline.selectionState
                val editable = pipeline.editable
                // Typed text is committed only in an editable field. On a read-only field, the key
                // reports false, and the command mapping is not consulted.
                if (composedText != null) {
                    if (editable) {
                        pipeline.applyCommands(app.concurrent.Callbacks.singleList(composedText))
                        selectionState.cachedX = null
                        return true
                    }
                    return false
                }

                val eventType = app.ui.compose.KeyEventUtils.eventType(event)
                // Events whose kind does not match 2 are not handled.
                if (!app.ui.compose.KeyEventKind.matches(eventType, 2)) {
                    return false
                }
                val commandElement = pipeline.keyMapping.commandFor(event)
                // A command code of 0 means the key has no mapped command.
                if (commandElement == 0) {
                    return false
                }
                // Commands 18..25 and 44..48 change the text and need an editable field.
                val editsText = when (commandElement) {
                    in 1..17, in 26..43 -> false
                    in 18..25, in 44..48 -> true
                    else -> throw NullPointerException()
                }
                // An editing command on a read-only field is refused with false. A command that
                // does not edit still runs on a read-only field.
                if (editsText && !editable) {
                    return false
                }
                // The result starts as true. It is passed to KeyHandler, and its final element is
                // returned.
                val handled = kotlin.jvm.internal.Ref.BooleanRef()
                handled.element = true
                val handler = app.pipeline.KeyHandler(commandElement, pipeline, handled)
                val layout = pipeline.state.layoutResult()
                val value = pipeline.value
                val offsetMapping = pipeline.offsetMapping
                // The editor starts from the current value, offset mapping, layout and selection
                // state, and the handler applies the command to it.
                val editor: app.text.selection.SelectionEditor =
                    app.text.selection.TextSelectionEditor(value, offsetMapping, layout, selectionState)
                handler.invoke(editor)
                // onValueChange fires only when the selection or the text differs, so a command
                // that changes nothing emits no new value.
                if (!app.text.range.Span.matches(editor.selection, value.selection) || editor.text != value.text) {
                    val selection = editor.selection
                    val newValue = app.text.edit.EditValue.withChanges(value, editor.text, selection, 4)
                    pipeline.onValueChange.invoke(newValue)
                }
                // Every command that reaches here flags the undo history for a forced snapshot. A
                // null history is skipped.
                pipeline.undoHistory?.forceNextSnapshot = true
                return handled.element
            }

            // Mode 19 goes to LicenseViewModel and modes 20 to 25 go to ModelsViewModel. Modes 26
            // to 28, plus the else branch, go to ProvidersViewModel.
            19 -> {
                val p = p1Local as String
                (receiver as LicenseViewModel).setActivationCode(p)
                return Unit
            }

            20 -> {
                val p = p1Local as String
                (receiver as ModelsViewModel).setProvider(p)
                return Unit
            }

            21 -> {
                val p = p1Local as String
                (receiver as ModelsViewModel).setModelId(p)
                return Unit
            }

            22 -> {
                val p = p1Local as String
                (receiver as ModelsViewModel).setDisplayName(p)
                return Unit
            }

            23 -> {
                val p = p1Local as Boolean
                (receiver as ModelsViewModel).setSupportsReasoning(p)
                return Unit
            }

            24 -> {
                val p = p1Local as Boolean
                (receiver as ModelsViewModel).setSupportsVision(p)
                return Unit
            }

            25 -> {
                val p = p1Local as String
                (receiver as ModelsViewModel).setContextWindow(p)
                return Unit
            }

            26 -> {
                val p = p1Local as String
                (receiver as ProvidersViewModel).setName(p)
                return Unit
            }

            27 -> {
                val p = p1Local as String
                (receiver as ProvidersViewModel).setBaseUrl(p)
                return Unit
            }

            28 -> {
                val p = p1Local as String
                (receiver as ProvidersViewModel).setApiKey(p)
                return Unit
            }

            else -> {
                // Every code not matched above, such as 29 or a negative value, lands here and
                // calls setEnabled.
                val p = p1Local as Boolean
                (receiver as ProvidersViewModel).setEnabled(p)
                return Unit
            }
        }
    }

    /**
     * These tables give the reflection metadata used by the ChatViewModel constructor.
     */
    companion object {
        // Name of the ChatViewModel method bound for the given mode.
        private fun chatMethodName(function: Int): String = when (function) {
            9 -> "setAutoMode"
            10 -> "toggleAutoChainModel"
            11 -> "previewFile"
            12 -> "resolvePermission"
            13 -> "setAutoCompactEnabled"
            14 -> "setCompactContextTokens"
            15 -> "setCompactThresholdPercent"
            else -> "selectModel"
        }

        // JVM signature of the ChatViewModel method bound for the given mode.
        private fun chatMethodSignature(function: Int): String = when (function) {
            9 -> "setAutoMode(Z)V"
            10 -> "toggleAutoChainModel(Lcom/quadavia/agent/domain/model/ModelWithProvider;)V"
            11 -> "previewFile(Ljava/lang/String;)V"
            12 -> "resolvePermission(Lcom/quadavia/agent/domain/agent/AgentPermissionDecision;)V"
            13 -> "setAutoCompactEnabled(Z)V"
            14 -> "setCompactContextTokens(I)V"
            15 -> "setCompactThresholdPercent(I)V"
            else -> "selectModel(Lcom/quadavia/agent/domain/model/ModelWithProvider;)V"
        }
    }
}
