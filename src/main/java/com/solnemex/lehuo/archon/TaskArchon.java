package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.asynctask.base.BaseAsyncTask;
import com.solnemex.lehuo.asynctask.base.BaseListener;
import com.solnemex.lehuo.asynctask.base.EventInterface;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.utils.ToastUtils;

import java.util.Collection;

/**
 * Runs a screen's tasks: shows the waiting dialog while one runs, hands a result with error 0 to
 * the loaded listener (read when the result arrives), and reports any other result. Only the
 * result of the task started last is used. With confirm enabled the
 * failure is a message dialog whose confirm calls the confirm listener (to retry) and whose cancel
 * calls the cancel listener; otherwise it is a toast followed by the cancel listener.
 * The submit button, when set, runs the input check and then the confirm listener.
 * Dialogs need an Activity; built on another Context the archon only toasts.
 */
public class TaskArchon {

	private static final String[] ERROR_MESSAGES = {"加载失败，是否重试？", "提交失败，是否重试？"};
	private static final String ERROR_NETWORK = "网络不可用，请检查网络设置";

	private Context _context;
	private Activity _dialogActivity;
	private int _type;
	private boolean _lock;

	private boolean _confirmEnabled = true;
	private boolean _waitingEnabled = true;
	private boolean _waitingCustomCloseEnabled;
	private boolean _skipDetectNetwork;
	private String _errorMessage;

	private WaitingDialog _waitingDialog;
	private MessageDialog _messageDialog;

	// Raised on every run; a result whose run is no longer the latest is dropped.
	private int _mark;
	private boolean _running;
	private JsonEvent _event;

	private OnLoadedListener _onLoadedListener;
	private OnConfirmListener _onConfirmListener;
	private OnCancelListener _onCancelListener;
	private OnCheckInputListener _onCheckInputListener;
	private OnSucessedListener _onSucessedListener;

	/**
	 * @param type 0 loads data, 1 submits it; it picks the failure wording
	 */
	public TaskArchon(Context context, int type) {
		this(context, type, false);
	}

	/**
	 * @param lock true ignores executeAsyncTask while a task of this archon still runs, so a
	 *             second tap cannot submit twice
	 */
	public TaskArchon(Context context, int type, boolean lock) {
		_context = context;
		_type = type;
		_lock = lock;
		if (context instanceof Activity) {
			_dialogActivity = (Activity) context;
		}
	}

	public void setType(int type) {
		_type = type;
	}

	/**
	 * The Activity that shows this archon's dialogs.
	 */
	public void setDialogBuilder(Activity activity) {
		_dialogActivity = activity;
	}

	public void setConfirmEnabled(boolean enabled) {
		_confirmEnabled = enabled;
	}

	public void setWaitingEnabled(boolean enabled) {
		_waitingEnabled = enabled;
	}

	/**
	 * With true a successful result leaves the waiting dialog up until hideWaitingDialog, so a
	 * chain of tasks shows one dialog throughout. A failure always hides it.
	 */
	public void setWaitingCustomCloseEnabled(boolean enabled) {
		_waitingCustomCloseEnabled = enabled;
	}

	/**
	 * With true the task runs even when no network is connected.
	 */
	public void setSkipDetectNetwork(boolean skip) {
		_skipDetectNetwork = skip;
	}

	/**
	 * Replaces the failure text, which is otherwise the event's message or the default wording.
	 */
	public void setErrorMessage(String message) {
		_errorMessage = message;
	}

	public void setSubmitButton(int viewId) {
		setSubmitButton(((Activity) _context).findViewById(viewId));
	}

