// Stand-in for the watch vendor's account registration (a cloud service, not rebuilt): accounts kept in memory.
package com.zendatro.csslibrary;

/**
 * Registers an account with the watch cloud. Answers {status, "{state}"}: state 0 for a new
 * account, 6 for an account already there with the same password, 5 for one whose password
 * differs. Without an API key and secret it answers 401.
 */
public class RegisterInteface {

    public static String[] register(String apiKey, String apiSecret, String account, String user, String password) {
        if (apiKey == null || apiKey.length() == 0 || apiSecret == null || apiSecret.length() == 0) {
            return new String[] { "401", "missing api key" };
        }
        if (account == null || password == null) {
            return new String[] { "400", "missing account" };
        }
        synchronized (CssHttpUtils.class) {
            String known = CssHttpUtils.accounts.get(account);
            String state;
            if (known == null) {
                CssHttpUtils.accounts.put(account, password);
                state = "0";
            } else {
                state = known.equals(password) ? "6" : "5";
            }
            return new String[] { "200", "{\"state\":\"" + state + "\"}" };
        }
    }
}
