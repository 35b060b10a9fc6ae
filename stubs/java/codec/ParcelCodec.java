package codec;

/**
 * Stand-in for the play-services parcel helper class whose static field BooleanServiceProxy reads
 * before decoding; it carries no value.
 */
public final class ParcelCodec {
    public static int flag;
}
