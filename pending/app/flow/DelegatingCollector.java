package app.flow;

import la.t_2;

public final class DelegatingCollector<T> implements ma.e_2<T> {
	public final t_2<T> delegate;

	public DelegatingCollector(t_2<? super T> delegate) {
		this.delegate = (t_2<T>) delegate;
	}

	@Override
	public final Object emit(T value, r9.d<? super m9.l> continuation) {
		Object result = this.delegate.g(value, continuation);
		// The suspension marker is passed through so the caller suspends. Any other result from
		// the delegate is replaced by m9.l.a.
		return result == s9.a_2.COROUTINE_SUSPENDED ? result : m9.l.a;
	}
}
