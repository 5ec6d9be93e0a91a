/*
 * Reads and writes events and their social actions in the database through the connection from
 * DatabaseHandler.getInstance(); every method is static and no state is kept between calls.
 * createEvent inserts in a fixed order: the location if it is new, then Event, CreateEvent and
 * EventAccess, and finally a Newsfeed row when isPrivate is 0. The comment, share, join and rate
 * methods each add a Newsfeed row after their own insert. The lookups turn joined rows into
 * EventImplementation objects, attach the average from getRating, and attach the EventAccess user
 * list to private events; the radius and search lookups also merge rows sharing an event ID into
 * one object with several owners. Each database method catches SQLException: writers return false,
 * while readers return the list built so far, null, or 0 in the case of getRating.
 */
package tr.beldeza.com.Objects;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import tr.beldeza.com.Util.DatabaseHandler;

/**
 * Holds only static methods and no fields, so calls share nothing but the database reached through
 * DatabaseHandler.
 */
public class EventOperations {
	
	/**
	 * Returns true only if every statement ran without SQLException. A locationID of 0 means the
	 * location must be inserted first; any other value is used as an existing Location key, and
	 * the latitude, longitude, name, formatted_address and s_id arguments are then ignored.
	 */
	public static boolean createEvent(int userID, String eventType , String eventName , String eventDescription ,
			Date startTime ,Date endTime , int locationID , double latitude , double longitude , String name ,
			String formatted_address , String s_id , int isPrivate ){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try {
						
			if( locationID == 0 ){ // this means that this location hasn't been saved to our DB yet , therefore insert it first
				String query_loc = "insert into Location ( latitude , longitude , name , formatted_address , secondary_id ) values( ? , ? , ? , ? , ? );";
				// RETURN_GENERATED_KEYS is what lets getGeneratedKeys below hand back the new
				// Location key.
				PreparedStatement prepStmtLoc = db.getConnection().prepareStatement(query_loc , Statement.RETURN_GENERATED_KEYS);
				
				prepStmtLoc.setDouble(1, latitude);
				prepStmtLoc.setDouble(2, longitude);
				prepStmtLoc.setString(3, name);
				prepStmtLoc.setString(4, formatted_address);
				prepStmtLoc.setString(5, s_id);
				
				prepStmtLoc.executeUpdate();
				
				ResultSet rs = prepStmtLoc.getGeneratedKeys();
				// If no key comes back, locationID stays 0 and the event is stored with
				// location_id 0.
				if(rs.next()){									
					locationID = rs.getInt(1);				// Now we got the the generated location_ID
				}
				prepStmtLoc.close();
			}
			
			// Stays 0 if the driver returns no generated key, in which case the CreateEvent and
			// EventAccess rows below point at event 0.
			int last_inserted_id = 0;
			
			String query = "insert into Event ( type , name , description , location_id , start_time , end_time , isPrivate ) values( ? , ? , ? , ? , ? , ? , ? );";
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query , Statement.RETURN_GENERATED_KEYS);
					
			prepStmt.setString(1, eventType);
			prepStmt.setString(2, eventName);
			prepStmt.setString(3, eventDescription);
			prepStmt.setInt(4, locationID);
			prepStmt.setDate(5, startTime);
			prepStmt.setDate(6, endTime);
			prepStmt.setInt(7 , isPrivate);
			
			prepStmt.executeUpdate();
			
			ResultSet rs = prepStmt.getGeneratedKeys();
			if(rs.next()){									// Now we got the the generated event_ID
				last_inserted_id = rs.getInt(1);
			}
			prepStmt.close();
			
			String query2 = "insert into CreateEvent ( user_id , event_id ) values( ? , ? );";  // NOW we have to add an entry into CreateEvent table in order to pair creator with an event
			PreparedStatement prepStmt2  = db.getConnection().prepareStatement(query2);
			
			prepStmt2.setInt(1, userID);
			prepStmt2.setInt(2, last_inserted_id);
			
			prepStmt2.executeUpdate();
			prepStmt2.close();
			
			// now make the creator as the owner of the event
			String query3 = "insert into EventAccess ( event_id , user_id ) values( ? , ? );";
			// The creator gets an EventAccess row for every event made here, public or private, so
			// the access checks in getEvent and the radius and search queries find the creator in
			// the list.
			PreparedStatement prepStmt3  = db.getConnection().prepareStatement(query3);
			
			prepStmt3.setInt(1, last_inserted_id);
			prepStmt3.setInt(2, userID);
			
			prepStmt3.executeUpdate();
			prepStmt3.close();
			
			// Only isPrivate 0 writes a feed row; 1 or any other value skips it. The second user
			// column gets the fixed value 10000 here and in every other feed insert in this class,
			// and server_time comes from the database's NOW().
			if(isPrivate == 0 ){	// check if this event is really a public event
				String query22 = "insert into Newsfeed ( user_id , user_id2 ,  event_id , operation , server_time ) values ( ? , 10000 , ? , ? , NOw());";		
				PreparedStatement prepStmt22 = db.getConnection().prepareStatement(query22);
				
				prepStmt22.setInt(1, userID);
				prepStmt22.setInt(2, last_inserted_id);
				prepStmt22.setString(3, "create");
				
				prepStmt22.executeUpdate();
				prepStmt22.close();
			}
			
			return true;
			
		} catch (SQLException e) {
			
			// Any failing step ends here; this method does not remove rows already written by
			// earlier steps.
			e.printStackTrace();
			return false;
		}
	
	}
	
	/**
	 * Loads the stored event and its location, fills in each argument left blank from them, then
	 * rewrites all Event columns for eventID. Null or empty strings, a locationID below 1, and an
	 * isPrivate other than 0 or 1 keep the stored value; startTime and endTime have no fallback
	 * and are written exactly as passed.
	 */
	public static boolean updateEvent(int eventID , String eventType , String eventName , String eventDescription , 
									   Date startTime , Date endTime , int locationID , int isPrivate){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "select e.event_id , e.type , e.name AS ename , e.description , e.start_time , e.end_time , e.isPrivate , l.location_id ,"
					+ " l.name AS lname, l.formatted_address , l.secondary_id , l.latitude , l.longitude , e.isPrivate "
					+ " from Event e, Location l"
					+ " where e.event_id = ? and e.location_id = l.location_id;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			
			ResultSet rs = prepStmt.executeQuery();
			
			EventImplementation event;
			
			// If the join finds no row, for example when no event has this ID, nothing is filled
			// in and the UPDATE below runs with the arguments as given.
			while(rs.next()){
				// The owner lists stay empty; the object only serves to read the stored values
				// back through its getters.
				ArrayList<Integer> al = new ArrayList<Integer>();
				ArrayList<String> al2 = new ArrayList<String>();
				
				event = new EventImplementation(al , al2 , rs.getInt("event_id") , rs.getString("ename") , rs.getString("type"),
												rs.getString("description") , rs.getDate("start_time") , rs.getDate("end_time") ,
												rs.getInt("location_id") , rs.getString("lname") , rs.getString("formatted_address") , 
												rs.getString("secondary_id") , rs.getDouble("latitude")  , rs.getDouble("longitude") , rs.getInt("isPrivate") ) ;
				
				if(eventType == null || eventType.isEmpty())
					eventType = event.getEvent_type();
				
				if(eventName == null || eventName.isEmpty())
					eventName = event.getEvent_name();
				
				if(eventDescription == null || eventDescription.isEmpty() )
					eventDescription = event.getEvent_description();
				
				// Example: passing 0 or -1 keeps the event's current location, while passing 7
				// moves it to location 7.
				if(locationID < 1 )
					locationID = event.getLocation().getLocation_id();
				
				// Example: isPrivate 2 keeps the stored flag, while 0 or 1 overwrites it.
				if(isPrivate != 0 && isPrivate != 1 )
					isPrivate = event.getIsPrivate();
				
			}
			// Closing the statement also closes its result set, so every column has to be read
			// inside the loop above.
			prepStmt.close();
			
			String query2 = "UPDATE Event SET type = ? , name = ? , description = ? , location_id = ? , start_time = ? , end_time = ? , isPrivate = ? WHERE event_id = ?;";
			
			PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
			
			prepStmt2.setString(1, eventType);
			prepStmt2.setString(2, eventName);
			prepStmt2.setString(3, eventDescription);
			prepStmt2.setInt(4, locationID);
			prepStmt2.setDate(5, startTime);
			prepStmt2.setDate(6, endTime);
			prepStmt2.setInt(7, isPrivate);
			prepStmt2.setInt(8, eventID);
			
			prepStmt2.executeUpdate();
			prepStmt2.close();
			
			return true;
			
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Issues a delete only for the Event row; no statement here touches CreateEvent, EventAccess
	 * or the other tables that reference the event. The update count is not checked, so a missing
	 * event still gives true.
	 */
	public static boolean deleteEvent(int eventID){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "delete e from Event e where e.event_id = ? ;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt(1, eventID);
			
			prepStmt.executeUpdate();
			prepStmt.close();
			
			return true;
			
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Lists every event the user created, joined to its location. Each carries the user's ID as
	 * its only owner, an empty name list and the average rating, and private events also carry
	 * their EventAccess IDs. On SQLException it returns the events gathered before the failure.
	 */
	public static ArrayList<EventImplementation> getEventsOfUser(int userID){
		
		ArrayList<EventImplementation> ei = new ArrayList<EventImplementation>();
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "select e.event_id , e.type , e.name AS ename , e.description , e.start_time , e.end_time , e.isPrivate , l.location_id ,"
					+ " l.name AS lname, l.formatted_address , l.secondary_id , l.latitude , l.longitude , e.isPrivate "
					+ " from CreateEvent c , Event e , Location l"
					+ " where c.user_id = ? and c.event_id = e.event_id and e.location_id = l.location_id;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, userID);
			
			ResultSet rs = prepStmt.executeQuery();
			
			EventImplementation event;
			
			while(rs.next()){
				
				ArrayList<Integer> al = new ArrayList<Integer>();
				ArrayList<String> al2 = new ArrayList<String>();
				
				al.add(userID);
				
				event = new EventImplementation(al , al2 , rs.getInt("event_id") , rs.getString("ename") , rs.getString("type"),
						rs.getString("description") , rs.getDate("start_time") , rs.getDate("end_time") ,
						rs.getInt("location_id") , rs.getString("lname") , rs.getString("formatted_address") , 
						rs.getString("secondary_id") , rs.getDouble("latitude")  , rs.getDouble("longitude") , rs.getInt("isPrivate") ) ;
				// getRating prepares its own statement on the same connection while this result
				// set is still open.
				event.setRating( getRating( rs.getInt("event_id") ) );
				
				// Only private events get an access list; for public ones setAccessIDs is never
				// called.
				if( rs.getInt("isPrivate") == 1 ){
					
					String query2 = "select user_id from EventAccess where event_id = ? ;";

					PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
					
					prepStmt2.setInt(1, rs.getInt("event_id"));
					
					ResultSet rs2 = prepStmt2.executeQuery();
					
					ArrayList<Integer> aclist = new ArrayList<Integer>();
					
					while(rs2.next()){
						aclist.add( rs2.getInt("user_id") );
					}
					prepStmt2.close();
					
					event.setAccessIDs( aclist );
				}
				ei.add(event);
			}
			prepStmt.close();
			return ei;
			
		}catch(SQLException e ){
			e.printStackTrace();
			return ei;
		}
	}
	
	/**
	 * Finds events created by the user's friends whose location lies within radius of (lat, lng)
	 * and whose start and end fall inside [startTime, endTime], nearest first. Public events are
	 * kept; a private event is kept only if the user has an EventAccess row for it, and it then
	 * carries its full access list.
	 */
	public static ArrayList<EventImplementation> getFriendsEventsInRadius(int userID , double lat ,double lng , int limit , double radius , Date startTime , Date endTime){		
		
		ArrayList<EventImplementation> ei = new ArrayList<EventImplementation>();
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			// Every event the user may see while private; each private result row below is checked
			// against this list with contains.
			String query4 = "select event_id from EventAccess where user_id = ? ;";

			PreparedStatement prepStmt4 = db.getConnection().prepareStatement(query4);
			
			prepStmt4.setInt(1, userID);
			
			ResultSet rs4 = prepStmt4.executeQuery();
			
			ArrayList<Integer> eventAclist = new ArrayList<Integer>();
			
			while(rs4.next()){
				eventAclist.add( rs4.getInt("event_id") );
			}
			prepStmt4.close();
			
			//Now those events list are the events that the user has access to
			
			
			
			String query = "SELECT  l.location_id , l.name AS lname, l.formatted_address , l.secondary_id , l.latitude , l.longitude  , e.event_id , e.type , e.name AS ename , e.description , e.start_time "
							+ " , e.end_time , e.isPrivate , u.user_id , u.first_name , u.last_name , "
							+ "(   3959 * acos (   cos ( radians(?) ) "
							+ "  * cos( radians( l.latitude ) ) "
							+ "  * cos( radians( l.longitude ) - radians(?) ) "
							+ " + sin ( radians(?) ) "
							+ "  * sin( radians( l.latitude ) ) "
							+ " )  ) AS distance " 
							+ " FROM Location l , Event e , CreateEvent c , Friendship f , User u"
							+ " WHERE e.location_id = l.location_id and e.start_time >= ? and  e.end_time <= ?  "
							+ " and c.event_id = e.event_id and f.user_id = ? and f.friend_user_id = c.user_id and f.friend_user_id = u.user_id"
							+ " HAVING distance < ?  ORDER BY distance  LIMIT 0 , ?;";

			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);

			// Latitude is bound twice, at 1 and 3, because the formula uses it in both its cosine
			// and sine terms; the binding order must follow the placeholders in the SQL text.
			prepStmt.setDouble(1, lat);
			prepStmt.setDouble(2, lng);
			prepStmt.setDouble(3, lat);
			prepStmt.setDate(4, startTime);
			prepStmt.setDate(5,endTime);
			prepStmt.setInt(6, userID);
			prepStmt.setDouble(7, radius);
			prepStmt.setInt(8, limit);

			ResultSet rs = prepStmt.executeQuery();				

			while(rs.next()){
				//eventID , eventName , type , description ,startTime , endTime , locationID,
				// locationName , formatted_address , secondary_id , latitude , longitude , distance 
				int in_list = -1;
				EventImplementation e;

				// The loop has no break, so in_list ends at the last match; since an event only
				// enters ei from the else branch, there is at most one match.
				for(int i = 0 ; i < ei.size() ; i++ ){  // check if this event is already in the arraylist
					e = ei.get(i);
					if( rs.getInt("event_id") == e.getEventID() ){
						in_list = i ;
					}
				}

				if(in_list != -1){	// yes, it is there , so just add this line's creators' info to it
					e = ei.get(in_list);
					// Names are built as first name, a space, then last name; a null part appears
					// as the text null.
					e.addOwner( rs.getInt("user_id") , rs.getString("first_name") + " " + rs.getString("last_name") );
				}
				else{ // add this line as new into list , it is not already added
					ArrayList<Integer> al = new ArrayList<Integer>();
					ArrayList<String> al2 = new ArrayList<String>();
					al.add( rs.getInt("user_id") );
					al2.add( rs.getString("first_name") + " " + rs.getString("last_name") );
					
					// This constructor overload also takes the row's computed distance, placed
					// just before isPrivate.
					EventImplementation event = new EventImplementation(al , al2 , rs.getInt("event_id") , rs.getString("ename") , rs.getString("type") ,
							rs.getString("description") , rs.getDate("start_time") , rs.getDate("end_time") ,
							rs.getInt("location_id") , rs.getString("lname") , rs.getString("formatted_address") ,
							rs.getString("secondary_id") , rs.getDouble("latitude")  , rs.getDouble("longitude") , rs.getDouble("distance") , rs.getInt("isPrivate") );
					
					event.setRating( getRating( rs.getInt("event_id") ) );
					
					// A private event the user cannot access falls through both branches and is
					// not added. Because it never enters ei, a later row for the same event is
					// checked again and dropped again. An isPrivate other than 0 or 1 is dropped
					// as well.
					if( rs.getInt("isPrivate") == 1 && eventAclist.contains( rs.getInt("event_id") )){
						
						String query2 = "select user_id from EventAccess where event_id = ? ;";

						PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
						
						prepStmt2.setInt(1, rs.getInt("event_id"));
						
						ResultSet rs2 = prepStmt2.executeQuery();
						
						ArrayList<Integer> aclist = new ArrayList<Integer>();
						
						while(rs2.next()){
							aclist.add( rs2.getInt("user_id") );
						}
						prepStmt2.close();
						
						event.setAccessIDs( aclist );
						
						ei.add(event);
					}
					else if( rs.getInt("isPrivate") == 0 ){
						ei.add(event);
					}
				}
			}	
			// Only the outer statement is closed here; each inner access query closes its own
			// statement.
			prepStmt.close();

			return ei;
		}catch(SQLException e){
			e.printStackTrace();
			return ei;
		}
	}
	
	/**
	 * Works like getFriendsEventsInRadius but without the Friendship join, so the creators can be
	 * any users and userID only decides which private events are visible. The parameters therefore
	 * shift by one: radius is bound at 6 and limit at 7.
	 */
	public static ArrayList<EventImplementation> getClosestEventsInRadius(int userID , double lat ,double lng , int limit , double radius , Date startTime , Date endTime){		
		
		ArrayList<EventImplementation> ei = new ArrayList<EventImplementation>();
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query4 = "select event_id from EventAccess where user_id = ? ;";

			PreparedStatement prepStmt4 = db.getConnection().prepareStatement(query4);
			
			prepStmt4.setInt(1, userID);
			
			ResultSet rs4 = prepStmt4.executeQuery();
			
			ArrayList<Integer> eventAclist = new ArrayList<Integer>();
			
			while(rs4.next()){
				eventAclist.add( rs4.getInt("event_id") );
			}
			prepStmt4.close();
			
			// Same distance formula in miles; every creator of a matching event yields its own
			// row, so an event with two creators takes two of the limit slots.
			String query = "SELECT  l.location_id , l.name AS lname , l.formatted_address , l.secondary_id , l.latitude , l.longitude  , e.event_id , e.type , e.name AS ename, e.description , e.start_time "
							+ " , e.end_time , e.isPrivate , u.user_id , u.first_name , u.last_name , "
							+ "(   3959 * acos (   cos ( radians(?) ) "
							+ "  * cos( radians( l.latitude ) ) "
							+ "  * cos( radians( l.longitude ) - radians(?) ) "
							+ " + sin ( radians(?) ) "
							+ "  * sin( radians( l.latitude ) ) "
							+ " )  ) AS distance " 
							+ " FROM Location l , Event e , CreateEvent c , User u "
							+ " WHERE e.location_id = l.location_id and e.start_time >= ? and  e.end_time <= ?  "
							+ " and c.event_id = e.event_id and u.user_id = c.user_id "
							+ " HAVING distance < ?  ORDER BY distance  LIMIT 0 , ?;";

			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);

			prepStmt.setDouble(1, lat);
			prepStmt.setDouble(2, lng);
			prepStmt.setDouble(3, lat);
			prepStmt.setDate(4, startTime);
			prepStmt.setDate(5,endTime);
			prepStmt.setDouble(6, radius);
			prepStmt.setInt(7, limit);

			ResultSet rs = prepStmt.executeQuery();				

			while(rs.next()){
				//eventID , eventName , type , description ,startTime , endTime , locationID,
				// locationName , formatted_address , secondary_id , latitude , longitude , distance 
				int in_list = -1;
				EventImplementation e;

				for(int i = 0 ; i < ei.size() ; i++ ){  // check if this event is already in the arraylist
					e = ei.get(i);
					if( rs.getInt("event_id") == e.getEventID() ){
						in_list = i ;
					}
				}

				if(in_list != -1){	// yes, it is there , so just add this line's creators' info to it
					e = ei.get(in_list);
					e.addOwner( rs.getInt("user_id") , rs.getString("first_name") + " " + rs.getString("last_name") );
				}
				else{ // add this line as new into list , it is not already added
					ArrayList<Integer> al = new ArrayList<Integer>();
					ArrayList<String> al2 = new ArrayList<String>();
					al.add( rs.getInt("user_id") );
					al2.add( rs.getString("first_name") + " " + rs.getString("last_name") );
					
					EventImplementation event = new EventImplementation(al , al2 , rs.getInt("event_id") , rs.getString("ename") , rs.getString("type") ,
							rs.getString("description") , rs.getDate("start_time") , rs.getDate("end_time") ,
							rs.getInt("location_id") , rs.getString("lname") , rs.getString("formatted_address") ,
							rs.getString("secondary_id") , rs.getDouble("latitude")  , rs.getDouble("longitude") , rs.getDouble("distance") , rs.getInt("isPrivate") );
					
					event.setRating( getRating( rs.getInt("event_id") ) );
					
					// Same visibility rule as the friends query: public rows are kept, and private
					// rows only when their event ID is in eventAclist.
					if( rs.getInt("isPrivate") == 1 && eventAclist.contains( rs.getInt("event_id") )){
						
						String query2 = "select user_id from EventAccess where event_id = ? ;";

						PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
						
						prepStmt2.setInt(1, rs.getInt("event_id"));
						
						ResultSet rs2 = prepStmt2.executeQuery();
						
						ArrayList<Integer> aclist = new ArrayList<Integer>();
						
						while(rs2.next()){
							aclist.add( rs2.getInt("user_id") );
						}
						prepStmt2.close();
						
						event.setAccessIDs( aclist );
						
						ei.add(event);
					}
					else if( rs.getInt("isPrivate") == 0 ){
						ei.add(event);
					}
				}
			}	
			prepStmt.close();

			return ei;
		}catch(SQLException e){
			e.printStackTrace();
			return ei;
		}
	}
	
	/**
	 * Returns the great-circle distance in meters between two latitude and longitude pairs given
	 * in degrees, using the haversine formula, an Earth radius of 3958.75 miles and 1609 meters
	 * per mile. Example: two points on one meridian one degree apart give c of about 0.017453,
	 * hence 69.09 miles and about 111,170 meters.
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
	    double earthRadius = 3958.75;
	    double dLat = Math.toRadians(lat2-lat1);
	    double dLng = Math.toRadians(lng2-lng1);
	    double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
	       Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
	       Math.sin(dLng/2) * Math.sin(dLng/2);
	    // atan2 of sqrt(a) and sqrt(1-a) yields the central angle and stays defined when a rounds
	    // to exactly 0 or 1.
	    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
	    double dist = earthRadius * c;

	    int meterConversion = 1609;

	    // The result passes through float before widening back to double, so only about seven
	    // significant digits remain.
	    return new Double(dist * meterConversion).floatValue();
	}
	
	/**
	 * Returns one event with its creator ID, its rating and, if it is private, its access list. It
	 * returns null when no row matches, when the event is private and userID has no EventAccess
	 * row, or on SQLException.
	 */
	public static EventImplementation getEvent(int userID ,int eventID) {
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "select e.event_id , e.type , e.name AS ename , e.description , e.start_time , e.end_time , e.isPrivate , l.location_id ,"
					+ " l.name AS lname, l.formatted_address , l.secondary_id , l.latitude , l.longitude , e.isPrivate "
					+ " , c.user_id from Event e , Location l , CreateEvent c"
					+ " where e.event_id = ? and e.location_id = l.location_id and c.event_id = e.event_id;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			
			ResultSet rs = prepStmt.executeQuery();
			
			EventImplementation event;
			
			// Only the first row is used, so if the event has several CreateEvent rows just one
			// creator is recorded; the owner name list stays empty.
			if(rs.next()){
				ArrayList<Integer> al = new ArrayList<Integer>();
				ArrayList<String> al2 = new ArrayList<String>();
				
				al.add( rs.getInt("user_id") );
				
				event = new EventImplementation(al , al2 , rs.getInt("event_id") , rs.getString("ename") , rs.getString("type") ,
						rs.getString("description") , rs.getDate("start_time") , rs.getDate("end_time") ,
						rs.getInt("location_id") , rs.getString("lname") , rs.getString("formatted_address") ,
						rs.getString("secondary_id") ,  rs.getDouble("latitude")  , rs.getDouble("longitude") , rs.getInt("isPrivate") ) ;
				
				event.setRating( getRating( rs.getInt("event_id") ) );
				// The statement is closed before the access query, so nothing from rs can be read
				// after this line; the private check below uses the event object instead.
				prepStmt.close();
				
				if( event.getIsPrivate() == 1 ){
					
					String query2 = "select user_id from EventAccess where event_id = ? ;";

					PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
					
					prepStmt2.setInt(1, eventID);
					
					ResultSet rs2 = prepStmt2.executeQuery();
					
					ArrayList<Integer> aclist = new ArrayList<Integer>();
					
					while(rs2.next()){
						aclist.add( rs2.getInt("user_id") );
					}
					prepStmt2.close();
					
					event.setAccessIDs( aclist );
					
					// An event's creator passes this check for events made through createEvent,
					// which gives the creator an EventAccess row.
					if( aclist.contains( userID ) )
						return event;
					else
						return null;
				}
				else
					return event;
				
			}
			// Reached only when no row matched the event ID.
			prepStmt.close();
			return null;
		}catch(SQLException e ){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Finds events whose name contains searchString, with the same creator merging and private
	 * visibility rule as the radius queries. lowerLimit and upperLimit go straight into LIMIT as
	 * the offset and the row count, and they count joined rows, not events. A userID that is not
	 * positive gives null, but the access query above still runs first.
	 */
	public static ArrayList<EventImplementation> searchEvent(int userID , String searchString , int lowerLimit , int upperLimit ){		
		
		ArrayList<EventImplementation> ei = new ArrayList<EventImplementation>();
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query4 = "select event_id from EventAccess where user_id = ? ;";

			PreparedStatement prepStmt4 = db.getConnection().prepareStatement(query4);
			
			prepStmt4.setInt(1, userID);
			
			ResultSet rs4 = prepStmt4.executeQuery();
			
			ArrayList<Integer> eventAclist = new ArrayList<Integer>();
			
			while(rs4.next()){
				eventAclist.add( rs4.getInt("event_id") );
			}
			prepStmt4.close();
			
			String query = "";
			PreparedStatement prepStmt;
			ResultSet rs;
			// Only positive user IDs run the search; any other value skips to the null return at
			// the end of the try block.
			if( userID > 0 ){
				query = "SELECT  l.location_id , l.name AS lname , l.formatted_address , l.secondary_id , l.latitude , l.longitude  , e.event_id , e.type , e.name AS ename, e.description , e.start_time "
						+ " , e.end_time , e.isPrivate , u.user_id , u.first_name , u.last_name "
						+ " FROM Location l , Event e , CreateEvent c , User u "
						+ " WHERE c.event_id = e.event_id and u.user_id = c.user_id and e.location_id = l.location_id and e.name like ? "
						+ " LIMIT ? , ?;";

				prepStmt = db.getConnection().prepareStatement(query);
				
				// The pattern has % on both sides, and any % or _ inside searchString keeps its
				// LIKE meaning, so a search for a_b also matches axb.
				prepStmt.setString(1, "%" + searchString+"%");
				// Example: lowerLimit 20 and upperLimit 10 skip the first 20 joined rows and
				// return at most the next 10.
				prepStmt.setInt(2, lowerLimit );
				prepStmt.setInt(3, upperLimit );
				
				rs = prepStmt.executeQuery();

				while(rs.next()){

					int in_list = -1;
					EventImplementation e;

					for(int i = 0 ; i < ei.size() ; i++ ){  // check if this event is already in the arraylist
						e = ei.get(i);
						if( rs.getInt("event_id") == e.getEventID() ){
							in_list = i ;
						}
					}

					if(in_list != -1){	// yes, it is there , so just add this line's creators' info to it
						e = ei.get(in_list);
						e.addOwner( rs.getInt("user_id") , rs.getString("first_name") + " " + rs.getString("last_name") );
					}
					else{ // add this line as new into list , it is not already added
						ArrayList<Integer> al = new ArrayList<Integer>();
						ArrayList<String> al2 = new ArrayList<String>();
						al.add( rs.getInt("user_id") );
						al2.add( rs.getString("first_name") + " " + rs.getString("last_name") );
						
						// Distance is passed as 0 because this query computes none.
						EventImplementation event = new EventImplementation(al , al2 , rs.getInt("event_id") , rs.getString("ename") , rs.getString("type") ,
								rs.getString("description") , rs.getDate("start_time") , rs.getDate("end_time") ,
								rs.getInt("location_id") , rs.getString("lname") , rs.getString("formatted_address") ,
								rs.getString("secondary_id") , rs.getDouble("latitude")  , rs.getDouble("longitude") , 0 , rs.getInt("isPrivate") );
						event.setRating( getRating( rs.getInt("event_id") ) );
						
						if( rs.getInt("isPrivate") == 1 && eventAclist.contains( rs.getInt("event_id") )){
							
							String query2 = "select user_id from EventAccess where event_id = ? ;";

							PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
							
							prepStmt2.setInt(1, rs.getInt("event_id"));
							
							ResultSet rs2 = prepStmt2.executeQuery();
							
							ArrayList<Integer> aclist = new ArrayList<Integer>();
							
							while(rs2.next()){
								aclist.add( rs2.getInt("user_id") );
							}
							prepStmt2.close();
							
							event.setAccessIDs( aclist );
							
							ei.add(event);
						}
						else if( rs.getInt("isPrivate") == 0 ){
							ei.add(event);
						}
					}
				}	
				prepStmt.close();

				return ei;
			}

			return null;
		}catch(SQLException e){
			e.printStackTrace();
			return ei;
		}
	}
	
	/**
	 * Stores the comment text, then writes a "comment" feed row for the user and the event. It
	 * returns false if either insert throws; when only the feed insert fails, the comment stays
	 * stored.
	 */
	public static boolean commentOnEvent(int eventID , int userID , String comment){
	
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query =
					"insert into CommentOnEvent ( event_id , user_id , comment ) values ( ? , ? , ? );";
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			prepStmt.setInt( 2, userID);
			prepStmt.setString( 3 ,comment);
			
			prepStmt.executeUpdate();
			prepStmt.close();
			
			String query2 = "insert into Newsfeed ( user_id , user_id2 ,  event_id , operation , server_time ) values ( ? , 10000 , ? , ? , NOw());";		
			PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
			
			prepStmt2.setInt(1, userID);
			prepStmt2.setInt(2, eventID);
			prepStmt2.setString(3, "comment");
			
			prepStmt2.executeUpdate();
			prepStmt2.close();
			
			return true;
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Inserts the ShareEvent pair and then a "share" feed row; if the first insert throws, the
	 * feed row is skipped.
	 */
	public static boolean shareEvent(int eventID , int userID){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "insert into ShareEvent ( event_id , user_id ) values ( ? , ? );";
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			prepStmt.setInt( 2, userID);
			
			prepStmt.executeUpdate();
			prepStmt.close();
			
			String query2 = "insert into Newsfeed ( user_id , user_id2 ,  event_id , operation , server_time ) values ( ? , 10000 , ? , ? , NOw());";		
			PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
			
			prepStmt2.setInt(1, userID);
			prepStmt2.setInt(2, eventID);
			prepStmt2.setString(3, "share");
			
			prepStmt2.executeUpdate();
			prepStmt2.close();
			
			return true;
			
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Inserts the JoinEvent pair and then a "join" feed row; if the first insert throws, the feed
	 * row is skipped.
	 */
	public static boolean joinEvent(int eventID , int userID){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "insert into JoinEvent ( event_id , user_id ) values ( ? , ? );";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			prepStmt.setInt( 2, userID);
			
			prepStmt.executeUpdate();
			prepStmt.close();
			
			String query2 = "insert into Newsfeed ( user_id , user_id2 ,  event_id , operation , server_time ) values ( ? , 10000 , ? , ? , NOw());";		
			PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
			
			prepStmt2.setInt(1, userID);
			prepStmt2.setInt(2, eventID);
			prepStmt2.setString(3, "join");
			
			prepStmt2.executeUpdate();
			prepStmt2.close();
			
			return true;
			
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Inserts a RateEvent row; if that insert throws for any reason, updateRating is tried
	 * instead. A "rate" feed row is then written. It returns false only when the fallback update
	 * or the feed insert throws.
	 */
	public static boolean rateEvent( int eventID , int userID , int rating){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "insert into RateEvent ( event_id , user_id , point ) values ( ? , ? , ? );";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			prepStmt.setInt( 2, userID);
			prepStmt.setInt( 3, rating);
			
			prepStmt.executeUpdate();
			prepStmt.close();
			
		}catch(SQLException e ){
			// insert failed, so try updating the existing rating instead
			if( !updateRating( eventID , userID , rating ) )
				return false;
		}
			// Runs after a successful insert and after a successful fallback update, so each call
			// that gets here adds a feed row, even when only an existing rating changed. This
			// catch prints nothing, unlike the others in the class.
			try {
				String query2 = "insert into Newsfeed ( user_id , user_id2 ,  event_id , operation , server_time ) values ( ? , 10000 , ? , ? , NOw());";		
				PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
				
				prepStmt2.setInt(1, userID);
				prepStmt2.setInt(2, eventID);
				prepStmt2.setString(3, "rate");
				
				prepStmt2.executeUpdate();
				prepStmt2.close();

				return true;
			} catch (SQLException e) {
				
				return false;
			}
			
	}
	
	/**
	 * Matches on the exact comment text as well as event and user, so all identical comments by
	 * that user on that event are removed together. A text that differs in any character removes
	 * nothing and still returns true.
	 */
	public static boolean deleteComment( int eventID , int userID , String comment ){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "delete c from CommentOnEvent c where c.event_id = ? and c.user_id = ? and c.comment = ?;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			prepStmt.setInt( 2, userID);
			prepStmt.setString( 3 ,comment);
			
			prepStmt.executeUpdate();
			prepStmt.close();
			
			return true;
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Removes the share pair only; the "share" feed row written by shareEvent stays.
	 */
	public static boolean deleteShare( int eventID , int userID ){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "delete s from ShareEvent s where s.event_id = ? and s.user_id = ?;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			prepStmt.setInt( 2, userID);
			
			
			prepStmt.executeUpdate();
			prepStmt.close();
			
			return true;
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Removes the join pair only; the "join" feed row written by joinEvent stays.
	 */
	public static boolean deleteJoin( int eventID , int userID ){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "delete j from JoinEvent j where j.event_id = ? and j.user_id = ?;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			prepStmt.setInt( 2, userID);

			prepStmt.executeUpdate();
			prepStmt.close();
			
			return true;
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Removes the user's rating only, so later getRating calls average the remaining points; the
	 * "rate" feed rows stay.
	 */
	public static boolean deleteRating( int eventID , int userID ){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "delete r from RateEvent r where r.event_id = ? and r.user_id = ?;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID);
			prepStmt.setInt( 2, userID);

			prepStmt.executeUpdate();
			prepStmt.close();

			return true;
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Rewrites every comment by this user on this event whose text equals oldComment exactly;
	 * duplicates with the same old text all change together.
	 */
	public static boolean updateComment( int eventID , int userID , String oldComment , String newComment ){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			
			String query = "update CommentOnEvent set comment = ? where event_id = ? and user_id = ? and comment = ?;";

			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setString( 1, newComment);
			prepStmt.setInt( 2, eventID);
			prepStmt.setInt( 3, userID);
			prepStmt.setString( 4 ,oldComment);
			
			prepStmt.executeUpdate();
			prepStmt.close();
			
			return true;
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Sets the point of an existing rating; rateEvent calls it when its insert throws. The update
	 * count is not checked, so with no matching row it changes nothing and still returns true.
	 */
	public static boolean updateRating( int eventID , int userID , int rating ){

		DatabaseHandler db = DatabaseHandler.getInstance();

		try{

			String query = "update RateEvent set point = ? where event_id = ? and user_id = ?;";

			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);

			prepStmt.setInt( 1, rating );
			prepStmt.setInt( 2, eventID);
			prepStmt.setInt( 3, userID);

			prepStmt.executeUpdate();
			prepStmt.close();

			return true;
		}catch(SQLException e ){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Returns the average point for the event, or 0 when it has no ratings, because AVG over no
	 * rows yields SQL NULL and getDouble reads NULL as 0. Example: points 4, 5 and 3 give 4.0.
	 */
	public static double getRating(int eventID){
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			String query = "select avg(point) as ave from RateEvent where event_id = ?;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt( 1, eventID );
			
			ResultSet rs = prepStmt.executeQuery();
			
			if( rs.next() ){
				double ave = rs.getDouble("ave");
				prepStmt.close();
				return ave;
			}
			else
				return 0;
		}catch(SQLException e ){
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Returns a flat list that alternates a UserImplementation for each author with that author's
	 * comment String, so even indexes hold users and odd indexes hold their texts. An event
	 * without comments gives an empty list, and an SQLException gives null.
	 */
	public static ArrayList<Object> getComments(int eventID){
		
		ArrayList<Object> objects = new ArrayList<Object>();
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			// There is no ORDER BY, so comments come back in whatever order the database returns
			// them.
			String query = "select * from CommentOnEvent c , User u where c.event_id = ? and u.user_id = c.user_id;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt(1, eventID);
			
			ResultSet rs = prepStmt.executeQuery();
			
			while(rs.next()){
				// The fifth constructor argument is passed as null rather than read from the row;
				// the other fields come from the User columns of the join.
				UserImplementation ui = new UserImplementation( rs.getInt("user_id") , rs.getString("first_name") ,rs.getString("last_name") , 
						rs.getString("email") , null , rs.getString("gender"),rs.getDate("date_of_birth") , rs.getString("city"));
				objects.add(ui);
				objects.add(rs.getString("comment"));
			}
			prepStmt.close();
			
			return objects;
		}catch(SQLException e ){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Lists the users who have a JoinEvent row for the event, built the same way as comment
	 * authors. The list is empty if nobody joined, and the method returns null on SQLException.
	 */
	public static ArrayList<UserImplementation> getJoiners(int eventID){
		
		ArrayList<UserImplementation> users = new ArrayList<UserImplementation>();
		
		DatabaseHandler db = DatabaseHandler.getInstance();
		
		try{
			String query = "select * from JoinEvent c , User u where c.event_id = ? and u.user_id = c.user_id;";
			
			PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
			
			prepStmt.setInt(1, eventID);
			
			ResultSet rs = prepStmt.executeQuery();
			
			while(rs.next()){
				UserImplementation ui = new UserImplementation( rs.getInt("user_id") , rs.getString("first_name") ,rs.getString("last_name") , 
						rs.getString("email") , null , rs.getString("gender"),rs.getDate("date_of_birth") , rs.getString("city"));
				users.add(ui);
			}
			prepStmt.close();
			
			return users;
		}catch(SQLException e ){
			e.printStackTrace();
			return null;
		}
	}
}
