package app.translation.coroutines;

import com.obrino.screen.translation.TranslationViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the counters and locals of a suspended reviewDialogStateCheck call, so execution can
 * resume after each suspension point.
 */
@DebugMetadata(c = "com.obrino.screen.translation.TranslationViewModel", f = "TranslationViewModel.kt", l = {743, 751, 753}, m = "reviewDialogStateCheck")
public final class ReviewDialogStateContinuation extends ContinuationImpl {
    public int step;
    public int attempt;
    public int phase;
    public int index;
    public int retryCount;
    public TranslationViewModel viewModel;
    public Object saved;
    public int stateFlags;
    public final TranslationViewModel model;

    public ReviewDialogStateContinuation(TranslationViewModel model, Continuation<? super ReviewDialogStateContinuation> continuation) {
        super((Continuation<Object>) continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.saved = obj;
        // The sign bit marks a resumption, so reviewDialogStateCheck continues from the saved
        // fields rather than starting over.
        this.stateFlags |= Integer.MIN_VALUE;
        return TranslationViewModel.reviewDialogStateCheck(this.model, this);
    }
}
