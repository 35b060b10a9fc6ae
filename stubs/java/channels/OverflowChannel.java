// Stand-in for kotlinx-coroutines' conflated buffered channel (ConflatedBufferedChannel), named
// channels.OverflowChannel by support/SupportUtils.createChannel (library code the app never calls).
package channels;

public class OverflowChannel extends QueueChannel {
    public final int onBufferOverflow;

    public OverflowChannel(int capacity, int onBufferOverflow, Object onUndeliveredElement) {
        super(capacity, onUndeliveredElement);
        this.onBufferOverflow = onBufferOverflow;
    }
}
