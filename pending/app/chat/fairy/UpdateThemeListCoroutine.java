package app.chat.fairy;

import a0.s_2;

import com.obrino.screen.writer.chat.FairyChatViewModel;

import ja.d0_2;
import ja.x0_2;

import java.util.ArrayList;
import java.util.Iterator;

import ma.u;

import app.fairy.model.ThemeFairyModel;
import state.FairyChatUiState;

/**
 * Marks one theme as selected and stores both the new list and that theme in the UI state.
 */
@t9.e_2(c = "com.obrino.screen.writer.chat.FairyChatViewModel$updateListThemeFairy$1", f = "FairyChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateThemeListCoroutine extends t9.i implements z9.p_2 {
    public final FairyChatViewModel viewModel;
    public final int themeIndex;

    public UpdateThemeListCoroutine(FairyChatViewModel fairyChatViewModel, int i, r9.d<? super UpdateThemeListCoroutine> continuation) {
        super(2, (r9.d) continuation);
        this.viewModel = fairyChatViewModel;
        this.themeIndex = i;
    }

    @Override
    public final r9.d<m9.l> create(Object value, r9.d<?> continuation) {
        return (r9.d<m9.l>) (r9.d) new UpdateThemeListCoroutine(this.viewModel, this.themeIndex, (r9.d) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateThemeListCoroutine) (Object) create((d0_2) scope, (r9.d) continuation)).invokeSuspend(m9.l.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x0_2.F(result);
        FairyChatViewModel fairyChatViewModel = this.viewModel;
        // The themes are read once here; retries below re-read the other state fields but still
        // write this list.
        Iterable<ThemeFairyModel> themes = (Iterable) ((FairyChatUiState) fairyChatViewModel.uiState.getValue()).themeOptions;
        ArrayList list = new ArrayList<>(n9.i.D(themes));
        Iterator<ThemeFairyModel> iterator = themes.iterator();
        int index = 0;
        int selected;
        // Copy every theme, marking only the one at themeIndex as selected
        while (true) {
            boolean hasNext = iterator.hasNext();
            selected = this.themeIndex;
            if (!hasNext) {
                break;
            }
            Object item = iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                s_2.v();
                throw null;
            }
            // An example with three themes and themeIndex 1 gives flags false, true, false. An
            // index outside the list marks none.
            list.add(ThemeFairyModel.copy((ThemeFairyModel) item, index == selected, false, 47));
            index = nextIndex;
        }
        u uiState;
        Object value;
        do {
            uiState = fairyChatViewModel.uiState;
        } while (!uiState.f(value = uiState.getValue(),
                FairyChatUiState.copy((FairyChatUiState) value, null, null, null, (ThemeFairyModel) list.get(selected), null, list, 47)));
        return m9.l.a;
    }
}
