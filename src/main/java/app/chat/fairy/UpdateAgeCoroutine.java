/*
 * Suspend block that stores one age choice in the view model's UI state. It looks up ageOptions at
 * ageIndex and writes that entry into a copy of the current FairyChatUiState. The body never
 * suspends, so a single invokeSuspend call finishes it.
 */
package app.chat.fairy;

import com.obrino.screen.writer.chat.FairyChatViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import state.FairyChatUiState;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.obrino.screen.writer.chat.FairyChatViewModel$updateListAgeFairy$1", f = "FairyChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateAgeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FairyChatViewModel viewModel;
    public final int ageIndex;

    public UpdateAgeCoroutine(FairyChatViewModel fairyChatViewModel, int i, kotlin.coroutines.Continuation<? super UpdateAgeCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = fairyChatViewModel;
        this.ageIndex = i;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new UpdateAgeCoroutine(this.viewModel, this.ageIndex, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Launch entry point: it creates a new instance and runs its body at once, with Unit as
        // the resume value.
        return ((UpdateAgeCoroutine) (Object) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the coroutine was resumed with a failed result, before any state
        // is read or written.
        ResultKt.throwOnFailure(result);
        FairyChatViewModel fairyChatViewModel = this.viewModel;
        // A plain setValue could overwrite a change another writer made between the read and the
        // write. compareAndSet succeeds only if the state still equals the value just read;
        // otherwise the loop re-reads the state and rebuilds the copy.
        MutableStateFlow uiState = fairyChatViewModel.uiState;
        Object value;
        // Retry until the compare-and-set of the new state succeeds
        while (!uiState.compareAndSet(value = uiState.getValue(), FairyChatUiState.copy((FairyChatUiState) value, null, fairyChatViewModel.ageOptions.get(this.ageIndex), null, null, null, null, 123))) {}
        return kotlin.Unit.INSTANCE;
    }
}
