// Stand-in for the Alipay billing screen (a billing service, not rebuilt): it answers unpaid.
package cn.meltania.gyy.pv.alipay;

import android.app.Activity;
import android.os.Bundle;

/**
 * Takes the payment request (extras payType, outTradeNo, subject, body, totalFee, notifyUrl) and
 * answers RESULT_CANCELED: nothing is paid. Only a test's own call of setPaidForTest makes the
 * next request answer RESULT_OK.
 */
public class AlipayActivity_ extends Activity {
    private static boolean paidForTest;

    /** For tests only: the next payment request answers RESULT_OK. */
    public static synchronized void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    private static synchronized boolean takePaid() {
        boolean paid = paidForTest;
        paidForTest = false;
        return paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(takePaid() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
