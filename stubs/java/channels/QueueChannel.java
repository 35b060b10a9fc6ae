// Stand-in for kotlinx-coroutines' buffered channel (kotlinx.coroutines.channels.BufferedChannel), which
// support/SupportUtils.createChannel (library code the app never calls) names as channels.QueueChannel.
// The real class is internal to kotlinx-coroutines. This one only keeps the capacity.
package channels;

public class QueueChannel {
    public static final Object SENTINEL = new Object();

    public final int capacity;

    public QueueChannel(int capacity, Object onUndeliveredElement) {
        this.capacity = capacity;
    }
}
