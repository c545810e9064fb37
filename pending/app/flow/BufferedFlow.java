package app.flow;

public interface BufferedFlow<T> extends ma.d<T> {

	public final class DefaultImpls {
		// Bits set in mask select the default for the matching argument.
		public static ma.d fuseWithDefaults(BufferedFlow bufferedFlow, pa.b context, int capacity, la.a_2 overflow, int mask) {
			// These bits differ from FusedChannelFlow: here 1 is context, 2 is capacity and 4 is
			// overflow. Mask 7 uses all three defaults.
			return bufferedFlow.fuse((mask & 1) != 0 ? r9.g_2.c : context, (mask & 2) != 0 ? -3 : capacity,
					(mask & 4) != 0 ? la.a_2.SUSPEND : overflow);
		}
	}

	ma.d<T> fuse(r9.f_2 context, int capacity, la.a_2 overflow);
}
