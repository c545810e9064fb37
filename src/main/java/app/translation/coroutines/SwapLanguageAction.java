/*
 * Coroutine body that swaps the selected source and target languages in the translation screen's
 * UI state. It reads both selections, then writes them back exchanged through a compare-and-set
 * retry loop, leaving every other field of the latest state as it is. Like its subscription
 * counterpart, it has no suspension point, so one invokeSuspend call finishes it; create and
 * invoke only build and start a fresh instance.
 */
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

import app.data.language.Language;

@DebugMetadata(c = "com.obrino.screen.translation.TranslationViewModel$swapLanguage$1", f = "TranslationViewModel.kt", l = {}, m = "invokeSuspend")
public final class SwapLanguageAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TranslationViewModel viewModel;

    public SwapLanguageAction(TranslationViewModel viewModel, Continuation<? super SwapLanguageAction> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Ignores the incoming value and reuses the view model.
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
        // Both languages are read before the loop, in two separate state reads, so a retry keeps
        // these values while the other fields come from the newest state.
        Language source = ((TranslationState) viewModel.getMutableUiState().getValue()).getSelectedSourceLanguage();
        stateFlow = viewModel.getMutableUiState();
        Language target = ((TranslationState) stateFlow.getValue()).getSelectedTargetLanguage();
        // Only the last two fields are replaced, with target placed first and source second, which
        // performs the swap.
        do {
            value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(value, withLanguages((TranslationState) value, target, source)));
        return Unit.INSTANCE;
    }

    // Parameters are named for the result: called with (target, source), a state with source A and
    // target B comes out with source B and target A.
    private static TranslationState withLanguages(TranslationState s, Language source, Language target) {
        return s.copy(s.isPaidVersion(), s.isLoading(), s.isTyping(), s.getChatText(), s.getChats(), s.getMessage(), s.isNewChatInitiated(), s.getConfigTTL(), s.getMessageLimitPerDay(), s.getRemainingMessageLimit(), s.getRewardedAdsMessageLimitExceed(), s.getRewardedAdsNeedLoad(), s.getSlowNetworkIssue(), s.getNetworkGameOver(), s.getServerError(), s.getTokens(), s.getMaxTokens(), s.getShowReviewDialog(), s.getSourceLanguageList(), s.getTargetLanguageList(), source, target);
    }
}
