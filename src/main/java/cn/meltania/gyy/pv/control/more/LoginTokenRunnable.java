/*
 * Runs on a background thread started by startLoginTokenFetch and fetches a login token through
 * cssHttpUtils, so initCssApi must set that field first. Status 200 marks the activity logged in
 * and posts 0 to loginHandler; any other status clears the flag and posts -1.
 */
package cn.meltania.gyy.pv.control.more;

import cn.meltania.gyy.pv.util.Logger;

import com.zendatro.API.CSSResult;

class LoginTokenRunnable implements Runnable {
    final MoreActivity activity;

    LoginTokenRunnable(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CSSResult result = activity.cssHttpUtils.getLoginToken();
        Logger.error("loginToken " + result.getStatus(), "" + (String) result.getResp());
        if (((Integer) result.getStatus()).intValue() == 200) {
            activity.loggedIn = true;
            activity.loginHandler.sendEmptyMessage(0);
        } else {
            activity.loggedIn = false;
            activity.loginHandler.sendEmptyMessage(-1);
        }
    }
}