	public void setSubmitButton(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_onCheckInputListener == null || _onCheckInputListener.onCheckInput()) {
					confirm();
				}
			}
		});
	}

	private void confirm() {
		if (_onConfirmListener != null) {
			_onConfirmListener.onConfirm();
		}
	}

	private void cancel() {
		if (_onCancelListener != null) {
			_onCancelListener.onCancel();
		}
	}

	public void executeAsyncTask(BaseAsyncTask task) {
		if (_lock && _running) {
			return;
		}
		if (!_skipDetectNetwork && !App.isNetworkConnected()) {
			onFailed(ERROR_NETWORK);
			return;
		}

		final int mark = ++_mark;
		_running = true;
		if (task instanceof NetworkAsyncTask) {
			((NetworkAsyncTask) task).setMark(mark);
		}
		task.addOnFinishListener(new BaseListener() {
			@Override
			public void EventActivated(EventInterface event) {
				if (mark == _mark) {
					onFinished(event);
				}
			}
		});

		if (_waitingEnabled) {
			showWaitingDialog();
		}
		task.executeEnhanced();
	}

	private void onFinished(EventInterface event) {
		_running = false;
		JsonEvent jsonEvent = event instanceof JsonEvent ? (JsonEvent) event : null;
		if (jsonEvent == null || jsonEvent.getError() != 0) {
			String message = jsonEvent != null ? jsonEvent.getMessage() : null;
			onFailed(message != null && message.length() > 0 ? message : ERROR_MESSAGES[_type == 1 ? 1 : 0]);
			return;
		}

		_event = jsonEvent;
		if (!_waitingCustomCloseEnabled) {
			hideWaitingDialog();
		}
		if (_onLoadedListener != null) {
			_onLoadedListener.OnLoaded(jsonEvent);
		}
	}

	private void onFailed(String message) {
		hideWaitingDialog();
		if (_errorMessage != null) {
			message = _errorMessage;
		}

		if (_confirmEnabled && canShowDialog()) {
			BaseDialog.prepare(_messageDialog);
			_messageDialog = new MessageDialog(_dialogActivity, message);
			_messageDialog.setConfirmButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_messageDialog.dismiss();
					confirm();
				}
			});
			_messageDialog.setCancelButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_messageDialog.dismiss();
					cancel();
				}
			});
			_messageDialog.setCancelable(false);
			_messageDialog.show();
		} else {
			ToastUtils.show(message);
			cancel();
		}
	}

	/**
	 * Shows the message with one button, which dismisses it and calls the success listener.
	 */
	public void showSucessDialog(String message) {
		hideWaitingDialog();
		if (!canShowDialog()) {
			ToastUtils.show(message);
			onSucessed();
			return;
		}
		BaseDialog.prepare(_messageDialog);
		_messageDialog = new MessageDialog(_dialogActivity, message);
		_messageDialog.setConfirmButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_messageDialog.dismiss();
				onSucessed();
			}
		});
		_messageDialog.setCancelable(false);
		_messageDialog.show();
	}

	private void onSucessed() {
		if (_onSucessedListener != null) {
			_onSucessedListener.onSucessed();
		}
	}

	private boolean canShowDialog() {
		return _dialogActivity != null && !_dialogActivity.isFinishing();
	}

	private void showWaitingDialog() {
		if (!canShowDialog()) {
			return;
		}
		if (_waitingDialog == null) {
			_waitingDialog = new WaitingDialog(_dialogActivity);
		}
		if (!_waitingDialog.isShowing()) {
			_waitingDialog.show();
		}
	}

	public void hideWaitingDialog() {
		if (_waitingDialog != null && _waitingDialog.isShowing()) {
			_waitingDialog.dismiss();
		}
	}

	/**
	 * The model of the last successful result, or null when that was no ModelEvent.
	 */
	public ModelInterface getModel() {
		return _event instanceof ModelEvent ? ((ModelEvent) _event).getModel() : null;
	}

	/**
	 * The models of the last successful result, or null when that was no ModelListEvent.
	 */
	public Collection<ModelInterface> getModelList() {
		return _event instanceof ModelListEvent ? ((ModelListEvent) _event).getModelList() : null;
	}

	public void setOnLoadedListener(OnLoadedListener listener) {
		_onLoadedListener = listener;
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		_onConfirmListener = listener;
	}

	public void setOnCancelListener(OnCancelListener listener) {
		_onCancelListener = listener;
	}

	public void setOnCheckInputListener(OnCheckInputListener listener) {
		_onCheckInputListener = listener;
	}

	public void setOnSucessedListener(OnSucessedListener listener) {
		_onSucessedListener = listener;
	}

	public interface OnLoadedListener {
		void OnLoaded(JsonEvent event);
	}

	public interface OnConfirmListener {
		void onConfirm();
	}

	public interface OnCancelListener {
		void onCancel();
	}

	public interface OnCheckInputListener {
		boolean onCheckInput();
	}

	public interface OnSucessedListener {
		void onSucessed();
	}
}
