/*
 * Turns messages posted from the chat-history screen into list and UI updates on the main thread.
 * It reads and writes the activity's package-visible fields directly. What 0 finishes a load and
 * scrolls to the position in obj, and what 1 parses a server page of history into the per-type
 * lists and displayedMessages. Whats 4 and 6 hand a single message or raw data back to the
 * activity, 7 opens a local image full screen and 8 plays a voice file. Both load paths clear
 * loadingMore so that a further page can be requested.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.meltania.gyy.pv.bean.ImageListBean;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//会议历史记录界面的消息处理
class MeetingChatHisHandler extends Handler{
	final MeetingChatHisActivity activity;
	MeetingChatHisHandler(MeetingChatHisActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// The obj type depends on what: an Integer for 0, a JSON string for 1, 4 and 6, and a file
		// path for 7 and 8.
		switch (msg.what) {
		case 0:
			activity.chatAdapter.notifyDataSetChanged();
			activity.loadingMore=false;
			// A negative position leaves the scroll where it is. Zero or more jumps to that row,
			// and ListView counts header views in that position.
			int position=(Integer) msg.obj;
			if(position>-1){
				activity.chatList.setSelection(position);
			}
			if(activity.allLoaded){
				activity.chatList.removeHeaderView(activity.loadingHeader);
			}
			try {
				// The tip shown depends on the network and the list: with a network it depends on
				// whether any message is displayed, and without one a third tip is shown and
				// offline is set.
				boolean isConnected = NetworkUtils.isNetworkAvailable(activity);
				if(isConnected){
					if(activity.displayedMessages.size()>0){
						activity.showHistoryTips("7");
					}else{
						activity.showHistoryTips("6");
					}
				}else{
					activity.showHistoryTips("5");
					activity.offline=true;
				}
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			DialogUtils.dismissProgress();
			break;
		case 1:
			activity.showHistoryTips("7");
			try {
				// The body must hold a "list" array. A JSONException from parsing is only logged,
				// and finally still clears loadingMore and the progress dialog.
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				JSONArray jsonArray = JsonHelper.getJsonArray(jsonObject, "list");
				if(jsonArray.length()!=0){
					// A page shorter than pageSize is taken as the last one, so the loading header
					// is removed, but allLoaded stays unchanged here. For example, a pageSize of
					// 20 with 7 items removes the header. Only an empty page sets allLoaded.
					if(jsonArray.length()<activity.pageSize){
						activity.chatList.removeHeaderView(activity.loadingHeader);
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject list = jsonArray.getJSONObject(i);
						// Each item goes to the list for the current type (-1 all, 1 teacher, else
						// group) and also to displayedMessages. It is parsed twice, so the two lists
						// hold separate objects. That type's page number takes currentOffset.
						if(activity.tabType==-1){
							activity.allPageNo=activity.currentOffset;
							activity.allMessages.add(ChatMessage.fromJson(list.toString()));
							activity.displayedMessages.add(ChatMessage.fromJson(list.toString()));
						}else{
							if(activity.tabType==1){
								activity.onePageNo=activity.currentOffset;
								activity.oneMessages.add(ChatMessage.fromJson(list.toString()));
								activity.displayedMessages.add(ChatMessage.fromJson(list.toString()));
							}else{
								activity.zeroPageNo=activity.currentOffset;
								activity.zeroMessages.add(ChatMessage.fromJson(list.toString()));
								activity.displayedMessages.add(ChatMessage.fromJson(list.toString()));
							}
						}
					}
					activity.chatAdapter.notifyDataSetChanged();
				}else {
					activity.allLoaded=true;//已全部加载
					activity.chatList.removeHeaderView(activity.loadingHeader);
					if(activity.displayedMessages.size()==0){
						activity.showHistoryTips("6");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				activity.loadingMore=false;
				DialogUtils.dismissProgress();
			}
			break;
		case 4:
			ChatMessage cm2=ChatMessage.fromJson(msg.obj.toString());
			activity.addMessage(cm2);
			break;
		case 6:
			activity.handleMessageData(msg.obj.toString());
			break;
		case 7:
			String path=msg.obj.toString();
			List<Map<String, String>> temp=new ArrayList<Map<String,String>>();
			Map<String,String> p=new HashMap<String, String>();
			// The viewer gets a one-item list whose path is the local file turned into a file URI,
			// with imgID "0".
			p.put("path", "file://"+path);
			p.put("imgID", "0");
			temp.add(p);
			Intent small = new Intent(activity, BigImgShowActivity.class);
            ImageListBean mImgListBeans = new ImageListBean(temp);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bigList", mImgListBeans);
            // 显示哪一张
            bundle.putInt("position", 1);
            small.putExtras(bundle);
            // The viewer is started for a result under the history activity's imageRequestCode.
            activity.startActivityForResult(small, MeetingChatHisActivity.imageRequestCode);
			break;
		case 8:
			// Voice paths are played with the activity's completionListener.
			String voicePath = (String) msg.obj;
			activity.playSound(voicePath, activity.completionListener);
			break;
		}
	}
}
