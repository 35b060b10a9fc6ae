package digest;

import java.security.MessageDigest;

/**
 * Stand-in for glide's package-private SafeKeyGenerator.PoolableDigestContainer: a pooled
 * SHA-256 digest.
 */
public final class DigestHolder {
    public final MessageDigest messageDigest;

    public DigestHolder(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
