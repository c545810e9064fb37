/*
 * Marks one duration option as selected. It reads timeOptions from the current FairyChatUiState
 * and copies every option with a flag that is true only at timeIndex. It then writes the new list
 * and the selected option into the state through a compareAndSet loop. With four options and
 * timeIndex 2, the flags come out false, false, true, false, and the third option becomes the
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

import app.fairy.model.FairyDurationOption;
import state.FairyChatUiState;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.obrino.screen.writer.chat.FairyChatViewModel$updateListTimeFairy$1", f = "FairyChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateTimeListCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FairyChatViewModel viewModel;
    public final int timeIndex;

    public UpdateTimeListCoroutine(FairyChatViewModel fairyChatViewModel, int i, kotlin.coroutines.Continuation<? super UpdateTimeListCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.viewModel = fairyChatViewModel;
        this.timeIndex = i;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new UpdateTimeListCoroutine(this.viewModel, this.timeIndex, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateTimeListCoroutine) (Object) create((CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        FairyChatViewModel fairyChatViewModel = this.viewModel;
        Iterable<FairyDurationOption> options = fairyChatViewModel.uiState.getValue().timeOptions;
        // The list is presized to the collection's size, falling back to 10 when options is an
        // Iterable that is not a Collection.
        ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(options, 10));
        Iterator<FairyDurationOption> iterator = options.iterator();
        int index = 0;
        int selected;
        // Copy every option, marking only the one at timeIndex as selected
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Set on each pass, including the final one that breaks. selected therefore equals
            // timeIndex after the loop, even when there are no options.
            selected = this.timeIndex;
            if (!hasNext) {
                break;
            }
            Object item = iterator.next();
            int nextIndex = index + 1;
            // A negative index can only come from int overflow after Integer.MAX_VALUE elements.
            // throwIndexOverflow always throws, so the throw null after it is unreachable.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Only the copy whose position equals timeIndex gets true as its second argument. An
            // out-of-range timeIndex leaves every copy false.
            list.add(FairyDurationOption.copy((FairyDurationOption) item, index == selected, false, 23));
            index = nextIndex;
        }
        MutableStateFlow uiState;
        Object value;
        do {
            // Retries until no other writer has changed the state between getValue and
            // compareAndSet. list.get(selected) throws IndexOutOfBoundsException for a timeIndex
            // outside 0 to size minus 1, and for any index when the list is empty.
            uiState = fairyChatViewModel.uiState;
        } while (!uiState.compareAndSet(value = uiState.getValue(),
                FairyChatUiState.copy((FairyChatUiState) value, null, null, (FairyDurationOption) list.get(selected), null, list, null, 87)));
        return kotlin.Unit.INSTANCE;
    }
}
