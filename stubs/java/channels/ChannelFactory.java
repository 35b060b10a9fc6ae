// Stand-in for kotlinx-coroutines' Channel.Factory object, touched by support/SupportUtils.createChannel
// (a library leftover no job reaches).
package channels;

public final class ChannelFactory {
    public static final ChannelFactory INSTANCE = new ChannelFactory();
}
