// Stand-in for the EmojiCompat config wrapper that support/SupportUtils.createEmojiConfig (library code the
// app never calls) returns under its shortened name; it holds the font request config.
package androidx.emoji2.text;

public class q_2 {
    public final p_2 config;

    public q_2(p_2 config) {
        this.config = config;
    }
}
