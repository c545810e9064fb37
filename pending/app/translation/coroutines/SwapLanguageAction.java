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

import language.Language;

@DebugMetadata(c = "com.obrino.screen.translation.TranslationViewModel$swapLanguage$1", f = "TranslationViewModel.kt", l = {}, m = "invokeSuspend")
public final class SwapLanguageAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TranslationViewModel viewModel;

    public SwapLanguageAction(TranslationViewModel viewModel, Continuation<? super SwapLanguageAction> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SwapLanguageAction(viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SwapLanguageAction) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MutableStateFlow stateFlow;
        Object value;
        ResultKt.throwOnFailure(obj);
        TranslationViewModel viewModel = this.viewModel;
        // Both languages are read before the loop, so a retry writes the same swapped pair again.
        Language source = ((TranslationState) viewModel.uiState.getValue()).sourceLanguage;
        stateFlow = viewModel.uiState;
        Language target = ((TranslationState) stateFlow.getValue()).targetLanguage;
        // The mask 1048575 is 2^20 - 1, so bits 0 to 19 are set and bits 20 and 21 are clear. Only
        // the last two fields are replaced, with target placed first and source second, which
        // performs the swap.
        do {
            value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(value, TranslationState.copy((TranslationState) value, false, false, false, null, null, null, false, 0, 0, 0, false, false, false, false, false, 0, 0, false, null, null, target, source, 1048575)));
        return Unit.INSTANCE;
    }
}
