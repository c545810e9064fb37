package app.chat.fairy;

import a0.s_2;

import com.obrino.screen.writer.chat.FairyChatViewModel;

import ja.d0_2;
import ja.x0_2;

import java.util.ArrayList;
import java.util.Iterator;

import ma.u;

import app.fairy.model.FairyDurationOption;
import state.FairyChatUiState;

/**
 * Marks one duration option as selected and stores both the new list and that option in the UI
 * state.
 */
@t9.e_2(c = "com.obrino.screen.writer.chat.FairyChatViewModel$updateListTimeFairy$1", f = "FairyChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateTimeListCoroutine extends t9.i implements z9.p_2 {
    public final FairyChatViewModel viewModel;
    public final int timeIndex;

    public UpdateTimeListCoroutine(FairyChatViewModel fairyChatViewModel, int i, r9.d<? super UpdateTimeListCoroutine> continuation) {
        super(2, (r9.d) continuation);
        this.viewModel = fairyChatViewModel;
        this.timeIndex = i;
    }

    @Override
    public final r9.d<m9.l> create(Object value, r9.d<?> continuation) {
        return (r9.d<m9.l>) (r9.d) new UpdateTimeListCoroutine(this.viewModel, this.timeIndex, (r9.d) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateTimeListCoroutine) (Object) create((d0_2) scope, (r9.d) continuation)).invokeSuspend(m9.l.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x0_2.F(result);
        FairyChatViewModel fairyChatViewModel = this.viewModel;
        // The options are read once here; retries below re-read the other state fields but still
        // write this list.
        Iterable<FairyDurationOption> options = (Iterable) ((FairyChatUiState) fairyChatViewModel.uiState.getValue()).timeOptions;
        ArrayList list = new ArrayList<>(n9.i.D(options));
        Iterator<FairyDurationOption> iterator = options.iterator();
        int index = 0;
        int selected;
        // Copy every option, marking only the one at timeIndex as selected
        while (true) {
            boolean hasNext = iterator.hasNext();
            selected = this.timeIndex;
            if (!hasNext) {
                break;
            }
            Object item = iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                s_2.v();
                throw null;
            }
            // An example with four options and timeIndex 2 gives flags false, false, true, false.
            // An index outside the list marks none.
            list.add(FairyDurationOption.copy((FairyDurationOption) item, index == selected, false, 23));
            index = nextIndex;
        }
        u uiState;
        Object value;
        do {
            uiState = fairyChatViewModel.uiState;
        } while (!uiState.f(value = uiState.getValue(),
                FairyChatUiState.copy((FairyChatUiState) value, null, null, (FairyDurationOption) list.get(selected), null, list, null, 87)));
        return m9.l.a;
    }
}
