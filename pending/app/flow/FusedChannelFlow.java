package app.flow;

public final class FusedChannelFlow<T> extends AwaitingInitTask<T, T> {
	// Bits set in mask select the default for the matching argument.
	public FusedChannelFlow(kotlinx.coroutines.flow.Flow flow, pa.b context, int capacity, kotlinx.coroutines.channels.BufferOverflow overflow, int mask) {
		// Bit 1 is ignored. For example, mask 6 keeps overflow but replaces context with kotlin.coroutines.EmptyCoroutineContext.INSTANCE
		// and capacity with -3.
		this(flow, (mask & 2) != 0 ? kotlin.coroutines.EmptyCoroutineContext.INSTANCE : context, (mask & 4) != 0 ? -3 : capacity, (mask & 8) != 0 ? kotlinx.coroutines.channels.BufferOverflow.SUSPEND : overflow);
	}

	public FusedChannelFlow(kotlinx.coroutines.flow.Flow<? extends T> flow, kotlin.coroutines.CoroutineContext context, int capacity, kotlinx.coroutines.channels.BufferOverflow overflow) {
		super(flow, context, capacity, overflow);
	}

	/**
	 * A copy keeps the same source flow and changes only context, capacity and overflow.
	 */
	@Override
	public final ChannelFlowBase<T> create(kotlin.coroutines.CoroutineContext context, int capacity, kotlinx.coroutines.channels.BufferOverflow overflow) {
		return new FusedChannelFlow<>(this.flow, context, capacity, overflow);
	}
}
