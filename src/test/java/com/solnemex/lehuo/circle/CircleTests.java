package com.solnemex.lehuo.circle;

import static com.solnemex.lehuo.TestSupport.row;
import static com.solnemex.lehuo.TestSupport.rows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPostModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;

/** What the tests of the circle's screens share. */
final class CircleTests {

	private CircleTests() {
	}

	/** Lets the screen's animations and delayed steps run. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	/** Waits until the screen's list has had its first answer. */
	static ListView loaded(Activity a) throws Exception {
		ListView list = list(a);
		TestSupport.waitFor(() -> rows(list) instanceof BaseListAdapter
				&& ((BaseListAdapter) rows(list)).getEvent() != null);
		return list;
	}

	/** The bodies of the posts a post list shows. */
	static List<String> bodies(ListView list) {
		List<String> bodies = new ArrayList<>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			bodies.add(((NeighborhoodPostModel) rows(list).getItem(i)).getContent());
		}
		return bodies;
	}

	/** What each row of a list shows, as the function reads it from the row's model. */
	static <T> List<String> texts(ListView list, Function<T, String> text) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			@SuppressWarnings("unchecked")
			T model = (T) rows(list).getItem(i);
			texts.add(text.apply(model));
		}
		return texts;
	}

	/** The row of a list position as the list shows it (laid out, in the window). */
	static View shown(ListView list, int position) {
		settle();
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position + list.getHeaderViewsCount(), 0);
	}

	/** Presses the button with this text on the popup shown last. */
	static void popupButton(String text) {
		View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		playAnimations(root);
		button(root, text).performClick();
		settle();
		playAnimations(root);
	}

	/**
	 * Plays to their end the view animations under the view (a popup's fade in and out), which
	 * only run as the views are drawn, and Robolectric draws no popup.
	 */
	static void playAnimations(View view) {
		Animation animation = view.getAnimation();
		if (animation != null && !animation.hasEnded()) {
			long now = AnimationUtils.currentAnimationTimeMillis();
			Transformation t = new Transformation();
			animation.getTransformation(now, t);
			animation.getTransformation(now + animation.getStartOffset() + animation.getDuration() + 1, t);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				playAnimations(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
