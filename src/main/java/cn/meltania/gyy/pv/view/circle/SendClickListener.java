/*
 * Sends the reply typed in the input box when the send button is tapped; sendReview does all the
 * checks.
 */
package cn.meltania.gyy.pv.view.circle;

import android.view.View;

/**
 * Click listener on sending comment
 */
class SendClickListener implements View.OnClickListener {

    final ReviewListController owner;


    SendClickListener(ReviewListController owner) {

        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        owner.sendReview();
    }

}
