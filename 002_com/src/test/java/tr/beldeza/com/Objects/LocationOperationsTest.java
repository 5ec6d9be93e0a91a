/*
 * Checks the location data layer end to end: a location is stored, read back by its secondary id,
 * partly updated, found by a part of its text and deleted.
 */
package tr.beldeza.com.Objects;

import static org.junit.Assert.*;

import org.junit.Test;

import tr.beldeza.com.DatabaseTestCase;

public class LocationOperationsTest extends DatabaseTestCase {

	@Test
	public void addGetUpdateSearchDelete() {
		assertTrue(LocationOperations.addLocation(39.9, 32.8, "Kizilay Square", "Kizilay, Ankara", "g-1"));
		LocationImplementation stored = LocationOperations.getLocation("g-1");
		assertEquals("Kizilay Square", stored.getName());
		assertEquals(39.9, stored.getLatitude(), 0);

		// empty text keeps the stored value, coordinates are replaced
		assertTrue(LocationOperations.updateLocation(stored.getLocation_id(), 40.0, 33.0, "", "Kizilay, Cankaya", null));
		// A null secondary id keeps the stored one, since the location is still found by "g-1".
		LocationImplementation updated = LocationOperations.getLocation("g-1");
		assertEquals("Kizilay Square", updated.getName());
		assertEquals("Kizilay, Cankaya", updated.getFormatted_address());
		assertEquals(33.0, updated.getLongitude(), 0);

		// The search matches a fragment inside the stored text.
		assertEquals(1, LocationOperations.searchLocation("zilay").size());
		assertTrue(LocationOperations.searchLocation("Istanbul").isEmpty());

		assertTrue(LocationOperations.deleteLocation(stored.getLocation_id()));
		// A deleted location reads back as null.
		assertNull(LocationOperations.getLocation("g-1"));
	}
}
