/*
 * Suspend block that stores a gender string in the view model's UI state. It writes the string
 * into a copy of the current FairyChatUiState through a compareAndSet retry loop. The body never
 * suspends, so one invokeSuspend call completes it.
 */
package app.chat.fairy;

import com.obrino.screen.writer.chat.FairyChatViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import state.FairyChatUiState;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.obrino.screen.writer.chat.FairyChatViewModel$updateGender$1", f = "FairyChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateGenderCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FairyChatViewModel viewModel;
    public final String gender;

    public UpdateGenderCoroutine(FairyChatViewModel fairyChatViewModel, String str, kotlin.coroutines.Continuation<? super UpdateGenderCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = fairyChatViewModel;
        this.gender = str;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        // Returns a new instance with the same view model and gender, bound to the given
        // continuation. The value argument is not used.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new UpdateGenderCoroutine(this.viewModel, this.gender, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Called when the block is launched: it creates a fresh instance and runs its body
        // immediately, with Unit as the result.
        return ((UpdateGenderCoroutine) (Object) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Throws the stored exception if the coroutine resumed with a failure, so no state change
        // happens in that case.
        ResultKt.throwOnFailure(result);
        MutableStateFlow uiState = this.viewModel.uiState;
        // Captured once, so every retry of the loop below writes the same string. The loop retries
        // whenever another writer replaced the state between the read and compareAndSet.
        String selectedGender = this.gender;
        Object value;
        // Retry until the compare-and-set of the new state succeeds
        while (!uiState.compareAndSet(value = uiState.getValue(), FairyChatUiState.copy((FairyChatUiState) value, selectedGender, null, null, null, null, null, 125))) {}
        return kotlin.Unit.INSTANCE;
    }
}
