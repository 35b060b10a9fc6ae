// Stand-in for kotlinx-coroutines' Channel.Factory default buffer capacity (64), read by
// support/SupportUtils.createChannel (library code the app never calls).
package channels;

public final class ChannelDefaults {
    public static int capacity = 64;
}
