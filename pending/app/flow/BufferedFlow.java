package app.flow;

public interface BufferedFlow<T> extends kotlinx.coroutines.flow.Flow<T> {

	public final class DefaultImpls {
		// Bits set in mask select the default for the matching argument.
		public static kotlinx.coroutines.flow.Flow fuseWithDefaults(BufferedFlow bufferedFlow, pa.b context, int capacity, kotlinx.coroutines.channels.BufferOverflow overflow, int mask) {
			// These bits differ from FusedChannelFlow: here 1 is context, 2 is capacity and 4 is
			// overflow. Mask 7 uses all three defaults.
			return bufferedFlow.fuse((mask & 1) != 0 ? kotlin.coroutines.EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? -3 : capacity,
					(mask & 4) != 0 ? kotlinx.coroutines.channels.BufferOverflow.SUSPEND : overflow);
		}
	}

	kotlinx.coroutines.flow.Flow<T> fuse(kotlin.coroutines.CoroutineContext context, int capacity, kotlinx.coroutines.channels.BufferOverflow overflow);
}
