/*
 * Handles each incoming push message: it parses the body into a UMessage, turns its custom JSON
 * payload into a PushModel, and broadcasts the payload twice, once as the raw string and once as
 * the parsed model. Between the two broadcasts it records the message with UTrack as dismissed or
 * clicked and plays a short beep through startAlarm. Any exception in this chain is only logged,
 * and every step after it is skipped.
 */
package com.solnemex.lehuo.activity.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.model.PushModel;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends UmengBaseIntentService {

	MediaPlayer mMediaPlayer;
	@Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
        	   String message = intent.getStringExtra("body");
               UMessage msg = new UMessage(new JSONObject(message));
               Log.e("PushService", "推送消息======" + msg.custom+" //  是否登陆"+AppPreferences.loadUserIsLogin());
               // getData returns null when the payload lacks any of its six keys. The raw-string
               // broadcast below still goes out, but isDismiss then throws, and the catch skips
               // tracking, the beep and the model broadcast.
               PushModel model = getData(msg.custom);
               
            	   Intent in = new Intent();
                 in.setAction("dataforgson");
                 in.putExtra("GS", msg.custom);
                 sendBroadcast(in);
             
               // The payload's isDismiss flag decides which UTrack event is recorded for this
               // message.
               if (model.isDismiss()) {
                   UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
               } else {
                   UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
               }
               
          startAlarm(context);

            Intent i = new Intent();
            i.setAction("com.putianapp.lehuo.intent.action.PUSH");
            i.putExtra("EXTRA_PUSH", model);
            sendBroadcast(i);

        } catch (Exception e) {
        	Log.e("", "e==========="+e.getLocalizedMessage());
        	Log.e("", "e==========="+e.getMessage());
        }
    }
    
	/**
	 * Reads content, id, ownerId, title, isDismiss and type from the JSON string. A missing or
	 * mistyped key throws JSONException, and the method then returns null instead of a partly
	 * filled model.
	 */
	private PushModel getData(String msg) {
		PushModel model = null;
		try {
			JSONObject jsonObject = new JSONObject(msg);
			model = new PushModel();
			model.setContent(jsonObject.getString("content"));
			model.setId(jsonObject.getInt("id"));
			model.setOwnerId(jsonObject.getInt("ownerId"));
			model.setTitle(jsonObject.getString("title"));
			model.setDismiss(jsonObject.getBoolean("isDismiss"));
			model.setType(jsonObject.getInt("type"));

		} catch (JSONException e) {

			e.printStackTrace();
			model = null;
		}

		return model;
	}
	
	/**
	 * Every call creates a new player, which releases itself when the beep has played, and keeps
	 * the latest one in mMediaPlayer.
	 */
	private void startAlarm(Context context) {
    	mMediaPlayer = MediaPlayer.create(context, R.raw.beep);
		mMediaPlayer.setLooping(false);
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		try {
			mMediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMediaPlayer.start();
    }
}
