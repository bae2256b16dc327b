/*
 * After decompression, starts AloneActivity with the full path of the first mandatory library as
 * DynamicLibraryPath, then finishes itself so Back does not return here.
 */
package com.uc108.mobile.runtime;

import android.content.Intent;

public class MainActivity extends DecompressorActivity {

    @Override
    public void startGameActivity() {
        Intent intent = new Intent(this, AloneActivity.class);
        // getDir places this directory inside the app's data directory, which AppActivity's path
        // check accepts.
        String decompressedLibsDir = getDir("cocos2dlua", MODE_PRIVATE).getPath();
        String newLibFullPath =
                decompressedLibsDir + '/' + Const.MANDATORY_LIBRARIES[0];
        intent.putExtra(AppActivity.DYNAMIC_LIBRARY_PATH_STRING, newLibFullPath);

        startActivity(intent);
        finish();
    }

}
