/*
 * Reaches the QR scanner the way the related-users screen opens it, signed in as one user, and
 * feeds it codes through ScanCamera.show. A known user's code finishes the scanner and starts
 * RelatePersonActivity naming that user. A blank, unknown or own code only shows a toast and
 * starts nothing.
 */
package com.solnemex.lehuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.home.qrcode.QRCodeScanActivity;
import com.solnemex.lehuo.activity.home.qrcode.ScanCamera;
import com.solnemex.lehuo.activity.me.MyRelatedUsers;
import com.solnemex.lehuo.activity.me.RelatePersonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scanning a QR code from "related users": the server checks the code and names its user. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	private QRCodeScanActivity scanner;

	@Before
	public void setUp() {
		TestSupport.signIn("13800000002");
		MyRelatedUsers related = TestSupport.start(MyRelatedUsers.class, new Intent());
		related.findViewById(R.id.im_titlebar_right).performClick();
		// The scanner is started from the intent the title button produced, so it carries whatever
		// extras that screen sets.
		scanner = TestSupport.start(QRCodeScanActivity.class, shadowOf(related).getNextStartedActivity());
	}

	@Test
	public void scannedUserOpensToBeRelated() throws Exception {
		// show returns true here; the scanner finishes once the server accepts the code.
		assertTrue(ScanCamera.show("3f6b2a1c9d8e4f70a1b2c3d4e5f60001"));
		TestSupport.waitFor(scanner::isFinishing);

		Intent next = shadowOf(scanner).getNextStartedActivity();
		assertEquals(RelatePersonActivity.class.getName(), next.getComponent().getClassName());
		RelatePersonActivity person = TestSupport.start(RelatePersonActivity.class, next);
		assertEquals("老张", ((TextView) person.findViewById(R.id.name_tv)).getText().toString());
	}

	@Test
	public void emptyUnknownOrOwnCodeIsRefused() throws Exception {
		// A blank code is refused at once, so its toast is read without waiting; the next two need
		// the server's answer and are awaited.
		ScanCamera.show(" ");
		assertEquals("未识别到二维码", TestSupport.toast());
		ScanCamera.show("not-a-user");
		TestSupport.waitFor(() -> TestSupport.toast().equals("无效的二维码"));
		ScanCamera.show("3f6b2a1c9d8e4f70a1b2c3d4e5f60002");
		TestSupport.waitFor(() -> TestSupport.toast().equals("不能关联自己"));
		// None of the three codes started an activity.
		assertNull(shadowOf(scanner).getNextStartedActivity());
	}
}
