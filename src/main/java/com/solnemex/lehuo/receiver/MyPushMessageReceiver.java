/*
 * Receives callbacks from the push service library and turns pass-through messages into local
 * notifications, unread counters, events and in-app prompt broadcasts. onMessage parses the JSON
 * message into a PullMessageModel and dispatches on its numeric type. Most types require a
 * logged-in user. The user's receive setting only decides whether a system notification is shown;
 * counters, EventBus posts and prompt broadcasts still happen when it is off. Bind and unbind
 * results are stored through AppPush.
 */
package com.solnemex.lehuo.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.SplashActivity;
import com.solnemex.lehuo.activity.home.myservices.CommunityServiceReservationsActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCommentDetailActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCommentNewActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodNoticeActivity;
import com.solnemex.lehuo.activity.propertyservice.PropertyNoticeActivity;
import com.solnemex.lehuo.activity.propertyservice.PropertySearchActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppNotification;
import com.solnemex.lehuo.application.AppPush;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.eventbus.CommentRemindBusType;
import com.solnemex.lehuo.handler.PullMessageJsonHandler;
import com.solnemex.lehuo.model.PullMessageModel;
import com.solnemex.lehuo.utils.ApplicationUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Push消息处理receiver。
 * onBind处理绑定结果； onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是解绑定结果的回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	
	/**
	 * These strings are read from resources once, when the class is first loaded, so
	 * App.getContext() must already be usable by then. TEXT_PROPERTY and TEXT_SERVICE are used as
	 * format patterns that take the pending count.
	 */
	private static final String TEXT_UPDATE = App.getContext().getString(R.string.notification_update);
	private static final String TEXT_PROPERTY = App.getContext().getString(R.string.notification_property);
	private static final String TEXT_SERVICE = App.getContext().getString(R.string.notification_service);
	private static final String TEXT_NEIGHBORHOOD_MESSAGE = App.getContext().getString(R.string.notification_message);
	
    /**
     * 绑定请求的结果回调。绑定成功时保存user id和channel id。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示成功
     * @param appid 应用id
     * @param userId 应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        Log.e("push", "errorCode:"+errorCode+"/appid:"+appid+"/userId:"+userId+"/channelId:"+channelId+"/requestId:"+requestId);
        if (errorCode == 0) {
        	// The ids are stored as one comma-joined string; for example, userId "u1" and
        	// channelId "c9" are stored as "u1,c9".
        	AppPush.setBind(String.format("%1$s,%2$s", userId, channelId));
        	SplashActivity.LOAD_DELAY = 0;
        }
    }

    /**
     * Null or empty messages, and messages the handler cannot turn into a model, are dropped
     * without any effect.
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
    	Log.e("push", "onMessage==message:"+message+"/customContentString:"+customContentString);
    	if((null != message) && (message.length() > 0))
    	{
	    	// 消息处理
	    	PullMessageJsonHandler handler = new PullMessageJsonHandler();
	    	handler.process(message);
	    	PullMessageModel model = (PullMessageModel) handler.getModel();
	    	
	    	if (model != null)
	    	{
				// The setting is read once per message, so every branch below sees the same value.
				boolean isEnable = AppPush.isReceiveEnable();
				
		    	// Types outside 0 to 8 match no case and are ignored.
		    	switch (model.getType()) {
	    		case 0:
	    			if (isEnable)
	    				AppNotification.notice(model.getTitle());
	    			break;
	    		// 应用更新提醒
	    		case 1:
	    			// For an update message, the title is passed to the version check and the
	    			// description is used as the download URI. This case is gated neither by login
	    			// nor by the receive setting.
	    			if (ApplicationUtils.isCompareVersionNewest(model.getTitle()))
	    			{
	        			Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getDescription()));
	        			AppNotification.noticeUpdate(TEXT_UPDATE, downloadIntent);
	    			}
	    			break;
	    		// 物业公告
	    		case 2:
	    			if (AppUser.hasLogin()) {
	    				// The counter is incremented before it is read, so the count passed to the
	    				// notification includes this message.
	    				AppPush.addPropertyNotice();
	    				if (isEnable) {
		    				Intent intent = new Intent(context, PropertyNoticeActivity.class);
		    				int count = AppPush.getPropertyNoticeCount();
		    				AppNotification.noticePropertyNotice(count, model.getTitle(), intent);
	    				}
	    				// The broadcast is sent even when notifications are off, so an open
	    				// screen's PromptReceiver listener still gets onReceiveCommunity.
	    				sendPromptBroadcast(PromptReceiver.TYPE_COMMUNITY);
	    			}
	    			break;
	    		// 物业报修
	    		case 3:
	    			if (AppUser.hasLogin()) {
	    				AppPush.addPropertyReport();
    					if (isEnable) {
		    				Intent intent = new Intent(context, PropertySearchActivity.class);
		    				int count = AppPush.getPropertyReportCount();
		    				// A single pending report shows the message's own title. With more, a
		    				// summary is shown instead; for example, a count of 3 formats
		    				// TEXT_PROPERTY with 3.
		    				if (count == 1) {
		    					AppNotification.noticePropertyReport(1, 
		    							model.getTitle(), intent);
		    				} else {
		    					AppNotification.noticePropertyReport(count, 
		    							String.format(TEXT_PROPERTY, count), 
		    							intent);
		    				}
	    				}
	    				sendPromptBroadcast(PromptReceiver.TYPE_COMMUNITY);
	    			}
	    			break;
	    		// 服务预约
	    		case 4:
	    			if (AppUser.hasLogin()) {
	    				AppPush.addServiceReservation();
    					if (isEnable) {
		    				Intent intent = new Intent(context, CommunityServiceReservationsActivity.class);
		    				int count = AppPush.getServiceReservationCount();
		    				// The same rule applies here: one reservation shows its title, and
		    				// several show TEXT_SERVICE formatted with the count.
		    				if (count == 1) {
		    					AppNotification.noticeServiceReservation(1, model.getTitle(), intent);
		    				} else {
		    					AppNotification.noticeServiceReservation(count, String.format(TEXT_SERVICE, count), intent);
		    				}
    					}
    					sendPromptBroadcast(PromptReceiver.TYPE_COMMUNITY);
	    			}
	    			break;
	    		case 5:
	    			if (isEnable) {
		    			// This case needs no login. The notice screen gets EXTRA_TYPE 0 and the
		    			// description as its content.
		    			Intent intent = new Intent(context, NeighbourhoodNoticeActivity.class)
		    				.putExtra("EXTRA_TYPE", 0)
		    				.putExtra("EXTRA_CONTENT", model.getDescription());
		    			AppNotification.noticeNeighborhoodNotice(1, model.getTitle(), intent);
	    			}
	    			break;
	    		case 6:
					if (AppUser.hasLogin()) {
		    			// The event is posted on the default EventBus whether or not notifications
		    			// are enabled, so subscribers get the id, title and description either
		    			// way.
		    			CommentRemindBusType busType = new CommentRemindBusType();
		    			busType.setId(model.getId());
		    			busType.setTitle(model.getTitle());
		    			busType.setDescription(model.getDescription());
		    			EventBus.getDefault().post(busType);
		    			if (isEnable) {
			    			Intent intent = new Intent(context, NeighbourhoodCommentNewActivity.class);
			    			// For this type the title is read as an integer count. A title that is
			    			// not numeric throws NumberFormatException out of onMessage.
			    			AppNotification.noticeNeighborhoodMessage(
			    					Integer.parseInt(model.getTitle()), "\u6709\u4eba\u8bc4\u8bba\u4f60\u4e86", intent);
		    			}
					}
					break;
				case 7:
					// This behaves like type 0, but it also requires a logged-in user.
					if (AppUser.hasLogin() && isEnable) {
		    			AppNotification.notice(model.getTitle());
					}
					break;
				case 8:
					if (AppUser.hasLogin() && isEnable) {
						// The detail screen is opened with the message id as EXTRA_ID.
						Intent intent = new Intent(context, NeighbourhoodCommentDetailActivity.class)
								.putExtra("EXTRA_ID", model.getId());
		    			AppNotification.noticeNeighborhoodAt(model.getTitle(), intent);
					}
					break;
	    		}
	    	}
    	}
    }
    
    /**
     * 接收通知点击的函数。
     * 
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
    	SplashActivity.LOAD_DELAY = 0;
        Log.e("push", "onNotificationClicked===title:"+title+"/description:"+description+"/customContentString:"+customContentString);
    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码
     * @param sucessTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码
     * @param sucessTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码
     * @param tags 当前应用设置的所有tag
     * @param requestId 请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
    }

    /**
     * 解绑定的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示解绑定成功
     * @param requestId 请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // The stored binding is cleared only when the unbind succeeded; on failure it is kept.
        if (errorCode == 0) {
            // 解绑定成功
            AppPush.unsetBind();
        }
    }

	@Override
	public void onNotificationArrived(Context context, String title, String description,
			String customContentString) {
	}
	
    /**
     * This is an implicit broadcast on PromptReceiver.ACTION. Any registered PromptReceiver reads
     * EXTRA_TYPE from it to choose the listener callback.
     */
    private void sendPromptBroadcast(int type) {
		Intent intent = new Intent();
		intent.putExtra(PromptReceiver.EXTRA_TYPE, type);
		intent.setAction(PromptReceiver.ACTION);
		App.getContext().sendBroadcast(intent);
    }
    
	/**
	 * This variant also carries the user and message ids that PromptReceiver passes to
	 * onReceiveMessage for TYPE_MESSAGE.
	 */
	private void sendPromptBroadcast(int type, int userId, int messageId) {
		Intent intent = new Intent();
		intent.putExtra(PromptReceiver.EXTRA_TYPE, type);
		intent.putExtra(PromptReceiver.EXTRA_USER_ID, userId);
		intent.putExtra(PromptReceiver.EXTRA_MESSAGE_ID, messageId);
		intent.setAction(PromptReceiver.ACTION);
		App.getContext().sendBroadcast(intent);
    }

}
