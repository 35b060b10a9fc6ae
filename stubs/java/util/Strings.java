// Stand-in for the string-building helpers R8 merged out of play-services-basement's SafeParcelReader
// messages, named util.Strings by support/SupportUtils (library code the app never calls).
package util;

public final class Strings {
    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String withNumber(String text, int number) {
        return text + number;
    }

    public static String describeRange(int start, int end, String startLabel, String endLabel) {
        return startLabel + start + endLabel + end;
    }
}
