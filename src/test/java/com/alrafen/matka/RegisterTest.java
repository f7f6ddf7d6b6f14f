/*
 * Robolectric tests of sign-up. They cover the field checks, the code sent to a new or already
 * known user, the code screen's check, resend and edit buttons, and filling the code from an
 * incoming SMS. register builds the sign-up screen and waits for its country list. registerAs
 * fills it in, presses Go and returns the code screen it opens. It keeps the sign-up screen in a
 * field so that a later result can be delivered back to it. Codes are read from SERVER.
 */
package com.alrafen.matka;

import static com.alrafen.matka.AppTestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.internal.telephony.GsmAlphabet;

import constants.StaticConstantsAndMethods;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private RegisterActivity register() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Spinner countries = (Spinner) register.findViewById(R.id.spinner_country);
		// The spinner gets its adapter only once the country list is in, and Go needs that list.
		AppTestSupport.waitFor(() -> countries.getAdapter() != null);
		return register;
	}

	/**
	 * Set by registerAs, and read where the code screen's result is handed back.
	 */
	private RegisterActivity register;

	private SMSActivity registerAs(String email, String mobile) {
		register = register();
		((EditText) register.findViewById(R.id.edittext_email)).setText(email);
		((EditText) register.findViewById(R.id.edittext_phone)).setText(mobile);
		register.findViewById(R.id.btn_go).performClick();
		return AppTestSupport.next(register, SMSActivity.class);
	}

	private static void enterCode(SMSActivity sms, String code) {
		((EditText) sms.findViewById(R.id.edittext_email)).setText(code);
		sms.findViewById(R.id.btn_go).performClick();
	}

	@Test
	public void registerVerifyAndLandOnMainScreen() {
		// An empty mobile signs up by e-mail alone.
		SMSActivity sms = registerAs("new.player@matka.test", "");
		enterCode(sms, SERVER.lastCode("new.player@matka.test"));
		MatkaActivity main = AppTestSupport.next(sms, MatkaActivity.class);
		assertEquals("new.player@matka.test", StaticConstantsAndMethods.getSharedPrefrences(main).getString("Email", ""));
		assertEquals("0", AppTestSupport.text(main, R.id.text_red));
		assertEquals("0", AppTestSupport.text(main, R.id.text_green));
		// The code screen ends with result code 100 once the user is verified.
		assertEquals(100, shadowOf(sms).getResultCode());
	}

	@Test
	public void registerChecksItsFields() {
		RegisterActivity register = register();
		register.findViewById(R.id.btn_go).performClick();
		// With both fields empty, Go gives an alert. An e-mail without an @ sets an error on the
		// field instead.
		assertEquals("Please enter atleast one, Phone or Email!", AppTestSupport.alert(null));
		EditText email = (EditText) register.findViewById(R.id.edittext_email);
		email.setText("no-at-sign.test");
		register.findViewById(R.id.btn_go).performClick();
		assertEquals("Please Enter proper Email!", email.getError().toString());
		// Reset clears the field, and none of these presses started another screen.
		register.findViewById(R.id.btn_reset).performClick();
		assertEquals("", email.getText().toString());
		assertNull(shadowOf(register).getNextStartedActivity());

		// no country list, as when it failed to load
		register.updateSpinnerAdapter(new java.util.ArrayList<>());
		email.setText("no.countries@matka.test");
		// The latest dialog is taken before the press and passed to AppTestSupport.alert.
		android.app.AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		register.findViewById(R.id.btn_go).performClick();
		assertEquals("Country list could not be loaded. Please restart and try again!", AppTestSupport.alert(before));
	}

	@Test
	public void alreadyRegisteredAsksForANewCode() {
		SERVER.addUser("", "9876500001", 0, 0);
		// Reads the code held before signing up again, so the next checks can show that a fresh
		// code was sent.
		String oldCode = SERVER.lastCode("9876500001");
		SMSActivity sms = registerAs("", "9876500001");
		// The toast tells of the existing account, yet the flow still moves on to the code screen
		// with the mobile passed along.
		assertEquals("User already registered", ShadowToast.getTextOfLatestToast());
		assertNotEquals(oldCode, SERVER.lastCode("9876500001"));
		assertEquals("9876500001", sms.getIntent().getStringExtra("mob"));
	}

	@Test
	public void verificationChecksTheCodeResendsAndGoesBackToEdit() {
		SMSActivity sms = registerAs("second.player@matka.test", "9876500002");
		EditText code = (EditText) sms.findViewById(R.id.edittext_email);
		sms.findViewById(R.id.btn_go).performClick();
		// Go with no code sets an error on the code field.
		assertEquals("Please enter the verification code!", code.getError().toString());

		String sent = SERVER.lastCode("9876500002");
		enterCode(sms, "0000");
		// The wrong code is answered by a toast only after the server replies, hence the wait; no
		// screen is started.
		AppTestSupport.waitFor(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(sms).getNextStartedActivity());

		sms.findViewById(R.id.btn_resend).performClick();
		// Resend is done once the server holds a code other than the one first sent.
		AppTestSupport.waitFor(() -> !sent.equals(SERVER.lastCode("9876500002")));

		sms.findViewById(R.id.btn_edit).performClick();
		assertTrue(sms.isFinishing());
		// Only the result code is handed back, with no data. The sign-up screen stays open with
		// the number still in its phone field.
		shadowOf(register).receiveResult(sms.getIntent(), shadowOf(sms).getResultCode(), null);
		assertFalse(register.isFinishing());
		assertEquals("9876500002", AppTestSupport.text(register, R.id.edittext_phone));
	}

	@Test
	public void smsFromTheGameFillsInTheCode() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SMSActivity.class)
				.putExtra("email", "sms.player@matka.test").putExtra("mob", "");
		SMSActivity sms = Robolectric.buildActivity(SMSActivity.class, intent).setup().get();
		// Two PDUs come in one broadcast. Reading 4321 and not 1111 shows that the first message,
		// from another sender, is passed over.
		sms.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
				new Object[] { deliverPdu("AD-OTHER", "Code 1111"), deliverPdu("IM-MATKA", "Your code is 4321") }));
		AppTestSupport.waitFor(() -> AppTestSupport.text(sms, R.id.edittext_email).length() > 0);
		assertEquals("4321", AppTestSupport.text(sms, R.id.edittext_email));
	}

	/** An SMS-DELIVER PDU from an alphanumeric sender, text in the GSM 7-bit alphabet */
	private static byte[] deliverPdu(String sender, String text) throws Exception {
		// stringToGsm7BitPacked puts the septet count in its first byte. For the sender that byte
		// is dropped, and the length field becomes (bytes − 1) × 2. For example, the 8 characters
		// of IM-MATKA pack into 7 bytes, giving 14.
		byte[] address = GsmAlphabet.stringToGsm7BitPacked(sender);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(new byte[] { 0x00, 0x04, (byte) ((address.length - 1) * 2), (byte) 0xD0 });
		pdu.write(address, 1, address.length - 1);
		pdu.write(new byte[] { 0x00, 0x00, 0x62, 0x21, 0x21, 0x70, 0x00, 0x00, 0x00 });
		// The text goes in with its leading septet count, which serves as the user data length.
		pdu.write(GsmAlphabet.stringToGsm7BitPacked(text));
		return pdu.toByteArray();
	}
}
