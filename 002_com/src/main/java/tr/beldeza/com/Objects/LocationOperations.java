package tr.beldeza.com.Objects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import tr.beldeza.com.Util.DatabaseHandler;

/**
 *LocationOperations class retrieves location operations from database and check errors of these operations
 */
public class LocationOperations {

    /**
     * Get the location information from the database specifyin the id
     * @param secondaryId Get id from the user
     * @return Location information, or null if none is found
     */
    public static LocationImplementation getLocation(String secondaryId)
    {
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            // Returns null when nothing matches or when a database error occurs.
            String query = "select * from Location where secondary_id = ?";

            PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement(query);

            prepStmt.setString(1, secondaryId);

            ResultSet res = prepStmt.executeQuery();

            // If several rows share this secondary_id, only the first one returned is used.
            if(res.next()){
                LocationImplementation location = new LocationImplementation(
                        res.getString("name"),
                        res.getString("formatted_address"),
                        res.getString("secondary_id"),
                        res.getDouble("latitude"),
                        res.getDouble("longitude"),
                        res.getInt("location_id"));
                prepStmt.close();
                return location;
            }
            prepStmt.close();
            } catch (SQLException sql) {
            sql.printStackTrace();
        }
        return null;

    }
    /** This function allows a user to add a new location information into database
     * @return true if the insertion is successful.
     * */
    public static boolean addLocation(double latitude,double longitude,String name,String formatted_address,String secondary_id){
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            // location_id is left out of this insert. The coordinates are stored without the range
            // checks of LocationImplementation.
            String query = "insert into Location ( latitude , longitude , name , formatted_address , secondary_id ) values( ? , ? , ? , ? , ? );";

            PreparedStatement prepStmt= db.getConnection()
                    .prepareStatement(query);

            prepStmt.setDouble(1, latitude);
            prepStmt.setDouble(2, longitude);
            prepStmt.setString(3, name);
            prepStmt.setString(4, formatted_address);
            prepStmt.setString(5,secondary_id);
            prepStmt.executeUpdate();
            prepStmt.close();
            return true;

        }catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Deletes the location with the given ID.
     * @param locationID ID of location object which will be deleted
     * @return True if delete operation is successful and false otherwise
     */
    public static boolean deleteLocation(int locationID){
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            // Returns true even when no row had this ID, because the update count is not checked.
            String query = "delete l from Location l where l.location_id = ? ;";

            PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement(query);
            prepStmt.setInt(1,locationID);
            prepStmt.executeUpdate();
            prepStmt.close();
            return true;

        }catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * After searching for a location the user can update the location
     * He/she uses all the parameters that will contain a new information about the location
     * and the ID of the location to get updated.
     * Empty or null text parameters keep the stored values.
     * @param locationID new information's belonging location's ID
     * @param latitude new latitude value
     * @param longitude new longitude value
     * @param name new name of the new location
     * @param formatted_address new formatted address of the new location
     * @param secondary_id new secondary ID of the new location
     * @return true if update operation is successful and false otherwise
     */
    public static boolean updateLocation(int locationID,double latitude,double longitude,String name,String formatted_address,String secondary_id){
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            // Reads the stored row first so that empty or null text arguments can fall back to it.
            // Latitude and longitude have no fallback and are always overwritten.
            String query = "select * from Location where location_id = ?;";
            PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement(query);

            prepStmt.setInt(1,locationID);
            ResultSet rs = prepStmt.executeQuery();

            // If no row has this ID, the text arguments stay as given. The UPDATE below then
            // matches nothing, but the method still returns true.
            while(rs.next()){
                LocationImplementation l = new LocationImplementation(rs.getString("name"),
                        rs.getString("formatted_address"), rs.getString("secondary_id"),
                        rs.getDouble("latitude"), rs.getDouble("longitude"),
                        rs.getInt("location_id"));
                if(name==null || name.isEmpty()) name = l.getName();
                if(formatted_address==null || formatted_address.isEmpty()) formatted_address = l.getFormatted_address();
                if(secondary_id==null || secondary_id.isEmpty()) secondary_id = l.getSecondary_id();
            }
            prepStmt.close();

            String query2 = "UPDATE Location SET latitude = ? , longitude = ? , name = ? , formatted_address = ? , secondary_id = ? WHERE location_id = ?;";

            PreparedStatement prepStmt2 = db.getConnection()
                    .prepareStatement(query2);

            prepStmt2.setDouble(1, latitude);
            prepStmt2.setDouble(2,longitude);
            prepStmt2.setString(3,name);
            prepStmt2.setString(4,formatted_address);
            prepStmt2.setString(5,secondary_id);
            prepStmt2.setInt(6,locationID);
            prepStmt2.executeUpdate();
            prepStmt2.close();

            return true;
        }catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The user can search for a location with unknown name.
     * The search key is wrapped with the % operator so that partial names match.
     * @param search key of users search operation
     * @return all the locations in "array list" which matches with the users key, or null on a database error
     */
    public static ArrayList<LocationImplementation> searchLocation(String search){

        ArrayList<LocationImplementation> li = new ArrayList<>();
        DatabaseHandler db = DatabaseHandler.getInstance();
        try {

            String query = "select * from Location where name like ? ;";
            PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement(query);
            // An empty search becomes "%%" and matches every location with a non-null name. A % or
            // _ in the input acts as a wildcard.
            prepStmt.setString(1,"%"+search+"%");
            ResultSet rs = prepStmt.executeQuery();

            while(rs.next()){
                LocationImplementation l = new LocationImplementation(rs.getString("name"),
                        rs.getString("formatted_address"), rs.getString("secondary_id"),
                        rs.getDouble("latitude"), rs.getDouble("longitude"),
                        rs.getInt("location_id"));
                li.add(l);
            }
            prepStmt.close();
            return li;

        }catch (SQLException e) {
            e.printStackTrace();
            // Unlike the empty list returned when nothing matches, a database error yields null,
            // so callers must check for null.
            return null;
        }

        }

}
