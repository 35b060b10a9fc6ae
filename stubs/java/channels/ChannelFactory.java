// Stand-in for kotlinx-coroutines' Channel.Factory object, touched by support/SupportUtils.createChannel
// (library code the app never calls).
package channels;

public final class ChannelFactory {
    public static final ChannelFactory INSTANCE = new ChannelFactory();
}
