/*
 * Requests a phone verification code and runs the 60-second countdown shown before another request
 * is allowed. submitCode sends the number from setPhone through a TaskArchon. When the response
 * carries code 0, start reports the remaining seconds and begins ticking once per second through a
 * Handler. Listeners learn when a request is about to go out, each remaining-seconds value, and
 * when the countdown ends, after which the counter is reset for the next round.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.os.Handler;

import com.solnemex.lehuo.archon.TaskArchon.OnConfirmListener;
import com.solnemex.lehuo.archon.TaskArchon.OnLoadedListener;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.CodeEvent;
import com.solnemex.lehuo.asynctask.user.UserApplyAsyncTask;

public class PhoneCaptchaArchon {

	private static final int TIMER_DELAY = 1000;
	private static final int TIMER_MAX = 60;

	private TaskArchon _taskArchon;
	private Handler _timeHandler;
	private Runnable _timeRunnable;
	private int _time;
	private boolean _timeRunning;

	private Activity _activity;
	private String _telephone;

	private BeforeCaptchaListener _beforeCaptchaListener;
	private OnCaptchaTimeOverListener _onCaptchaTimeOverListener;
	private OnCaptchaRemainChangeListener _onCaptchaRemainChangeListener;

	public PhoneCaptchaArchon(Activity activity) {
		_activity = activity;
		initTask();
		initTimer();
	}

	private void initTask() {
		_taskArchon = new TaskArchon(_activity, 1, true);
		_taskArchon.setConfirmEnabled(true);
		_taskArchon.setWaitingEnabled(true);
		// listener

		_taskArchon.setOnConfirmListener(new OnConfirmListener() {

			@Override
			public void onConfirm() {
				// Confirming in the task's dialog sends the request again.
				submitCode();
			}
		});

		_taskArchon.setOnLoadedListener(new OnLoadedListener() {

			@Override
			public void OnLoaded(JsonEvent event) {
				CodeEvent e = (CodeEvent) event;
				// code 0: captcha sent, start the countdown
				if (e.getCode() == 0) {
					start();
				}
			}
		});
	}

	public void setPhone(String phone) {
		_telephone = phone;
	}

	public void retry() {
		submitCode();
	}

	/**
	 * Reports the current value, then posts the first tick with no delay. Starting from 60, the
	 * listener sees 60 and 59 at once, then 58 down to 0 a second apart, and time over about 60
	 * seconds after start.
	 */
	public void start() {
		updateTimer();
		startTimer(true);
	}

	public boolean isRunning() {
		return _timeRunning;
	}

	private void submitCode() {
		if (_beforeCaptchaListener != null) {
			_beforeCaptchaListener.before();
		}
		// Uses whatever number was last passed to setPhone.
		_taskArchon.executeAsyncTask(new UserApplyAsyncTask(_telephone));
	}

	private void initTimer() {
		_time = TIMER_MAX;
		_timeHandler = new Handler();
		_timeRunnable = new Runnable() {

			@Override
			public void run() {
				// Stops ticking once the activity is finishing, leaving _time where it was rather
				// than resetting it.
				if (_activity.isFinishing()) {
					_timeRunning = false;
					return;
				}
				_time--;
				// Goes below zero only after 0 has been reported, so the last second is shown
				// before the time-over callback.
				if (_time < 0) {
					setTimerOver();
				} else {
					updateTimer();
					startTimer(false);
				}
			}
		};
	}

	private void setTimerOver() {
		if (_onCaptchaTimeOverListener != null) {
			_onCaptchaTimeOverListener.onTimeOver();
		}

		_time = TIMER_MAX;
		_timeRunning = false;
	}

	private void updateTimer() {
		if (_onCaptchaRemainChangeListener != null) {
			_onCaptchaRemainChangeListener.onRemainChange(_time);
		}
	}

	private void startTimer(boolean firstTime) {
		_timeRunning = true;
		_timeHandler.postDelayed(_timeRunnable, firstTime ? 0 : TIMER_DELAY);
	}

	public void setBeforeCaptchaListener(BeforeCaptchaListener listener) {
		_beforeCaptchaListener = listener;
	}

	public void setOnRemainChangeListener(
			OnCaptchaRemainChangeListener listener) {
		_onCaptchaRemainChangeListener = listener;
	}

	public void setOnTimeOverListener(OnCaptchaTimeOverListener listener) {
		_onCaptchaTimeOverListener = listener;
	}

	/**
	 * 获得验证码前调用
	 * */
	public static interface BeforeCaptchaListener {

		public void before();
	}

	/**
	 * 验证码剩余时间变动时调用
	 * */
	public static interface OnCaptchaRemainChangeListener {

		/**
		 * remain runs from 60 down to 0.
		 */
		public void onRemainChange(int remain);
	}

	/**
	 * 验证码剩余时间为0时调用
	 * */
	public static interface OnCaptchaTimeOverListener {

		public void onTimeOver();
	}
}
