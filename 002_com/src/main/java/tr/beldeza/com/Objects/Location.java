package tr.beldeza.com.Objects;

/**
 * A Location object represents the location information of an event.
 */
public interface Location {

    public double getLongitude();

    public boolean setLongitude(double longitude);

    public double getLatitude();

    public boolean setLatitude(double latitude);
}
