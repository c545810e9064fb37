package util;

public final class StringBuilders {
    /**
     * Appends the value and the closing character, then returns the built string.
     */
    public static String appendAndBuild(StringBuilder sb, boolean value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
