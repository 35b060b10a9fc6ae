// Stand-in for kotlinx-coroutines' buffered channel (kotlinx.coroutines.channels.BufferedChannel), which
// support/SupportUtils.createChannel (a library leftover no job reaches) names as channels.QueueChannel.
// kotlinx-coroutines-core is not on the class path. It only keeps the capacity.
package channels;

public class QueueChannel {
    public static final Object SENTINEL = new Object();

    public final int capacity;

    public QueueChannel(int capacity, Object onUndeliveredElement) {
        this.capacity = capacity;
    }
}
