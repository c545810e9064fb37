package app.flow;

public final class FusedChannelFlow<T> extends AwaitingInitTask<T, T> {
	// Bits set in mask select the default for the matching argument.
	public FusedChannelFlow(ma.d flow, pa.b context, int capacity, la.a_2 overflow, int mask) {
		// Bit 1 is ignored. For example, mask 6 keeps overflow but replaces context with r9.g_2.c
		// and capacity with -3.
		this(flow, (mask & 2) != 0 ? r9.g_2.c : context, (mask & 4) != 0 ? -3 : capacity, (mask & 8) != 0 ? la.a_2.SUSPEND : overflow);
	}

	public FusedChannelFlow(ma.d<? extends T> flow, r9.f_2 context, int capacity, la.a_2 overflow) {
		super(flow, context, capacity, overflow);
	}

	/**
	 * A copy keeps the same source flow and changes only context, capacity and overflow.
	 */
	@Override
	public final ChannelFlowBase<T> create(r9.f_2 context, int capacity, la.a_2 overflow) {
		return new FusedChannelFlow<>(this.flow, context, capacity, overflow);
	}
}
