package tabs;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for material's TabLayout.TabView, whose content size getters are package-private: a
 * view whose content is the whole view.
 */
public class TabItemView extends View {
    public TabItemView(Context context) {
        super(context);
    }

    public int getContentWidth() {
        return getWidth();
    }

    public int getContentHeight() {
        return getHeight();
    }
}
