/*
 * Calls NetRequest.get against the local server with the app's own JSON handlers and reads each
 * outcome from the returned handler. getError is 0 for an answer that parsed into models, 1 for
 * another HTTP status, and 2 for a call the server refused with a message.
 */
package com.solnemex.lehuo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnemex.lehuo.TestSupport;
import com.solnemex.lehuo.handler.user.TicketUserJsonHandler;
import com.solnemex.lehuo.handler.user.UserAvatarsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NetRequest with the app's JSON handlers over real HTTP answers from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void aListAnswerIsParsedIntoModels() {
		UserAvatarsJsonHandler handler = NetRequest.get(NetUrl.GET_AVATARS, false,
				new UserAvatarsJsonHandler(), true);
		assertEquals(0, handler.getError());
		assertTrue(handler.getModelList().size() > 1);
		// The raw body is kept as well and begins as a JSON object.
		assertTrue(handler.getOriginal().startsWith("{"));
	}

	@Test
	public void anotherStatusIsErrorOneAndLeftUnparsed() {
		// An unknown path under the avatars URL gets a status other than success, so the model
		// list stays null rather than empty.
		UserAvatarsJsonHandler handler = NetRequest.get(NetUrl.GET_AVATARS + "/none", false,
				new UserAvatarsJsonHandler());
		assertEquals(1, handler.getError());
		assertNull(handler.getModelList());
	}

	@Test
	public void aRefusedCallIsAnErrorWithTheServersMessage() {
		// No one signs in during this test, so the server refuses the user call and the handler
		// carries the server's message.
		TicketUserJsonHandler handler = NetRequest.get(NetUrl.GET_USER, true,
				new TicketUserJsonHandler());
		assertEquals(2, handler.getError());
		assertTrue(handler.getMessage().length() > 0);
	}
}
