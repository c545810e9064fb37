package app.settings2;

import com.obrino.screen.settings.language.SettingLanguageViewModel;

import java.util.List;

/**
 * Holds the suspended state of getVoiceLanguageList, and its fields keep locals alive across the
 * suspension.
 */
@t9.e_2(c = "com.obrino.screen.settings.language.SettingLanguageViewModel", f = "SettingLanguageViewModel.kt", l = {100}, m = "getVoiceLanguageList")
public final class GetVoiceLanguageListContinuation extends t9.c_2 {
        public int state;
        public Object result;
        public final SettingLanguageViewModel model;
        public List languages;
        public SettingLanguageViewModel viewModel;

        public GetVoiceLanguageListContinuation(SettingLanguageViewModel model, r9.d<? super GetVoiceLanguageListContinuation> continuation) {
            super((r9.d) continuation);
            this.model = model;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // The sign bit marks a resume, so the called function continues from its saved state
            // instead of restarting.
            this.state |= Integer.MIN_VALUE;
            return SettingLanguageViewModel.buildLanguageItems(model, null, this);
        }
    }
