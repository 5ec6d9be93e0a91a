package tr.beldeza.com.Objects;

/**
 * This class is the implementation of Location interface
 * It has 6 basics attributes latitude,longitude, name, formatted_address,
 * secondary ID and location ID
 */
public class LocationImplementation implements Location{
    /**
     * These fields are package-private, so classes in this package can set them without going
     * through the setter range checks.
     */
    double latitude, longitude;
    String name, formatted_address, secondary_id;
    int location_id;
    /**
     * Stores the coordinates as given, without the range checks the setters apply.
     */
    public LocationImplementation(String nme, String formatted_add,String sec_id, double lat, double lng,
                                  int locID)
    {
        this.latitude = lat;
        this.longitude = lng;
        this.name = nme;
        this.secondary_id = sec_id;
        this.formatted_address = formatted_add;
        this.location_id = locID;
    }
    /**
     * @return Returns longitude
     */
    @Override
    public double getLongitude() {
        return longitude;
    }
    /**
     * @see getLongitude
     * @param lng New long.
     * @return True if it is successful
     */
    @Override
    public boolean setLongitude(double lng)
    {
        // The bounds are exclusive: exactly 180 or -180 is rejected and the old value is kept. NaN
        // also fails the check, so the method returns false.
        if(lng < 180 && lng > -180)
        {
            longitude = lng;
            return true;
        }
        return false;
    }
    /**
     * @return Return latitude
     */
    @Override
    public double getLatitude() {
        return latitude;
    }
    /**
     * @see getLatitude
     * @param lat New latitude
     * @return True if it is successful
     */
    @Override
    public boolean setLatitude(double lat)
    {
        // The bounds are exclusive: exactly 90 or -90 is rejected and the old value is kept. NaN
        // also returns false.
        if(lat < 90 && lat > -90)
        {
            latitude = lat;
            return true;
        }
        return false;
    }
    /**
     * This function returns the name of this location
     *
     * @return Returns the name of this location
     */
    public String getName() {
        return name;
    }
    /**
     * @see getName
     * This function sets the name of the location
     *
     * @param name Gets new name
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * This function returns the formatted address of this location
     *
     * @return Returns the formatted address of this location
     */
    public String getFormatted_address() {
        return formatted_address;
    }
    /**
     * @see getFormatted_address
     * This function sets the formatted address of the location
     *
     * @param formatted_address Gets new formatted address
     */
    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }
    /**
     * This function returns the secondary ID of this location
     *
     * @return Returns the secondary ID of this location
     */
    public String getSecondary_id() {
        return secondary_id;
    }
    /**
     * @see getSecondary_id
     * This function sets the secondary ID of the location
     *
     * @param secondary_id Gets new secondary ID
     */
    public void setSecondary_id(String secondary_id) {
        this.secondary_id = secondary_id;
    }
    /**
     * This function returns the ID of this location
     *
     * @return Returns the ID of this location
     */
    public int getLocation_id() {
        return location_id;
    }
    /**
     * @see getLocation_id
     * This function sets the ID of the location
     *
     * @param location_id Gets new ID
     */
    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }
}
