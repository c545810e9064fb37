package app.translation.coroutines;

import app.chat.model.Chat;

import com.obrino.screen.translation.TranslationViewModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the locals of a suspended handleSendMessage call across its suspension points, so
 * execution can resume where it stopped.
 */
@DebugMetadata(c = "com.obrino.screen.translation.TranslationViewModel", f = "TranslationViewModel.kt", l = {381, 505}, m = "handleSendMessage")
public final class HandleSendMessageContinuation extends ContinuationImpl {
    public String text;
    public List messages;
    public Chat request;
    public TranslationViewModel viewModel;
    public Object result;
    public int stateFlags;
    public final TranslationViewModel model;

    public HandleSendMessageContinuation(TranslationViewModel model, Continuation<? super HandleSendMessageContinuation> continuation) {
        super((Continuation<Object>) continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption. handleSendMessage then restores its state
        // from these fields instead of using the null arguments.
        this.stateFlags |= Integer.MIN_VALUE;
        return TranslationViewModel.handleSendMessage(this.model, null, null, this);
    }
}
