package tr.beldeza.com.Controller;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import tr.beldeza.com.Objects.EventImplementation;
import tr.beldeza.com.Objects.UserImplementation;

public class LoginControllerTest {

	private static EventImplementation event(int id, int owner) {
		return new EventImplementation(new ArrayList<>(Arrays.asList(owner)), new ArrayList<>(), id, "e" + id,
				"party", "", null, null, 1, "", "", "", 39.9, 32.8, 0);
	}

	@Test
	public void isMineMarksTheEventsOfTheUser() {
		MapBean mapBean = new MapBean();
		mapBean.setUsersEvents(Arrays.asList(event(1, 7)));
		mapBean.setEvents(Arrays.asList(event(2, 8)));
		LoginController controller = new LoginController();
		controller.setMapBean(mapBean);
		assertFalse(controller.isMine(1));

		controller.setTheUser(new UserImplementation(7, "Ada", "King", "ada@mail.example", null, "female", null, "Ankara"));
		assertTrue(controller.isMine(1));
		assertFalse(controller.isMine(2));
	}
}
