/*
 * Renders hr tags from Html parsing: the opening tag appends "\n-\n", and the closing tag covers
 * those three characters with a HorizontalRuleSpan.
 */
package app.ui;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public final class HrTagHandler implements Html.TagHandler {

    @Override
    public final void handleTag(final boolean b, final String s, final Editable editable, final XMLReader xmlReader) {
        if (s.equals("hr")) {
            if (b) {
                editable.insert(editable.length(), "\n-\n");
            }
            else {
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span covers the last three
                // characters, which are the inserted ones only if the tag has no content between
                // opening and closing.
                editable.setSpan((Object)new HorizontalRuleSpan(), editable.length() - 3, editable.length(), 33);
            }
        }
    }
}
