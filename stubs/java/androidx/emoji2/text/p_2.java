// Stand-in for emoji2's FontRequestEmojiCompatConfig under its shortened name, built by
// support/SupportUtils.createEmojiConfig (library code the app never calls) from a font request.
package androidx.emoji2.text;

import android.content.Context;

import font.FontQuery;

public class p_2 {
    public final Context context;
    public final FontQuery fontQuery;

    public p_2(Context context, FontQuery fontQuery) {
        this.context = context;
        this.fontQuery = fontQuery;
    }
}
