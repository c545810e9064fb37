package app.flow;

/**
 * Carries a throwable beside a context, but every context operation goes to the wrapped context.
 * The cause never shows up through fold, get, minusKey or plus.
 */
public final class ExceptionContext implements r9.f_2 {
	public final Throwable cause;
	public final r9.f_2 context;

	public ExceptionContext(r9.f_2 context, Throwable cause) {
		this.cause = cause;
		this.context = context;
	}

	@Override
	public final <R> R fold(R initial, z9.p_2<? super R, ? super r9.f_2.b, ? extends R> operation) {
		return this.context.fold(initial, operation);
	}

	@Override
	public final <E extends r9.f_2.b> E get(r9.f_2.c_2<E> key) {
		return this.context.get(key);
	}

	@Override
	public final r9.f_2 minusKey(r9.f_2.c_2<?> key) {
		return this.context.minusKey(key);
	}

	@Override
	public final r9.f_2 plus(r9.f_2 other) {
		return this.context.plus(other);
	}
}
