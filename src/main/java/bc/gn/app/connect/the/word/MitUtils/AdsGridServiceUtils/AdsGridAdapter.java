/*
 * Uses ArrayAdapter's default view, which puts each item's toString, the app name, into the given
 * item layout; that layout must itself be a TextView.
 */
package bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each app of the cross-promotion list by name in a grid item.
 */
public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {

    public AdsGridAdapter(Context context, int resource, List<AdsDataGetSet> apps) {
        super(context, resource, apps);
    }
}
