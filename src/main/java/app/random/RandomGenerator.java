/*
 * Abstract int source with two shared instances. THREAD_LOCAL asks ThreadLocalRandom.current() on
 * each call, so each thread uses its own generator. DEFAULT forwards to THREAD_LOCAL only at call
 * time, so its earlier declaration never sees a null THREAD_LOCAL.
 */
package app.random;

import java.io.Serializable;

public abstract class RandomGenerator {
    public abstract int nextInt();

    public abstract int nextBounded(int until);

    public static final DefaultRandom DEFAULT = new DefaultRandom(0);
    public static final RandomGenerator THREAD_LOCAL = new RandomSource() {
        @Override
        public java.util.Random getRandom() {
            return java.util.concurrent.ThreadLocalRandom.current();
        }
    };

    public static final class DefaultRandom extends RandomGenerator implements Serializable {

        /**
         * The int argument is ignored.
         */
        public DefaultRandom(int marker) {}

        // Serialized form that resolves back to the shared default instance
        public static final class DefaultRandomHolder implements Serializable {

            private static final long serialVersionUID = 0L;
            public static final DefaultRandomHolder INSTANCE = new DefaultRandomHolder();

            private final Object readResolve() {
                return RandomGenerator.DEFAULT;
            }
        }

        @Override
        public int nextInt() {
            return RandomGenerator.THREAD_LOCAL.nextInt();
        }

        @Override
        public int nextBounded(int until) {
            return RandomGenerator.THREAD_LOCAL.nextBounded(until);
        }

        /**
         * Writes the holder in place of this object; the holder's readResolve maps it back, so
         * deserializing a DefaultRandom always yields DEFAULT.
         */
        private final Object writeReplace() {
            return DefaultRandomHolder.INSTANCE;
        }
    }
}
