/*
 * Logs in as a chain of stages on one TaskArchon. The caller's task yields a ticket value,
 * TicketUserAsyncTask then fetches the profile into AppUser, and when AppUser has a channel,
 * UserUpdateImproveAsyncTask sends the channel id before the outcome is settled. Each stage
 * replaces the confirm and loaded listeners before starting its task, so a confirm reruns the
 * current stage and each result feeds the next step. finishLogoin ends the chain and tells the
 * finished listener whether login completed.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.userlogin.UserStartActivity;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppPush;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.BaseAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodUserAsyncTask;
import com.solnemex.lehuo.asynctask.user.TicketUserAsyncTask;
import com.solnemex.lehuo.asynctask.user.UserUpdateImproveAsyncTask;
import com.solnemex.lehuo.model.login.TicketUserModel;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.utils.ToastUtils;

public class UserLoginArchon {
	private Activity _activity;
	private TaskArchon _taskArchon;
	private int _type;

	private OnLoginFinishedListener _onLoginFinishedListener;
	private OnLoginCancelListener _onLoginCancelListener;
	private OnLoginCheckInputListener _onLoginCheckInputListener;
	private BeforeLoginTaskListener _beforeLoginTaskListener;
	private OnLoginRunTicketTaskListener _onLoginRunTicketTaskListener;
	/**
	 * Both first-stage listeners are kept so that submitData can restore them after later stages
	 * have replaced them; without that, a second submit's result would reach the ticket or channel
	 * handler.
	 */
	private TaskArchon.OnConfirmListener _loginConfirmListener;
	private TaskArchon.OnLoadedListener _loginLoadedListener;

	public UserLoginArchon(Activity context, int type) {
		_activity = context;
		_type = type;
		initTask();
	}

	public void setButton(View view) {
		_taskArchon.setSubmitButton(view);
	}

	public void submit() {
		submitData();
	}

	private void initTask() {
		_taskArchon = new TaskArchon(_activity, 1, true);
		_taskArchon.setConfirmEnabled(true);
		_taskArchon.setWaitingEnabled(true);
		_taskArchon.setWaitingCustomCloseEnabled(true);
		_taskArchon
				.setOnConfirmListener(_loginConfirmListener = new TaskArchon.OnConfirmListener() {
					@Override
					public void onConfirm() {
						submitData();
					}
				});
		_taskArchon.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				if (_onLoginCancelListener != null) {
					_onLoginCancelListener.onCancel();
				}
			}
		});
		_taskArchon.setOnLoadedListener(_loginLoadedListener = new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent evt) {
				// The caller's task must deliver a ValueEvent. Its value becomes the current
				// user's ticket, and the saved one requests send, before the ticket-user fetch starts.
				ValueEvent valueEvt = (ValueEvent) evt;
				String value = valueEvt.getValue();
				AppUser.getCurrent().setTicket(AppUser.makeTicket(value));
				AppPreferences.saveUserTicket(AppUser.getCurrent().getTicket());
				initTicketTask();
				loadTicketData();
			}
		});
		// Installed for every type, unlike the bind flow; with no caller check set, input counts
		// as valid.
		_taskArchon
				.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
					@Override
					public boolean onCheckInput() {
						if (_onLoginCheckInputListener != null) {
							return _onLoginCheckInputListener.onCheckInput();
						} else {
							return true;
						}
					}
				});
	}

	/**
	 * The next handler copies the TicketUserModel fields into AppUser, but the type comes from the
	 * constructor and the channel id from AppPush, not from the model.
	 */
	private void initTicketTask() {
		_taskArchon
				.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
					@Override
					public void onConfirm() {
						loadTicketData();
					}
				});
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent evt) {
				ModelEvent userEvt = (ModelEvent) evt;
				TicketUserModel userModel = (TicketUserModel) userEvt
						.getModel();
				AppUser.getCurrent().setUserId(userModel.getId());
				AppUser.getCurrent().setObjectId(
						userModel.getObjectId());
				AppUser.getCurrent().setCommunityId(
						userModel.getCommunityId());
				AppUser.getCurrent().setIdCard(userModel.getIdentityNumber());
				AppUser.getCurrent().setName(userModel.getNickName());
				AppUser.getCurrent().setRealName(userModel.getRealName());
				AppUser.getCurrent().setAddress(userModel.getAddress());
				AppUser.getCurrent().setAvatar(userModel.getHeadImgUrl());
				AppUser.getCurrent().setPhone(userModel.getMobilePhone());
				// This channel id is what submitChannelData later sends.
				AppUser.getCurrent().setChannelId(AppPush.getChannelId());
				AppUser.getCurrent().setType(_type);
				AppUser.getCurrent().setLocked(userModel.isIsLockedOut());
				AppUser.getCurrent().setOpenId(userModel.getOpenId());
				AppUser.getCurrent().set_storeid(userModel.getStoreId());

				// With a channel, the waiting dialog stays open through a third stage whose loaded
				// handler hides it; without one, it is hidden here and login finishes at once.
				if (AppUser.hasChannel()) {
					initChannelTask();
					submitChannelData();
				} else {
					_taskArchon.hideWaitingDialog();
					finishLogoin();
				}

			}
		});
	}

	private void initChannelTask() {
		_taskArchon
				.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
					@Override
					public void onConfirm() {
						submitChannelData();
					}
				});
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent evt) {
				_taskArchon.hideWaitingDialog();
				finishLogoin();
			}
		});
	}

	/**
	 * There are three outcomes, all reported to the finished listener: a locked user gets a toast
	 * and false; a non-empty name means success, persisting user, community, improve, channel and
	 * store id and passing true; an empty name opens UserStartActivity and passes false. getName()
	 * must not return null, or the length check throws.
	 */
	private void finishLogoin() {
		boolean isFinished = false;
		if (AppUser.getCurrent().isLocked()) {
			ToastUtils.show(_activity
					.getString(R.string.user_login_locked));
		} else if (AppUser.getCurrent().getName().length() > 0) {
			isFinished = true;
			ToastUtils.show(_activity
					.getString(R.string.user_login_succeed));
			AppUser.saveUser();
			AppUser.saveCommunity();
			AppUser.saveImprove();
			AppUser.saveChannel();
			AppUser.saveStoreid();
		} else {
			Intent it = new Intent(_activity, UserStartActivity.class);
			_activity.startActivity(it);
		}
		if (_onLoginFinishedListener != null) {
			_onLoginFinishedListener.onFinished(isFinished);
		}
	}

	/**
	 * An alternative final stage that loads the user by object id and channel id and logs in with
	 * AppUser.login(userModel) instead of field-by-field copying, with the same three outcomes
	 * except that the store id is not saved.
	 */
	private void initUserTask() {
		_taskArchon
				.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
					@Override
					public void onConfirm() {
						loadUserData();
					}
				});
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent evt) {
				_taskArchon.hideWaitingDialog();

				ModelEvent userEvt = (ModelEvent) evt;
				UserModel userModel = (UserModel) userEvt.getModel();

				boolean isFinished = false;
				if (userModel.isLocked()) {
					ToastUtils.show(_activity
							.getString(R.string.user_login_locked));
				} else if (userModel.getName().length() > 0) {
					isFinished = true;
					ToastUtils.show(_activity
							.getString(R.string.user_login_succeed));
					AppUser.login(userModel);
					AppUser.saveCommunity();
					AppUser.saveImprove();
					AppUser.saveChannel();
				} else {
					Intent it = new Intent(_activity, UserStartActivity.class);
					_activity.startActivity(it);
				}
				if (_onLoginFinishedListener != null) {
					_onLoginFinishedListener.onFinished(isFinished);
				}
			}
		});
	}

	/**
	 * A before() that returns false cancels the submit; the task also runs only when a run-ticket
	 * listener is set. The first-stage listeners are restored before executing so the result is
	 * treated as a ticket value.
	 */
	private void submitData() {
		boolean beforeOk = true;
		if (_beforeLoginTaskListener != null) {
			beforeOk = _beforeLoginTaskListener.before();
		}
		if (_onLoginRunTicketTaskListener != null && beforeOk) {
			_taskArchon.setOnConfirmListener(_loginConfirmListener);
			_taskArchon.setOnLoadedListener(_loginLoadedListener);
			_taskArchon.executeAsyncTask(_onLoginRunTicketTaskListener
					.onRunTicketTask());
		}
	}

	/**
	 * Runs only after the first-stage handler has set and saved the ticket, and again on confirm
	 * in the ticket stage.
	 */
	private void loadTicketData() {
		_taskArchon.executeAsyncTask(new TicketUserAsyncTask());
	}

	/**
	 * Only the last argument, the channel id set from AppPush, is given; every other argument is
	 * null.
	 */
	private void submitChannelData() {
		_taskArchon.executeAsyncTask(new UserUpdateImproveAsyncTask(null, null,
				null, null, null, null, AppUser.getCurrent().getChannelId()));
	}

	/**
	 * Relies on the object id and channel id filled in by the ticket stage.
	 */
	private void loadUserData() {
		_taskArchon.executeAsyncTask(new NeighborhoodUserAsyncTask(AppUser
				.getCurrent().getObjectId(), AppUser.getCurrent()
				.getChannelId()));
	}

	public void setOnCancelListener(OnLoginCancelListener listener) {
		_onLoginCancelListener = listener;
	}

	public void setOnCheckInputListener(OnLoginCheckInputListener listener) {
		_onLoginCheckInputListener = listener;
	}

	public void setBeforeTaskListener(BeforeLoginTaskListener listener) {
		_beforeLoginTaskListener = listener;
	}

	public void setRunTicketTaskListener(OnLoginRunTicketTaskListener listener) {
		_onLoginRunTicketTaskListener = listener;
	}

	public void setOnFinishedListener(OnLoginFinishedListener listener) {
		_onLoginFinishedListener = listener;
	}

	public interface OnLoginFinishedListener {
		void onFinished(boolean isFinished);
	}

	public interface OnLoginCancelListener {
		void onCancel();
	}

	public interface OnLoginCheckInputListener {
		boolean onCheckInput();
	}

	public interface BeforeLoginTaskListener {
		boolean before();
	}

	public interface OnLoginRunTicketTaskListener {
		BaseAsyncTask onRunTicketTask();
	}

}
