package app.flow;

/**
 * Both methods take the owner, so an implementation may answer differently for each FrameOwner.
 */
public abstract class FrameSpec<F> {
	public abstract boolean isEnabled(FrameOwner owner);

	public abstract kotlin.coroutines.Continuation[] getFrames(FrameOwner owner);
}
