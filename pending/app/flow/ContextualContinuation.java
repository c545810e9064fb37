package app.flow;

/**
 * Reports its own context instead of the wrapped continuation's, while results still go straight
 * to the wrapped one.
 */
public final class ContextualContinuation<T> implements r9.d<T>, t9.d {
	public final r9.d<T> continuation;
	public final r9.f_2 context;

	public ContextualContinuation(r9.d<? super T> continuation, r9.f_2 context) {
		this.continuation = (r9.d<T>) continuation;
		this.context = context;
	}

	@Override
	public final t9.d getCallerFrame() {
		r9.d<T> continuation = this.continuation;
		if (continuation instanceof t9.d) {
			return (t9.d) continuation;
		}
		return null;
	}

	@Override
	public final r9.f_2 getContext() {
		return this.context;
	}

	@Override
	public final void resumeWith(Object obj) {
		this.continuation.resumeWith(obj);
	}
}
