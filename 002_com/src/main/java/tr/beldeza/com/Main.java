/*
 * Command-line demo of the user API: parses a fixed birth date, registers a sample user with it,
 * then logs in with the same e-mail and password. It prints either success or the errorMessage of
 * the exception raised.
 */
package tr.beldeza.com;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tr.beldeza.com.Exception.EmailAlreadyExist;
import tr.beldeza.com.Exception.PasswordDoesNotMatch;
import tr.beldeza.com.Exception.UserDoesNotExistException;
import tr.beldeza.com.Objects.UserImplementation;

public class Main {

	public static void main(String[] args) {

		System.out.println("Hello World");

		SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd");
		String paramDateAsString = "1991-04-22";

		Date myDate = null;
		try {
			myDate = textFormat.parse(paramDateAsString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A parse failure leaves myDate null and registration still runs; an existing e-mail only
		// prints its message, so the login below still runs.
		try {
			if (UserImplementation.register("alex", "doe",
					"alex.doe@mail.example", "1234", "male", myDate, "Ankara")) {
				System.out.println("user registered");
			}
		} catch (EmailAlreadyExist emailAlreadyExist) {
			System.out.println(emailAlreadyExist.errorMessage);
		}

		try {
			UserImplementation.login(
					"alex.doe@mail.example", "1234");
			System.out.println("Login successfull");
		} catch (UserDoesNotExistException e) {
			System.out.println(e.errorMessage);
		} catch (PasswordDoesNotMatch e) {
			System.out.println(e.errorMessage);
		}

		System.out.println("SVN commit test!");
	}
}
