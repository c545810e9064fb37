/*
 * Single callback that takes no arguments and returns nothing.
 */
package ads;

public interface Action {
    void execute();
}
