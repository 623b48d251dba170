/*
 * Checks the formatting and validation helpers, and the rich-text parser, against fixed inputs.
 * Robolectric is used only to supply a Context for the TextView.
 */
package com.solnemex.lehuo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.widget.TextView;

import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.utils.VerifyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The format, check and rich-text rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void formats() {
		// 1350 is 22*60+30, so times are minutes since midnight in both directions.
		assertEquals("22:30", FormatUtils.convertTimeToString(1350));
		assertEquals(1350, FormatUtils.convertTimeFromHourAndMinute(22, 30));
		assertEquals("850m", FormatUtils.convertDistanceFromInteger(850));
		// 850 stays in metres, while 1050 turns into kilometres with one decimal, 1.05 being shown
		// as 1.1.
		assertEquals("1.1km", FormatUtils.convertDistanceFromInteger(1050));
		assertEquals("1,2,3", FormatUtils.convertIdsFromArray(new int[] { 1, 2, 3 }));
		// An 11-digit number is split 3-4-4 with spaces.
		assertEquals("138 1234 5678", FormatUtils.spancePhoneNumber("13812345678"));
		// An unparseable string gives null instead of throwing.
		assertEquals(null, FormatUtils.convertStringToDate("not a date", false));
	}

	@Test
	public void identityCardsAndChinese() throws Exception {
		assertTrue(VerifyUtils.IDCardValidate("11010519491231002X"));
		// This number differs from the valid one only in its last character, so the check
		// character no longer matches.
		assertFalse(VerifyUtils.IDCardValidate("110105194912310021"));
		assertFalse(VerifyUtils.IDCardValidate("110105194913310025"));
		// Latin letters beside the Chinese characters do not stop the check from succeeding; Latin
		// letters alone fail it.
		assertTrue(VerifyUtils.checkChinese("abc乐活"));
		assertFalse(VerifyUtils.checkChinese("abc"));
	}

	@Test
	public void topicsAndUsersBecomeClickableSpans() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		// A #...# pair must become one TopicViewSpan and an @name ending at a space one
		// UserViewSpan; the asserts check that each span covers its markers but not the
		// surrounding spaces.
		RichTextArchon.appendComment(view, "看 #春节# 和 @小明 ", 1, true, true, true);
		Spanned text = (Spanned) view.getText();
		RichTextArchon.TopicViewSpan[] topics = text.getSpans(0, text.length(),
				RichTextArchon.TopicViewSpan.class);
		RichTextArchon.UserViewSpan[] users = text.getSpans(0, text.length(),
				RichTextArchon.UserViewSpan.class);
		assertEquals(1, topics.length);
		assertEquals("#春节#", text.subSequence(text.getSpanStart(topics[0]), text.getSpanEnd(topics[0])).toString());
		assertEquals(1, users.length);
		assertEquals("@小明", text.subSequence(text.getSpanStart(users[0]), text.getSpanEnd(users[0])).toString());
	}
}
