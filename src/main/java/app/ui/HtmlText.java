package app.ui;

import android.text.Html;
import android.text.SpannableStringBuilder;

/**
 * Turns the HTML texts of the event data into styled text; {@code <hr>} draws a line.
 */
public final class HtmlText {
    private HtmlText() {
    }

    /**
     * Null gives an empty text; trailing white space (Html adds new lines after blocks) is cut.
     */
    public static SpannableStringBuilder fromHtml(String html) {
        if (html == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, new HrTagHandler()));
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.delete(end, text.length());
    }
}
