package app.chat.fairy;

import com.obrino.screen.writer.chat.FairyChatViewModel;

import ja.d0_2;
import ja.x0_2;

import ma.u;

import state.FairyChatUiState;

/**
 * Sets the selected age, taken from the view model's ages, in the UI state.
 */
@t9.e_2(c = "com.obrino.screen.writer.chat.FairyChatViewModel$updateListAgeFairy$1", f = "FairyChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateAgeCoroutine extends t9.i implements z9.p_2 {
    public final FairyChatViewModel viewModel;
    public final int ageIndex;

    public UpdateAgeCoroutine(FairyChatViewModel fairyChatViewModel, int i, r9.d<? super UpdateAgeCoroutine> continuation) {
        super(2, (r9.d) continuation);
        this.viewModel = fairyChatViewModel;
        this.ageIndex = i;
    }

    @Override
    public final r9.d<m9.l> create(Object value, r9.d<?> continuation) {
        return (r9.d<m9.l>) (r9.d) new UpdateAgeCoroutine(this.viewModel, this.ageIndex, (r9.d) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateAgeCoroutine) (Object) create((d0_2) scope, (r9.d) continuation)).invokeSuspend(m9.l.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x0_2.F(result);
        FairyChatViewModel fairyChatViewModel = this.viewModel;
        u uiState = fairyChatViewModel.uiState;
        Object value;
        // Retry until the compare-and-set of the new state succeeds
        while (!uiState.f(value = uiState.getValue(), FairyChatUiState.copy((FairyChatUiState) value, null, fairyChatViewModel.ages.get(this.ageIndex), null, null, null, null, 123))) {}
        return m9.l.a;
    }
}
