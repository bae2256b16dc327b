package com.uc108.mobile.runtime;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.uc108.mobile.libmcruntimebase.R;

/**
 * The activity displays a progress dialog for the user. Decompression
 * is started as soon as the activity is created, and when the jobs is
 * finished the actual game activity is then started.
 */
public abstract class DecompressorActivity extends Activity implements DecompressionListener {

    // The currently visible dialog.
    private Dialog mActiveDialog = null;

    /**
     * Only the decompressor's callbacks show and dismiss the dialog. The dialog is not cancelable,
     * so its cancel button is the only way out for the user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create (if necessary) and run the decompressor.
        MyLibraryLoader.startDecompression(this, this);
    }

    @Override
    public void onDecompressionStarted() {
        // Stores the dialog in mActiveDialog, which the two dismissal callbacks rely on.
        showDialog(getDecompressionProgressDialog());
    }

    @Override
    public void onDecompressionCancelled() {
        dismissDialog();
    }

    @Override
    public void onDecompressionCompleted() {
        // The dialog is dismissed before the game activity starts. startGameActivity may finish
        // this activity.
        dismissDialog();
        
         startGameActivity();
    }

    /** Returns a progress dialog to display to the user */
    private ProgressDialog getDecompressionProgressDialog() {
        ProgressDialog activeDialog = buildProgressDialog();
        activeDialog.setTitle(getString(R.string.mcruntime_base_decompress_title));
        activeDialog.setMessage(getString(R.string.mcruntime_base_decompress_message));
        activeDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.mcruntime_base_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only asks the loader to stop. The dialog is closed later, by
                        // onDecompressionCancelled.
                        MyLibraryLoader.cancelDecompression();
                    }
                });
        return activeDialog;
    }

    /**
     * Builds a generic (no text) indefinite progress dialog--just the cool spinning
     * wheel thing.
     */
    private ProgressDialog buildProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);

        // Show the "indeterminant" spinner.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        // Don't allow the back button or touch to dismiss the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    private void showDialog(Dialog dialog) {
        mActiveDialog = dialog;
        mActiveDialog.show();
    }

    /**
     * Must follow showDialog, because mActiveDialog is null before that and after each dismissal.
     */
    private void dismissDialog() {
        mActiveDialog.dismiss();
        mActiveDialog = null;
    }

    /** Start the game activity with the path to the lib file as input. */
    public abstract void startGameActivity();

}
