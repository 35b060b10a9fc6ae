/*
 * Immutable entry for one home row: the code passed to HomeActivity.showScreen on click, a title
 * (also returned by toString), a summary and an icon.
 */
package home;

public final class HomeItem {
    public final int code;
    public final Integer iconResId;
    public final String summary;
    public final String title;

    public HomeItem(int code, String title, String summary, Integer iconResId) {
        this.code = code;
        this.title = title;
        this.summary = summary;
        this.iconResId = iconResId;
    }

    @Override
    public final String toString() {
        return this.title;
    }
}
