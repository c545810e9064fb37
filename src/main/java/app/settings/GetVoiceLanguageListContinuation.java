/*
 * Kotlin coroutine continuation for SettingLanguageViewModel.getVoiceLanguageList. It keeps the
 * suspended call's state, result and saved locals. On resume it records the result and reruns
 * buildLanguageItems with the saved languages list and itself as continuation.
 */
package app.settings;

import com.obrino.screen.settings.language.SettingLanguageViewModel;

import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.obrino.screen.settings.language.SettingLanguageViewModel", f = "SettingLanguageViewModel.kt", l = {100}, m = "getVoiceLanguageList")
public final class GetVoiceLanguageListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
        public int state;
        public Object result;
        public final SettingLanguageViewModel model;
        // Whatever this holds when the coroutine resumes is what buildLanguageItems receives.
        public List languages;
        public SettingLanguageViewModel viewModel;

        public GetVoiceLanguageListContinuation(SettingLanguageViewModel model, kotlin.coroutines.Continuation<? super GetVoiceLanguageListContinuation> continuation) {
            // The caller's continuation becomes the completion that ContinuationImpl resumes.
            super((kotlin.coroutines.Continuation) continuation);
            this.model = model;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // The sign bit marks a resume. buildLanguageItems keeps its own state, not this one, so
            // it runs again on the saved languages.
            this.state |= Integer.MIN_VALUE;
            return model.buildLanguageItems(languages, this);
        }
    }
