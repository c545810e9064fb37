package app.translation.coroutines;

import com.obrino.screen.translation.TranslationViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.collections.CollectionsKt;

@DebugMetadata(c = "com.obrino.screen.translation.TranslationViewModel$clearChats$1", f = "TranslationViewModel.kt", l = {}, m = "invokeSuspend")
public final class ClearChatsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TranslationViewModel viewModel;

    public ClearChatsAction(TranslationViewModel viewModel, Continuation<? super ClearChatsAction> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ClearChatsAction(viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearChatsAction) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        TranslationViewModel translationViewModel = this.viewModel;
        // The lists are cleared before the state update, so observers reacting to the new state
        // already see them empty.
        translationViewModel.chatMessages.clear();
        translationViewModel.chatHistory.clear();
        MutableStateFlow mutableStateFlow = translationViewModel.uiState;
        Object value;
        // The mask is 4194251, which is 4194303 - 52. Since 52 = 4 + 16 + 32, bits 2, 4 and 5 are
        // clear, so only the third, fifth and sixth fields are replaced. The loop retries until no
        // concurrent write intervenes.
        do {
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, TranslationState.copy((TranslationState) value, false, false, false, null, CollectionsKt.emptyList(), "Chats cleared", false, 0, 0, 0, false, false, false, false, false, 0, 0, false, null, null, null, null, 4194251)));
        return Unit.INSTANCE;
    }
}
