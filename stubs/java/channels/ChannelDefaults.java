// Stand-in for kotlinx-coroutines' Channel.Factory default buffer capacity (64), read by
// support/SupportUtils.createChannel (a library leftover no job reaches).
package channels;

public final class ChannelDefaults {
    public static int capacity = 64;
}
