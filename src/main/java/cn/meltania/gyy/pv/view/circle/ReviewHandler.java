/*
 * Dispatches the circle screen's messages, numbered 1 to 8, and updates the controller's shared
 * state (position, currentId, parentReplyId, replies) and its views. The load callbacks send
 * messages 4, 6 and 7. Like and reply actions first record the current row and item. The later
 * like and review results then update that row's JSON object in replies at the recorded position
 * and reset position to -1.
 */
package cn.meltania.gyy.pv.view.circle;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.util.KeyboardUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main handler on review message
 */
class ReviewHandler extends Handler {

    final ReviewListController owner;


    ReviewHandler(ReviewListController owner) {

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        Map m;
        JSONArray jsonArray;
        JSONObject object;

        // Codes: 1 and 2 like an item (2 as a topic like), 3 opens the reply box, 4 refreshes
        // after topics load, 5 deletes a topic, 6 and 7 store loaded likes and reviews, and 8
        // shows the error view.
        switch (msg.what) {

            // like request with type 1
            case 1:

                m = (Map) msg.obj;
                // The map carries position as a String, so a missing or non-numeric value makes
                // Integer.valueOf throw here.
                owner.position = Integer.valueOf((String) m.get("position"));
                owner.currentId = (String) m.get("replyId");
                owner.likeReview((String) m.get("replyId"), false);

                break;
            // like request with type 2
            case 2:

                m = (Map) msg.obj;
                owner.position = Integer.valueOf((String) m.get("position"));
                owner.currentId = (String) m.get("replyId");
                // true makes likeReview send type "2" instead of the "1" used by case 1.
                owner.likeReview((String) m.get("replyId"), true);

                break;
            // show the reply input for a review
            case 3:

                m = (Map) msg.obj;
                owner.position = Integer.valueOf((String) m.get("position"));
                owner.currentId = (String) m.get("replyId");
                // preId is kept for sendReview, which posts it as the preId parameter.
                owner.parentReplyId = (String) m.get("preId");

                owner.replyInputLayout.setVisibility(View.VISIBLE);
                owner.replyInput.requestFocus();
                // The input must be visible and focused before the keyboard is requested for it.
                KeyboardUtils.showKeyboard(owner.activity, owner.replyInput);

                break;
            // topics loaded
            case 4:

                // refresh listview
                owner.refreshView();
                // refreshView already notifies the adapter when rows exist; this second call also
                // runs in the empty case.
                owner.adapter.notifyDataSetChanged();

                break;
            // delete a topic
            case 5:

                String topicId = (String) msg.obj;
                owner.deleteTopic(topicId);
                break;
            // like records loaded
            case 6:

                jsonArray = (JSONArray) msg.obj;
                if (jsonArray == null) {

                    jsonArray = new JSONArray();
                }

                // Removing and re-inserting at the same index keeps row order. position must still
                // be a valid index recorded by message 1, 2 or 3, or remove throws.
                object = (JSONObject) owner.replies.remove(owner.position);
                try {

                    object.put("likes", jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                owner.replies.add(owner.position, object);
                // Resets the selection so a later message does not reuse this row.
                owner.position = -1;
                break;

            // review records loaded
            case 7:

                jsonArray = (JSONArray) msg.obj;
                if (jsonArray == null) {

                    jsonArray = new JSONArray();
                }

                object = (JSONObject) owner.replies.remove(owner.position);
                try {

                    object.put("reviews", jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Hides the keyboard again after the reply was sent, before the list is redrawn.
                KeyboardUtils.hideKeyboard(owner.activity, owner.replyInput);
                owner.replies.add(owner.position, object);
                owner.position = -1;
                owner.adapter.notifyDataSetChanged();
                break;

            // show the error view
            case 8:
                owner.showError();

            default:
                break;
        }
    }

}
