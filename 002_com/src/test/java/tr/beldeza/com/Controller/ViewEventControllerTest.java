/*
 * Checks that the event view controller, wired to a logged-in user and a map bean, sends a
 * searched location to the REST server only once and stores it only on the event that was selected
 * when its marker was picked. It runs against the recording RestServer rule and the emptied
 * database.
 */
package tr.beldeza.com.Controller;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;

import org.junit.Rule;
import org.junit.Test;
import org.primefaces.event.map.OverlaySelectEvent;

import tr.beldeza.com.DatabaseTestCase;
import tr.beldeza.com.RestServer;
import tr.beldeza.com.Objects.EventOperations;
import tr.beldeza.com.Objects.LocationOperations;
import tr.beldeza.com.Objects.UserImplementation;

public class ViewEventControllerTest extends DatabaseTestCase {

	@Rule
	public RestServer rest = new RestServer();

	@Test
	public void aChosenLocationIsSavedOnceAndOnlyForItsEvent() throws Exception {
		int ada = user("Ada", "King");
		int picnic = event(ada, "Picnic", 39.9, 32.8, 0);
		int party = event(ada, "Party", 39.9, 32.8, 0);
		// Storing the location first lets the search for "Stage" through the REST resource find it
		// and put it on the controller's map as its first marker.
		LocationOperations.addLocation(41.04, 29.0, "Stage", "Besiktas, Istanbul", "stage-1");
		LoginController login = new LoginController();
		login.setTheUser(UserImplementation.login("Ada.King@mail.example", "pw"));
		MapBean mapBean = new MapBean();
		mapBean.getNearbyEvents(ada);
		ViewEventController controller = new ViewEventController();
		controller.setLoginController(login);
		controller.setMapBean(mapBean);

		controller.setSelectedEventId(picnic);
		controller.setEventAddress("Stage");
		controller.findLocation();
		controller.onMarkerSelect(new OverlaySelectEvent(mock(UIComponent.class), mock(Behavior.class),
				controller.getMap().getMarkers().get(0)));
		// Saving twice with the same choice must still post the location once, as the count below
		// requires.
		controller.saveChanges();
		controller.saveChanges();
		// After switching to the other event, a save must leave that event at the location the
		// helper gave it.
		controller.setSelectedEventId(party);
		controller.saveChanges();

		// Counts recorded calls by the text of their path, whatever their method or body.
		assertEquals(1, rest.calls.stream().filter(call -> call.contains("/location/addLocation")).count());
		assertEquals("Besiktas, Istanbul", EventOperations.getEvent(ada, picnic).getLocation().getFormatted_address());
		assertEquals("Party street", EventOperations.getEvent(ada, party).getLocation().getFormatted_address());

		// a slash in the address stays in the one text searched for
		controller.setEventAddress("Stage 5/2");
		controller.findLocation();
		// The space becomes %20 and the slash %2F, so the whole address stays one path segment;
		// the trailing space ends the URI before the empty GET body in the recorded text.
		assertTrue(rest.calls.get(rest.calls.size() - 1).startsWith("GET /BeldeZa/rest/location/searchLocation/Stage%205%2F2 "));
	}
}
