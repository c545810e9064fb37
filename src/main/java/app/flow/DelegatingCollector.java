package app.flow;

import kotlinx.coroutines.channels.SendChannel;

public final class DelegatingCollector<T> implements kotlinx.coroutines.flow.FlowCollector<T> {
	public final SendChannel<T> delegate;

	public DelegatingCollector(SendChannel<? super T> delegate) {
		this.delegate = (SendChannel<T>) delegate;
	}

	@Override
	public final Object emit(T value, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
		Object result = this.delegate.send(value, continuation);
		// The suspension marker is passed through so the caller suspends. Any other result from
		// the delegate is replaced by kotlin.Unit.INSTANCE.
		return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
	}
}
