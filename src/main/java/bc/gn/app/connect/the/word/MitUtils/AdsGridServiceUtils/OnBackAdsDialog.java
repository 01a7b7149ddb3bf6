/*
 * Builds and shows a new AlertDialog on the kept activity each time showOnBackAdsDialog is called.
 * The activity serves both the builder and the Yes handler.
 */
package bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks whether to leave: Yes finishes the activity, No closes the dialog.
 */
public class OnBackAdsDialog {

    private final Activity activity;

    public OnBackAdsDialog(Activity activity) {
        this.activity = activity;
    }

    public void showOnBackAdsDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // finish closes only this activity. No has a null listener, so it just
                    // dismisses the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
