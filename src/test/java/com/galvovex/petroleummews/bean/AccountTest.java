/*
 * Checks that Account.checkAccountInfo returns null while no account is saved, and that after
 * saveAccount it returns an account with the saved user id, nick name and third-party flag.
 */
package com.galvovex.petroleummews.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.petroleummews.ReaderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void accountIsSavedAndReadBackAndNullWhenLoggedOut() {
		ReaderApplication app = ReaderApplication.getInstace();
		// Robolectric gives each test a fresh application, so no account has been saved yet at
		// this point.
		assertNull(Account.checkAccountInfo());

		Account account = new Account();
		account.setUserId("42");
		account.setNickName("reader");
		account.setThirdPartyLogin(true);
		account.saveAccount(app, app);

		Account stored = Account.checkAccountInfo();
		assertEquals("42", stored.getUserId());
		assertEquals("reader", stored.getNickName());
		assertTrue(stored.isThirdPartyLogin());
	}
}
