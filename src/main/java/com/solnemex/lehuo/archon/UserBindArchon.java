/*
 * Binds an account in two stages over one TaskArchon: the caller's task runs first, and once it
 * loads, the same TaskArchon is rewired to fetch the ticket user with TicketUserAsyncTask, whose
 * result updates AppUser and is saved. The confirm and loaded listeners are swapped in place, so
 * the stage set up last decides what a confirm reruns and how a result is handled. Input checks
 * are routed to the caller only for the phone type. Callers should set their listeners before
 * submit, since submitData reads them at call time.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.view.View;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.BaseAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.user.TicketUserAsyncTask;
import com.solnemex.lehuo.model.login.TicketUserModel;

public class UserBindArchon {
	private Activity _activity;
	private TaskArchon _taskArchon;
	/**
	 * Compared with AppUser.TYPE_PHONE in two places: it decides whether the input-check hook is
	 * installed and whether the fetched mobile number is copied.
	 */
	private int _type;
	private OnBindFinishedListener _onBindFinishedListener;
	private OnBindCancelListener _onBindCancelListener;
	private OnBindCheckInputListener _onBindCheckInputListener;
	private BeforeBindTaskListener _beforeBindTaskListener;
	private OnBindRunTicketTaskListener _onBindRunTicketTaskListener;

	public UserBindArchon(Activity context, int type) {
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
		_taskArchon.setWaitingEnabled(true);
		_taskArchon.setConfirmEnabled(true);
		_taskArchon.setWaitingCustomCloseEnabled(true);
		// First-stage confirm reruns the caller's task through submitData.
		_taskArchon
				.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
					@Override
					public void onConfirm() {
						submitData();
					}
				});
		_taskArchon.setOnCancelListener(new TaskArchon.OnCancelListener() {
			@Override
			public void onCancel() {
				if (_onBindCancelListener != null) {
					_onBindCancelListener.onCancel();
				}
			}
		});
		// The listeners are replaced before loadTicketData starts, so the ticket result reaches
		// the ticket handler rather than this one, which would start another fetch.
		_taskArchon.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
			@Override
			public void OnLoaded(JsonEvent evt) {
				initTicketTask();
				loadTicketData();
			}
		});
		// For any other type, no input-check listener is set here.
		if (_type == AppUser.TYPE_PHONE) {
			initPhoneTask();
		}
	}

	private void initPhoneTask() {
		_taskArchon
				.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
					@Override
					public boolean onCheckInput() {
						// With no caller check set, input counts as valid.
						if (_onBindCheckInputListener != null) {
							return _onBindCheckInputListener.onCheckInput();
						} else {
							return true;
						}
					}
				});
	}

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
				_taskArchon.hideWaitingDialog();

				// Assumes TicketUserAsyncTask delivers a ModelEvent holding a TicketUserModel; any
				// other event type fails this cast.
				ModelEvent userEvt = (ModelEvent) evt;
				TicketUserModel userModel = (TicketUserModel) userEvt
						.getModel();
				// Only phone binds copy the mobile number; other types save AppUser without taking
				// anything from the model.
				if (_type == AppUser.TYPE_PHONE) {
					AppUser.getCurrent()
							.setPhone(userModel.getMobilePhone());
				}
				AppUser.saveUser();
				if (_onBindFinishedListener != null) {
					_onBindFinishedListener.onFinished();
				}
			}
		});
	}

	private void submitData() {
		// before() runs even when no run-ticket listener is set, and in that case no task
		// executes.
		if (_beforeBindTaskListener != null) {
			_beforeBindTaskListener.before();
		}
		if (_onBindRunTicketTaskListener != null) {
			_taskArchon.executeAsyncTask(_onBindRunTicketTaskListener
					.onRunTicketTask());
		}
	}

	private void loadTicketData() {
		_taskArchon.executeAsyncTask(new TicketUserAsyncTask());
	}

	public void setOnCancelListener(OnBindCancelListener listener) {
		_onBindCancelListener = listener;
	}

	public void setOnCheckInputListener(OnBindCheckInputListener listener) {
		_onBindCheckInputListener = listener;
	}

	public void setBeforeTaskListener(BeforeBindTaskListener listener) {
		_beforeBindTaskListener = listener;
	}

	public void setRunTicketTaskListener(OnBindRunTicketTaskListener listener) {
		_onBindRunTicketTaskListener = listener;
	}

	public void setOnFinishedListener(OnBindFinishedListener listener) {
		_onBindFinishedListener = listener;
	}

	public interface OnBindFinishedListener {
		void onFinished();
	}

	public interface OnBindCancelListener {
		void onCancel();
	}

	public interface OnBindCheckInputListener {
		boolean onCheckInput();
	}

	public interface BeforeBindTaskListener {
		void before();
	}

	public interface OnBindRunTicketTaskListener {
		BaseAsyncTask onRunTicketTask();
	}

}
