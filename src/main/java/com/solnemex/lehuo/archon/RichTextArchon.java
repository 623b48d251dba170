package com.solnemex.lehuo.archon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodPersonActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodTopicDetailActivity;
import com.solnemex.lehuo.model.FaceCollections;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rich text of the neighbourhood: faces written as their codes ("[哈哈]", drawn as the face
 * image), topics as "#name#" and users as "@name", found by these patterns. Topic and user spans
 * are clickable: a topic opens its posts, a user with a known id opens that person.
 * The static methods append to a TextView; an instance edits the text of one EditText.
 */
public class RichTextArchon {

	public static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]\\s]+\\]");
	public static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#\\r\\n]+#");
	public static final Pattern AT_PATTERN = Pattern.compile("@[^\\s@#:：,，。]+");

	private static final int COLOR_SPAN = 0xFF3F6AA6;
	private static final int COLOR_PRESSED = 0xFFCCCCCC;
	private static final float FACE_SCALE = 1.3F;

	private EditText _text;

	public RichTextArchon(EditText text) {
		_text = text;
	}

	public Editable getEditable() {
		return _text.getText();
	}

	/**
	 * The length as the user sees it: each face counts as one, so "ab[哈哈]" has length 3.
	 */
	public int getLength() {
		Editable text = getEditable();
		int length = text.length();
		for (FaceSpan span : text.getSpans(0, text.length(), FaceSpan.class)) {
			length -= text.getSpanEnd(span) - text.getSpanStart(span) - 1;
		}
		return length;
	}

	/**
	 * Deletes like the delete key, but a face right before the cursor goes as a whole.
	 */
	public void back() {
		Editable text = getEditable();
		int start = Math.min(Selection.getSelectionStart(text), Selection.getSelectionEnd(text));
		int end = Math.max(Selection.getSelectionStart(text), Selection.getSelectionEnd(text));
		if (start != end) {
			text.delete(start, end);
			return;
		}
		if (start <= 0) {
			return;
		}
		for (FaceSpan span : text.getSpans(start, start, FaceSpan.class)) {
			if (text.getSpanEnd(span) == start) {
				text.delete(text.getSpanStart(span), start);
				return;
			}
		}
		text.delete(start - 1, start);
	}

	public void insertFace(String code, int image) {
		int start = insert(code);
		if (start >= 0) {
			setFaceSpan(_text, getEditable(), image, start, start + code.length());
		}
	}

	/**
	 * Whether the topic fits within the input's maximum length in place of the selection, so it
	 * is never cut short. An input without a maximum always has room.
	 */
	public boolean verifyInsertTopic(String topic) {
		for (InputFilter filter : _text.getFilters()) {
			if (filter instanceof InputFilter.LengthFilter) {
				Editable text = getEditable();
				int selected = Math.abs(Selection.getSelectionEnd(text) - Selection.getSelectionStart(text));
				return text.length() - selected + topic.length() <= ((InputFilter.LengthFilter) filter).getMax();
			}
		}
		return true;
	}

	public void insertTopic(String topic) {
		int start = insert(topic);
		if (start >= 0) {
			getEditable().setSpan(new TopicViewSpan(topic), start, start + topic.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Inserts plain text and turns the faces and topics in it into spans, as chosen.
	 */
	public void insertHybrid(String input, boolean face, boolean topic) {
		int start = insert(input);
		if (start >= 0) {
			applySpans(_text, getEditable(), start, start + input.length(), face, topic, false);
		}
	}

	/**
	 * Puts the text in place of the selection and the cursor after it. Returns where it starts,
	 * or -1 when the input's filters did not take all of it.
	 */
	private int insert(String value) {
		Editable text = getEditable();
		int start = Math.max(0, Math.min(Selection.getSelectionStart(text), Selection.getSelectionEnd(text)));
		int end = Math.max(0, Math.max(Selection.getSelectionStart(text), Selection.getSelectionEnd(text)));
		int length = text.length();
		text.replace(start, end, value);
		boolean complete = text.length() - length == value.length() - (end - start);
		Selection.setSelection(text, Math.min(text.length(), start + value.length()));
		return complete ? start : -1;
	}

	// region append

	/**
	 * Appends a post or comment text. face draws the face codes as images, topic makes "#name#"
	 * topic spans and at makes "@name" user spans. userId is the writer of the text.
	 */
	public static void appendComment(TextView view, String content, int userId,
			boolean face, boolean topic, boolean at) {
		if (content == null || content.length() == 0) {
			return;
		}
		int start = view.length();
		// append turns the view's text into an Editable, which the clickable views read back.
		view.append(content);
		applySpans(view, (Spannable) view.getText(), start, start + content.length(), face, topic, at);
	}

	/**
	 * Appends the users as clickable names separated by "，", in the map's order.
	 */
	public static void appendUserViews(TextView view, LinkedHashMap<String, Integer> users) {
		boolean first = true;
		for (Map.Entry<String, Integer> user : users.entrySet()) {
			if (!first) {
				view.append("，");
			}
			appendUser(view, user.getKey(), user.getValue());
			first = false;
		}
	}

	/**
	 * Appends "user：content", or "user 回复 replyUser：content" when there is a reply user, with
	 * both names clickable. face draws the faces of the content.
	 */
	public static void appendUserComment(TextView view, String user, int userId, String content,
			String replyUser, int replyUserId, boolean face) {
		appendUser(view, user, userId);
		if (replyUser != null && replyUser.length() > 0) {
			view.append(" 回复 ");
			appendUser(view, replyUser, replyUserId);
		}
		view.append("：");
		appendComment(view, content, userId, face, false, false);
	}

	/**
	 * Appends the numbers as "tel:" links, separated by spaces and put on a new line after any
	 * text already there. The view needs a LinkMovementMethod for the links to take taps.
	 */
	public static void appendPhonesSpan(TextView view, List<String> phones) {
		if (phones == null) {
			return;
		}
		for (int i = 0; i < phones.size(); i++) {
			String phone = phones.get(i);
			if (view.length() > 0) {
				view.append(i == 0 ? "\n" : " ");
			}
			int start = view.length();
			view.append(phone);
			((Spannable) view.getText()).setSpan(new URLSpan("tel:" + phone), start,
					start + phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	private static void appendUser(TextView view, String name, int userId) {
		if (name == null) {
			return;
		}
		int start = view.length();
		view.append(name);
		((Spannable) view.getText()).setSpan(new UserViewSpan(name, userId), start,
				start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private static void applySpans(TextView view, Spannable text, int start, int end,
			boolean face, boolean topic, boolean at) {
		CharSequence part = text.subSequence(start, end);
		if (face) {
			Matcher matcher = FACE_PATTERN.matcher(part);
			while (matcher.find()) {
				Integer image = FaceCollections.getAll().get(matcher.group());
				// Bracketed text that is no face code stays as it is.
				if (image != null) {
					setFaceSpan(view, text, image, start + matcher.start(), start + matcher.end());
				}
			}
		}
		if (topic) {
			Matcher matcher = TOPIC_PATTERN.matcher(part);
			while (matcher.find()) {
				text.setSpan(new TopicViewSpan(matcher.group()), start + matcher.start(),
						start + matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (at) {
			Matcher matcher = AT_PATTERN.matcher(part);
			while (matcher.find()) {
				// Only the name is known here, so the span opens no person.
				text.setSpan(new UserViewSpan(matcher.group().substring(1), 0),
						start + matcher.start(), start + matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private static void setFaceSpan(TextView view, Spannable text, int image, int start, int end) {
		Drawable drawable = view.getResources().getDrawable(image);
		int size = (int) (view.getTextSize() * FACE_SCALE);
		drawable.setBounds(0, 0, size, size);
		text.setSpan(new FaceSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	// endregion

	// region spans

	private static class FaceSpan extends ImageSpan {
		FaceSpan(Drawable drawable) {
			super(drawable, ImageSpan.ALIGN_BOTTOM);
		}
	}

	/**
	 * A coloured, clickable span whose background shows while it is pressed.
	 */
	private abstract static class ViewSpan extends ClickableSpan {
		boolean _pressed;

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(COLOR_SPAN);
			ds.setUnderlineText(false);
			ds.bgColor = _pressed ? COLOR_PRESSED : Color.TRANSPARENT;
		}

		static <T extends ViewSpan> T update(TextView widget, T span, boolean pressed) {
			span._pressed = pressed;
			widget.invalidate();
			return span;
		}
	}

	public static class UserViewSpan extends ViewSpan {
		public static final MovementMethod MOVEMENT_METHOD = new ClickableMovementMethod<UserViewSpan>(UserViewSpan.class);

		private String _name;
		private int _userId;

		public UserViewSpan(String name, int userId) {
			_name = name;
			_userId = userId;
		}

		public String getName() {
			return _name;
		}

		public int getUserId() {
			return _userId;
		}

		@Override
		public void onClick(View widget) {
			if (_userId > 0) {
				Context context = widget.getContext();
				context.startActivity(new Intent(context, NeighbourhoodPersonActivity.class)
						.putExtra(NeighbourhoodPersonActivity.EXTRA_ID, _userId));
			}
		}

		/**
		 * Shows or clears the pressed background and returns the span.
		 */
		public static UserViewSpan updateBackground(TextView widget, UserViewSpan span, boolean pressed) {
			return update(widget, span, pressed);
		}
	}

	public static class TopicViewSpan extends ViewSpan {
		public static final MovementMethod MOVEMENT_METHOD = new ClickableMovementMethod<TopicViewSpan>(TopicViewSpan.class);

		private String _topic;

		/**
		 * @param topic the topic with its hashes, as "#name#"
		 */
		public TopicViewSpan(String topic) {
			_topic = topic;
		}

		@Override
		public void onClick(View widget) {
			Context context = widget.getContext();
			context.startActivity(new Intent(context, NeighbourhoodTopicDetailActivity.class)
					.putExtra(NeighbourhoodTopicDetailActivity.EXTRA_NAME, _topic));
		}

		public static TopicViewSpan updateBackground(TextView widget, TopicViewSpan span, boolean pressed) {
			return update(widget, span, pressed);
		}
	}

	/**
	 * A view that shows its press states for spans of type T, for its plain text, and for other
	 * clickable spans.
	 */
	public interface ClickableViewInterface<T extends ClickableSpan> {
		void onSpanClickDown(TextView widget, T span);

		void onSpanClickUp(TextView widget, T span);

		void onSpanClickCancel(TextView widget, T span);

		void onTextClickDown(TextView widget);

		void onTextClickUp(TextView widget);

		void onTextClickCancel(TextView widget);

		void onOtherClick(TextView widget, ClickableSpan span);

		T getUpdateSpan();
	}

	/**
	 * Hands the touches of a ClickableViewInterface to its callbacks: down, then up on the same
	 * span (or the plain text) is a click; leaving it, a cancel or a long press cancels. A clicked
	 * span also runs its own onClick. One touch is followed at a time.
	 */
	private static class ClickableMovementMethod<T extends ClickableSpan> extends LinkMovementMethod {
		private Class<T> _type;
		private TextView _widget;
		private ClickableSpan _span;
		private boolean _down;

		ClickableMovementMethod(Class<T> type) {
			_type = type;
		}

		@Override
		@SuppressWarnings("unchecked")
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			if (!(widget instanceof ClickableViewInterface)) {
				return super.onTouchEvent(widget, buffer, event);
			}
			ClickableViewInterface<T> view = (ClickableViewInterface<T>) widget;
			int action = event.getActionMasked();

			if (action == MotionEvent.ACTION_DOWN) {
				_widget = widget;
				_span = findSpan(widget, buffer, event);
				_down = true;
				if (_type.isInstance(_span)) {
					view.onSpanClickDown(widget, _type.cast(_span));
				} else if (_span == null) {
					view.onTextClickDown(widget);
				}
				return true;
			}
			if (!_down || widget != _widget) {
				return false;
			}

			boolean stay = event.getX() >= 0 && event.getX() <= widget.getWidth()
					&& event.getY() >= 0 && event.getY() <= widget.getHeight()
					&& findSpan(widget, buffer, event) == _span;
			if (action == MotionEvent.ACTION_MOVE) {
				if (!stay) {
					cancel(view);
				}
			} else if (action == MotionEvent.ACTION_UP) {
				boolean longPressed = widget.isLongClickable() && event.getEventTime()
						- event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
				if (!stay || longPressed) {
					cancel(view);
				} else {
					click(view);
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				cancel(view);
			}
			return true;
		}

		private void click(ClickableViewInterface<T> view) {
			_down = false;
			if (_type.isInstance(_span)) {
				view.onSpanClickUp(_widget, _type.cast(_span));
				_span.onClick(_widget);
			} else if (_span == null) {
				view.onTextClickUp(_widget);
			} else {
				view.onOtherClick(_widget, _span);
				_span.onClick(_widget);
			}
		}

		private void cancel(ClickableViewInterface<T> view) {
			_down = false;
			if (_type.isInstance(_span)) {
				view.onSpanClickCancel(_widget, _type.cast(_span));
			} else if (_span == null) {
				view.onTextClickCancel(_widget);
			}
		}

		private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
			Layout layout = widget.getLayout();
			if (layout == null) {
				return null;
			}
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			int line = layout.getLineForVertical(y);
			if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
				return null;
			}
			int offset = layout.getOffsetForHorizontal(line, x);
			ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
			return spans.length > 0 ? spans[0] : null;
		}
	}

	// endregion
}
