/*
 * Checks registration and login in the user data layer: an email can be registered only once, and
 * login fails with its own exception for a wrong password or an unknown email.
 */
package tr.beldeza.com.Objects;

import static org.junit.Assert.*;

import java.sql.Date;

import org.junit.Test;

import tr.beldeza.com.DatabaseTestCase;
import tr.beldeza.com.Exception.EmailAlreadyExist;
import tr.beldeza.com.Exception.PasswordDoesNotMatch;
import tr.beldeza.com.Exception.UserDoesNotExistException;

public class UserImplementationTest extends DatabaseTestCase {

	@Test
	public void registerOnceThenLogin() throws Exception {
		assertTrue(UserImplementation.register("Ada", "King", "ada@mail.example", "1234", "female",
				Date.valueOf("1991-04-22"), "Ankara"));
		try {
			// The duplicate email is refused even with a null date of birth, and the exception
			// carries its text in errorMessage.
			UserImplementation.register("Other", "Name", "ada@mail.example", "x", "male", null, "Izmir");
			fail("a used email registered twice");
		} catch (EmailAlreadyExist e) {
			assertEquals("Email already exist", e.errorMessage);
		}
		UserImplementation user = UserImplementation.login("ada@mail.example", "1234");
		assertTrue(user.getUserid() > 0);
		assertEquals("King", user.getLast_name());
		// The date of birth reads back as the same calendar day.
		assertEquals("1991-04-22", user.getDate_of_birth().toString());
	}

	@Test(expected = PasswordDoesNotMatch.class)
	public void wrongPasswordIsRefused() throws Exception {
		user("Ada", "King");
		// The helper registers every user with the password "pw", so any other password is wrong.
		UserImplementation.login("Ada.King@mail.example", "wrong");
	}

	@Test(expected = UserDoesNotExistException.class)
	public void unknownEmailIsRefused() throws Exception {
		// No user exists, because the tables are emptied before each test.
		UserImplementation.login("nobody@mail.example", "pw");
	}
}
