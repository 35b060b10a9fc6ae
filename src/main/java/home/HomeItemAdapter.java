/*
 * Binds the home item list to list rows, filling each row from the same layout passed to the
 * ArrayAdapter superclass with one HomeItem's title, icon and summary.
 */
package home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public final class HomeItemAdapter extends ArrayAdapter {
    public final Activity activity;
    public final ArrayList items;

    public HomeItemAdapter(AppCompatActivity baseActivity, ArrayList arrayList) {
        super(baseActivity, 2131492928, arrayList);
        this.activity = baseActivity;
        this.items = arrayList;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View view2;
        // A recycled row from the ListView is reused; only when none is given is a new one
        // inflated.
        if (view == null) {
            view2 = this.activity.getLayoutInflater().inflate(2131492928, viewGroup, false);
        } else {
            view2 = view;
        }
        // Every field is set below, so no text or icon from a recycled row's earlier item
        // survives.
        HomeItem homeItem = (HomeItem) this.items.get(position);
        ((TextView) view2.findViewById(2131296809)).setText(homeItem.title);
        ((ImageView) view2.findViewById(2131296525)).setImageResource(homeItem.iconResId.intValue());
        ((TextView) view2.findViewById(2131296430)).setText(homeItem.summary);
        return view2;
    }
}
