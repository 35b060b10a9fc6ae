/*
 * Turns a tap on a venue contact button into an intent: kind 0 dials the stored number through a
 * tel: URI, and any other kind opens a mailto: URI, both through the fragment's launchIntent.
 */
package app.content;

import android.content.Intent;
import android.view.View;

public final class ContactClickListener implements View.OnClickListener {
    public final int kind;
    public final String value;
    public final VenueDetailFragment fragment;

    public ContactClickListener(VenueDetailFragment detailFragment, String contact, int code) {
        kind = code;
        fragment = detailFragment;
        value = contact;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                fragment.launchIntent("tel:" + value, Intent.ACTION_DIAL);
                break;
            
            default:
                fragment.launchIntent("mailto:" + value, Intent.ACTION_VIEW);
                break;
       }
   }
}
