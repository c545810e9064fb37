package app.chat.fairy;

import com.obrino.screen.writer.chat.FairyChatViewModel;

import ja.d0_2;
import ja.x0_2;

import ma.u;

import state.FairyChatUiState;

/**
 * Sets the selected gender in the UI state.
 */
@t9.e_2(c = "com.obrino.screen.writer.chat.FairyChatViewModel$updateGender$1", f = "FairyChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateGenderCoroutine extends t9.i implements z9.p_2 {
    public final FairyChatViewModel viewModel;
    public final String gender;

    public UpdateGenderCoroutine(FairyChatViewModel fairyChatViewModel, String str, r9.d<? super UpdateGenderCoroutine> continuation) {
        super(2, (r9.d) continuation);
        this.viewModel = fairyChatViewModel;
        this.gender = str;
    }

    @Override
    public final r9.d<m9.l> create(Object value, r9.d<?> continuation) {
        return (r9.d<m9.l>) (r9.d) new UpdateGenderCoroutine(this.viewModel, this.gender, (r9.d) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateGenderCoroutine) (Object) create((d0_2) scope, (r9.d) continuation)).invokeSuspend(m9.l.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x0_2.F(result);
        // Each attempt rebuilds the new state from the value it just read. A change made by
        // another writer between attempts is therefore re-read, not lost.
        u uiState = this.viewModel.uiState;
        String selectedGender = this.gender;
        Object value;
        // Retry until the compare-and-set of the new state succeeds
        while (!uiState.f(value = uiState.getValue(), FairyChatUiState.copy((FairyChatUiState) value, selectedGender, null, null, null, null, null, 125))) {}
        return m9.l.a;
    }
}
