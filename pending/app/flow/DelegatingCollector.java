package app.flow;

import kotlinx.coroutines.channels.SendChannel;

public final class DelegatingCollector<T> implements kotlinx.coroutines.flow.FlowCollector<T> {
	public final t_2<T> delegate;

	public DelegatingCollector(t_2<? super T> delegate) {
		this.delegate = (t_2<T>) delegate;
	}

	@Override
	public final Object emit(T value, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
		Object result = this.delegate.g(value, continuation);
		// The suspension marker is passed through so the caller suspends. Any other result from
		// the delegate is replaced by kotlin.Unit.INSTANCE.
		return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
	}
}
