/*
 * Final, deprecated subclass of ExpandableBehaviorBase that declares no members of its own.
 */
package app.animation;

import behavior.ExpandableBehaviorBase;

@Deprecated
public final class LegacyBehavior extends ExpandableBehaviorBase {
}
