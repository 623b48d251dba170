/*
 * Covers the pay-fees and online feedback screens reached from the life hub. The fee test checks
 * that a short number gets a toast and no dialog, and that a full one opens a confirm dialog that
 * closes on confirm. The feedback tests sign in, fill the form with type and pickImage, and
 * submit. They then read the server's saved rows through StandInServer.rows to check what was
 * sent, or that nothing was.
 */
package com.solnemex.lehuo.life;

import static com.solnemex.lehuo.TestSupport.dialogText;
import static com.solnemex.lehuo.TestSupport.fromHub;
import static com.solnemex.lehuo.TestSupport.next;
import static com.solnemex.lehuo.TestSupport.pickImage;
import static com.solnemex.lehuo.TestSupport.start;
import static com.solnemex.lehuo.TestSupport.tile;
import static com.solnemex.lehuo.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.activity.lehuo.LehuoActivity;
import com.solnemex.lehuo.activity.lehuo.onlinefeedback.OnlineFeedbackActivity;
import com.solnemex.lehuo.activity.lehuo.payfees.PayFeesActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Paying fees (充值缴费) and sending online feedback (在线反馈) from the life hub. */
@RunWith(RobolectricTestRunner.class)
public class FeesAndFeedbackTest {

	@Test
	public void feeAskedForOnlyWithAFullPhoneNumber() {
		// Unlike the feedback tests, this one starts the server and does not sign in.
		TestSupport.startServer();
		LehuoActivity hub = start(LehuoActivity.class, new Intent());
		tile(hub, R.id.gv_lehuo_facilitate, 7); // 充值缴费
		PayFeesActivity fees = next(hub, PayFeesActivity.class);
		EditText phone = (EditText) fees.findViewById(R.id.et_traffic_driving_licence);

		// Seven digits, fewer than a full eleven, are refused with a toast, and no dialog is
		// shown.
		phone.setText("1380000");
		fees.findViewById(R.id.ll_pay_fees1).performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		assertNull(dialogText());

		// An eleven-digit number passes, and the third fee option asks for confirmation.
		phone.setText("13800000001");
		fees.findViewById(R.id.ll_pay_fees3).performClick();
		assertEquals("确认充值?", dialogText());
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.buttonDialogMessageConfirm).performClick();
		assertFalse(confirm.isShowing());
	}

	private static OnlineFeedbackActivity feedback() {
		// fromHub opens cell 6 of the hub's grid and returns the started screen as this class.
		return fromHub(6, OnlineFeedbackActivity.class); // 在线反馈
	}

	@Test
	public void feedbackWithAnImageSent() throws Exception {
		TestSupport.signIn("13800000001");
		OnlineFeedbackActivity screen = feedback();
		type(screen, R.id.suqiuren_et, "张伟");
		type(screen, R.id.zhuti_et, "路灯不亮");
		// The content holds double quotes; they are checked below to arrive unchanged in the saved
		// row.
		type(screen, R.id.content_et, "3号楼\"东门\"灯坏了");
		type(screen, R.id.idencode_et, "230103198506120039");
		// One picked image, checked below as a single entry in the row's Photos.
		pickImage(screen, R.id.gridCommunityPropertyReportPhoto);
		screen.findViewById(R.id.submit_btn).performClick();
		TestSupport.waitFor(screen::isFinishing);
		assertEquals("您的请求已提交,请等待处理结果。", ShadowToast.getTextOfLatestToast());

		List<JsonObject> sent = StandInServer.rows("onlineFeedbacks");
		// The newest row, last in the list, is taken as this submission.
		JsonObject last = sent.get(sent.size() - 1);
		assertEquals("路灯不亮", StandInServer.str(last, "Title"));
		assertEquals("张伟", StandInServer.str(last, "Name"));
		assertEquals("3号楼\"东门\"灯坏了", StandInServer.str(last, "Content"));
		assertEquals(1, last.getAsJsonArray("Photos").size());
	}

	@Test
	public void feedbackWithoutContentRefusedAndABlankNameReported() throws Exception {
		TestSupport.signIn("13800000001");
		OnlineFeedbackActivity screen = feedback();
		// The row count before submitting, so the end can check that nothing was added.
		int before = StandInServer.rows("onlineFeedbacks").size();
		type(screen, R.id.zhuti_et, "噪音");
		type(screen, R.id.idencode_et, "230103198506120039");
		// Without content the screen refuses at once and stays open.
		screen.findViewById(R.id.submit_btn).performClick();
		assertFalse(screen.isFinishing());

		// a name of spaces passes the screen, and the server refuses it
		type(screen, R.id.content_et, "夜里施工");
		type(screen, R.id.suqiuren_et, "  ");
		screen.findViewById(R.id.submit_btn).performClick();
		TestSupport.waitFor(() -> "请填写完整的反馈信息".equals(dialogText()));
		assertFalse(screen.isFinishing());
		// The count is unchanged, so the refused request saved nothing.
		assertEquals(before, StandInServer.rows("onlineFeedbacks").size());
	}
}
