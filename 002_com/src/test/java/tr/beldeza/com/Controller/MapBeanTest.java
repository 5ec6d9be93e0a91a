/*
 * Checks that getNearbyEvents fetches a friend's event a short way north of the current position
 * and that the event gets one map marker.
 */
package tr.beldeza.com.Controller;

import static org.junit.Assert.*;

import java.sql.Date;

import org.junit.Rule;
import org.junit.Test;

import tr.beldeza.com.DatabaseTestCase;
import tr.beldeza.com.RestServer;
import tr.beldeza.com.Objects.EventOperations;

public class MapBeanTest extends DatabaseTestCase {

	@Rule
	public RestServer rest = new RestServer();

	@Test
	public void friendsEventsAroundTheCurrentPositionAreOnTheMap() throws Exception {
		int me = user("Ada", "King");
		int friend = user("Bob", "Stone");
		befriend(me, friend);
		EventOperations.createEvent(friend, "concert", "Concert", "", Date.valueOf("2027-06-01"),
				Date.valueOf("2027-06-02"), 0, 41.04, 29.0, "Stage", "Besiktas, Istanbul", "stage-1", 0);

		MapBean mapBean = new MapBean();
		// A latitude of 41.0 against the event's 41.04 is 0.04 degrees, about four and a half
		// kilometres apart.
		mapBean.setCurrentLat(41.0);
		mapBean.setCurrentLon(29.0);
		// The lookup takes only the user id and uses the position set above, so both setters must
		// run first.
		mapBean.getNearbyEvents(me);
		assertEquals(1, mapBean.getEvents().size());
		assertEquals("Concert", mapBean.getEvents().get(0).getEvent_name());
		assertEquals(1, mapBean.getMapModel().getMarkers().size());
	}
}
