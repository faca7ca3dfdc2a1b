/*
 * Stand-in for the zxing QR capture screen (not served; a camera): it scans nothing. A code handed in with
 * setScannedCode() (for tests) is returned at once as the extra "result" with RESULT_OK, as the callers
 * read it; without one the screen finishes with RESULT_CANCELED.
 */
package com.cytavo.zxinglib.zxinglibrary.example.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {

    private static String scannedCode;

    public static void setScannedCode(String code) {
        scannedCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = scannedCode;
        // Cleared so each handed-in code is returned only once; the next opening cancels.
        scannedCode = null;
        if (code != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", code));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
