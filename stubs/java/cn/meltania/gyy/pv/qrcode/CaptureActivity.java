// Stand-in for the camera QR scanner (a device, not rebuilt): answers the code a test or the launcher gave it.
package cn.meltania.gyy.pv.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers RESULT_OK with the extra "qrcode" holding the code last given to setNextCode, once;
 * with no code given it answers RESULT_CANCELED, as a scan the user backs out of.
 */
public class CaptureActivity extends Activity {
    private static String nextCode;

    /** The code that the next scan reads. */
    public static synchronized void setNextCode(String code) {
        nextCode = code;
    }

    private static synchronized String takeCode() {
        String code = nextCode;
        nextCode = null;
        return code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = takeCode();
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("qrcode", code));
        }
        finish();
    }
}
