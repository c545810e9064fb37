/*
 * Coroutine body that refreshes the paid-version flag in the translation screen's UI state. It
 * asks the view model's subscription manager whether the user is subscribed and writes that answer
 * into the first field of the current TranslationState. The coroutine never suspends, so a single
 * invokeSuspend call runs it to completion. create binds a new instance to a continuation, and
 * invoke runs that instance with Unit.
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

@DebugMetadata(c = "com.obrino.screen.translation.TranslationViewModel$checkSubscription$1", f = "TranslationViewModel.kt", l = {}, m = "invokeSuspend")
public final class CheckSubscriptionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TranslationViewModel viewModel;

    public CheckSubscriptionAction(TranslationViewModel viewModel, Continuation<? super CheckSubscriptionAction> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The incoming value is ignored; the new instance shares the same view model.
        return (Continuation<Unit>) (Continuation) new CheckSubscriptionAction(viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CheckSubscriptionAction) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, before any state is touched.
        ResultKt.throwOnFailure(obj);
        TranslationViewModel translationViewModel = this.viewModel;
        // Read once, outside the retry loop, so a retry reuses the same answer instead of querying
        // again.
        boolean isPaidVersion = translationViewModel.getSubscriptionManager$myquyou().isSubscribed();
        MutableStateFlow mutableStateFlow = translationViewModel.getMutableUiState();
        Object value;
        // Compare-and-set loop: it retries if another writer changed the state in between, so
        // their edits to other fields survive. Only the first field is replaced.
        do {
            value = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(value, withPaidVersion((TranslationState) value, isPaidVersion)));
        return Unit.INSTANCE;
    }

    // Rebuilds the state through its copy method, taking every field from s except the first, so
    // the argument order must follow copy's parameters.
    private static TranslationState withPaidVersion(TranslationState s, boolean isPaidVersion) {
        return s.copy(isPaidVersion, s.isLoading(), s.isTyping(), s.getChatText(), s.getChats(), s.getMessage(), s.isNewChatInitiated(), s.getConfigTTL(), s.getMessageLimitPerDay(), s.getRemainingMessageLimit(), s.getRewardedAdsMessageLimitExceed(), s.getRewardedAdsNeedLoad(), s.getSlowNetworkIssue(), s.getNetworkGameOver(), s.getServerError(), s.getTokens(), s.getMaxTokens(), s.getShowReviewDialog(), s.getSourceLanguageList(), s.getTargetLanguageList(), s.getSelectedSourceLanguage(), s.getSelectedTargetLanguage());
    }
}
