/*
 * Marks one theme as selected. It reads themeOptions from the current FairyChatUiState and builds
 * a new list in which each theme is copied with a flag that is true only at themeIndex. It then
 * stores both that list and the selected theme in the state through a compareAndSet loop. For
 * themes A, B, C and themeIndex 1, the flags become false, true, false, and B is stored as the
 * selection.
 */
package app.chat.fairy;

import kotlin.collections.CollectionsKt;

import com.obrino.screen.writer.chat.FairyChatViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.fairy.model.ThemeFairyModel;
import state.FairyChatUiState;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.obrino.screen.writer.chat.FairyChatViewModel$updateListThemeFairy$1", f = "FairyChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateThemeListCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FairyChatViewModel viewModel;
    public final int themeIndex;

    public UpdateThemeListCoroutine(FairyChatViewModel fairyChatViewModel, int i, kotlin.coroutines.Continuation<? super UpdateThemeListCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = fairyChatViewModel;
        this.themeIndex = i;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new UpdateThemeListCoroutine(this.viewModel, this.themeIndex, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateThemeListCoroutine) (Object) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        FairyChatViewModel fairyChatViewModel = this.viewModel;
        Iterable<ThemeFairyModel> themes = fairyChatViewModel.uiState.getValue().themeOptions;
        // collectionSizeOrDefault presizes the list with the collection's size, or with 10 when
        // the Iterable is not a Collection.
        ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(themes, 10));
        Iterator<ThemeFairyModel> iterator = themes.iterator();
        int index = 0;
        int selected;
        // Copy every theme, marking only the one at themeIndex as selected
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Assigned before the break, so after the loop selected holds themeIndex even when the
            // theme list is empty.
            selected = this.themeIndex;
            if (!hasNext) {
                break;
            }
            Object item = iterator.next();
            int nextIndex = index + 1;
            // index goes negative only if it overflows past Integer.MAX_VALUE elements.
            // throwIndexOverflow throws at that point, so the throw null line is never reached.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // index == selected is true for exactly one copy when themeIndex is within range, and
            // false for every copy when it is not.
            list.add(ThemeFairyModel.copy((ThemeFairyModel) item, index == selected, false, 47));
            index = nextIndex;
        }
        MutableStateFlow uiState;
        Object value;
        do {
            // The new list is built once before this loop, and each retry re-reads only the
            // current state it copies into. list.get(selected) throws IndexOutOfBoundsException
            // when themeIndex is negative or not below the list size, which covers every index on
            // an empty list.
            uiState = fairyChatViewModel.uiState;
        } while (!uiState.compareAndSet(value = uiState.getValue(),
                FairyChatUiState.copy((FairyChatUiState) value, null, null, null, (ThemeFairyModel) list.get(selected), null, list, 47)));
        return kotlin.Unit.INSTANCE;
    }
}
