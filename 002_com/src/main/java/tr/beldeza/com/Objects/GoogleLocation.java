package tr.beldeza.com.Objects;

/**
 * A place found by a location search, which the user can pick as the address of an event.
 */
public class GoogleLocation {

	private int id;
	private String name;
	private String formattedAddress;
	private double lat;
	private double lng;
	private String googleId;

	public GoogleLocation(int id, String name, String formattedAddress, double lat, double lng, String googleId) {
		this.id = id;
		this.name = name;
		this.formattedAddress = formattedAddress;
		this.lat = lat;
		this.lng = lng;
		this.googleId = googleId;
	}

	public String getName() {
		return name;
	}

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lng;
	}

	public String getGoogleId() {
		return googleId;
	}
}
