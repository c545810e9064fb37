package app.flow;

/**
 * Shared singleton whose resumeWith discards any result or exception it receives.
 */
public final class EmptyContinuation implements r9.d<Object> {
	public static final EmptyContinuation INSTANCE = new EmptyContinuation();

	@Override
	public final r9.f_2 getContext() {
		return r9.g_2.c;
	}

	@Override
	public final void resumeWith(Object obj) {
	}
}
