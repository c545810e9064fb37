/*
 * Forwards both methods to the Random that getRandom returns on each call; nextBounded yields 0 to
 * bound - 1 and needs a positive bound.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource extends RandomGenerator {
    public abstract Random getRandom();

    @Override
    public final int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public final int nextBounded(int bound) {
        return getRandom().nextInt(bound);
    }
}
