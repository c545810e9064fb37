/*
 * Fragment-level component type that merges the injector interface of each fragment and of
 * WatchAdDialog with Hilt's FragmentComponent and the view-model factory entry points.
 * FragmentMembersInjector extends it, so a fragment's component can be cast both to its injector
 * and to factory entry points that return the activity's factories.
 */
package app.ui.actions;

import app.lorvario.LorvaRioFragmentInjector;
import app.lorvario.AiWriterFragmentInjector;
import app.lorvario.HistoryFragmentInjector;
import app.lorvario.HomeFragmentInjector;
import app.lorvario.IdeaFragmentInjector;
import app.chat.dialog.DialogGpt4ChatFragmentInjector;
import app.chat.fairy.FirstChatFairyFragmentInjector;
import app.chat.ui.TranslationFragmentInjector;
import app.chat.ui.TranslationHistoryFragmentInjector;
import app.watchad.WatchAdDialogInjector;

public abstract class FragmentComponentBase implements AiTasksFragmentInjector, DialogGpt4ChatFragmentInjector, LorvaRioFragmentInjector, AiWriterFragmentInjector, HistoryFragmentInjector, HomeFragmentInjector, IdeaFragmentInjector, TranslationFragmentInjector, TranslationHistoryFragmentInjector, FirstChatFairyFragmentInjector, WatchAdDialogInjector, dagger.hilt.android.components.FragmentComponent, app.hilt.ViewModelFactories.FragmentEntryPoint, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {}
