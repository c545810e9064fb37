/*
 * Wraps a continuation so it resumes normally but reports a different coroutine context:
 * getContext returns the supplied context, while resumeWith forwards the result to the wrapped
 * continuation.
 */
package app.flow;

public final class ContextualContinuation<T> implements kotlin.coroutines.Continuation<T>, kotlin.coroutines.jvm.internal.CoroutineStackFrame {
	public final kotlin.coroutines.Continuation<T> continuation;
	public final kotlin.coroutines.CoroutineContext context;

	public ContextualContinuation(kotlin.coroutines.Continuation<? super T> continuation, kotlin.coroutines.CoroutineContext context) {
		this.continuation = (kotlin.coroutines.Continuation<T>) continuation;
		this.context = context;
	}

	/**
	 * Reports the wrapped continuation as the caller frame only when it is itself a stack frame,
	 * so stack-frame walks continue into it; otherwise the chain ends here.
	 */
	@Override
	public final kotlin.coroutines.jvm.internal.CoroutineStackFrame getCallerFrame() {
		kotlin.coroutines.Continuation<T> continuation = this.continuation;
		if (continuation instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame) {
			return (kotlin.coroutines.jvm.internal.CoroutineStackFrame) continuation;
		}
		return null;
	}

	/**
	 * Null means this wrapper adds no stack trace element of its own.
	 */
	@Override
	public final StackTraceElement getStackTraceElement() {
		return null;
	}

	@Override
	public final kotlin.coroutines.CoroutineContext getContext() {
		return this.context;
	}

	@Override
	public final void resumeWith(Object obj) {
		this.continuation.resumeWith(obj);
	}
}
