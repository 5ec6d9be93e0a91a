/*
 * Static helpers that keep friend requests and friendships in the database through the shared
 * DatabaseHandler connection. A request is one FriendRequest row from sender (user_id) to receiver
 * (requested_user_id). Accepting it writes two mirrored Friendship rows, deletes the request and
 * logs a Newsfeed entry; rejecting only deletes the request. The read methods turn User rows into
 * UserImplementation objects. Every method catches SQLException, prints the trace and reports
 * failure as false or as a list instead of throwing.
 */
package tr.beldeza.com.Objects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import tr.beldeza.com.Util.DatabaseHandler;

/**
 * Users can connect other users on the same social network platform.
 * Connections are bidirectional, therefore, if user A is connected to user B, then B is also connected to A.
 * Users can send request to other users to become a friend. If the destination user accepts the request, they will become friends.
 */
public class FriendshipOperations {

    /**
     * userID1 is the receiver and userID2 the sender. Returns true even when no matching row
     * existed, because the update count is not checked.
     */
    public static boolean rejectRequest(int userID1, int userID2)
    {
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            String query = "delete from FriendRequest where user_id = ? and requested_user_id = ? ;";


            PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement(query);
            // The bindings are swapped on purpose: rejectRequest(5, 9) deletes the row with
            // user_id 9 and requested_user_id 5.
            prepStmt.setInt(1,userID2);
            prepStmt.setInt(2,userID1);
            prepStmt.executeUpdate();
            prepStmt.close();

            return true;

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * userID1 is the accepting receiver and userID2 the sender. The statements run one after
     * another, so a failure part way through returns false without undoing the statements already
     * executed.
     */
    public static boolean acceptRequest(int userID1, int userID2)
    {
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            // Both directions are stored so that getFriendsOfUser, which follows only user_id to
            // friend_user_id, finds the friend from either side: accepting (5, 9) inserts (5, 9)
            // and (9, 5).
            String query = "insert into Friendship ( user_id , friend_user_id ) values( ? , ? ) , ( ? , ? );";
            String query2 = "delete from FriendRequest where user_id = ? and requested_user_id = ? ;";

            PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement(query);
            PreparedStatement prepStmt2 = db.getConnection()
                    .prepareStatement(query2);
            prepStmt.setInt(1,userID1);
            prepStmt.setInt(2,userID2);
            prepStmt.setInt(3,userID2);
            prepStmt.setInt(4,userID1);
            // The request row is matched with the sender as user_id, the same orientation that
            // rejectRequest uses.
            prepStmt2.setInt(1,userID2);
            prepStmt2.setInt(2,userID1);
            prepStmt.executeUpdate();
            prepStmt.close();
            prepStmt2.executeUpdate();
            prepStmt2.close();

            // Logs the new friendship to the newsfeed with operation "friends" and the database's
            // current time; the event_id column gets a fixed literal.
            String query22 = "insert into Newsfeed ( user_id , user_id2 , event_id , operation , server_time ) values ( ? , ? , 10000,  ? , NOw());";
            PreparedStatement prepStmt22 = db.getConnection()
                    .prepareStatement(query22);
            prepStmt22.setInt(1,userID1);
            prepStmt22.setInt(2,userID2);
            prepStmt22.setString(3,"friends");
            prepStmt22.executeUpdate();
            prepStmt22.close();

            return true;

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * This function gets two different user IDs and adds into database
     * @param userID1 user ID which will request friendship
     * @param userID2 user ID which will be requested
     * @return returns true if it is successful
     */
    public static boolean addRequest(int userID1, int userID2)
    {
        // userID1 fills user_id and userID2 fills requested_user_id, the orientation the accept
        // and reject methods delete. No existing request or friendship is checked first, so any
        // constraint violation comes back as false.
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            String query = "insert into FriendRequest ( user_id , requested_user_id ) values( ? , ? );";


            PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement(query);
            prepStmt.setInt(1,userID1);
            prepStmt.setInt(2,userID2);
            prepStmt.executeUpdate();
            prepStmt.close();

            return true;

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * @param userID1 User ID
     * @return Returns the users who are friends with given user.
     */
    public static ArrayList<UserImplementation> getFriendsOfUser(int userID1)
    {
        // Reads only the Friendship rows whose user_id is the given user and relies on the
        // mirrored rows from acceptRequest. A user with no friends gets an empty list; on an error
        // the list holds whatever rows were already read.
        ArrayList<UserImplementation> fl = new ArrayList<>();
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            String query = "select user_id , email , first_name , last_name , gender , date_of_birth , city  from User  where user_id in (  select friend_user_id  from Friendship  where user_id = ? );";


            PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement(query);
            prepStmt.setInt(1,userID1);
            ResultSet rs = prepStmt.executeQuery();
            while(rs.next())
            {

                // Unlike the other read methods, this one passes the stored date of birth through.
                UserImplementation user = new UserImplementation(
                        rs.getInt("user_id"),
                        rs.getString("first_name"),
                        rs.getString("last_name"),
                        rs.getString("email"),
                        "",
                        rs.getString("gender"),
                        rs.getDate("date_of_birth"),
                        rs.getString("city"));
                fl.add(user);
            }
            prepStmt.close();
            return fl;

        } catch (SQLException e) {
            e.printStackTrace();
            return fl;
        }
    }
    /**
     * @param userID1 User ID
     * @return Returns all the users who send friend request to given user
     */
    public static ArrayList<UserImplementation> getFriendRequestsOfUser(int userID1)
    {
        // Lists the senders of incoming requests, meaning the users whose FriendRequest row names
        // the given user as requested_user_id.
        ArrayList<UserImplementation> fl = new ArrayList<>();
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            String query = "select user_id , email , first_name , last_name , gender , date_of_birth , city  from User  where user_id in (  select user_id  from FriendRequest  where requested_user_id = ? );";


            PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement(query);
            prepStmt.setInt(1,userID1);
            ResultSet rs = prepStmt.executeQuery();
            while(rs.next())
            {

                // The date of birth is selected but not used; null is passed instead.
                UserImplementation user = new UserImplementation(
                        rs.getInt("user_id"),
                        rs.getString("first_name"),
                        rs.getString("last_name"),
                        rs.getString("email"),
                        "",
                        rs.getString("gender"),
                        null,
                        rs.getString("city"));
                fl.add(user);
            }
            prepStmt.close();
            return fl;

        } catch (SQLException e) {
            e.printStackTrace();
            return fl;
        }

    }
    /**
     * User searches user by name and surname.
     * @param firstAndLastName User must type name surname and first name
     * and must be seperated by a space
     * @return Matching users; friends first, then the others
     */
    public static ArrayList<ArrayList<UserImplementation>> searchUser(String firstAndLastName, int userID)
    {
        // Returns two lists, friends at index 0 and everyone else at index 1. On an error the
        // outer list comes back empty, because both lists are added only at the end.
        ArrayList<ArrayList<UserImplementation>> users = new ArrayList<>();
        ArrayList<UserImplementation> fl1 = new ArrayList<>();
        ArrayList<UserImplementation> fl2 = new ArrayList<>();
        DatabaseHandler db = DatabaseHandler.getInstance();

        try {

            // The subquery selects the users who have userID as their friend; with mirrored rows,
            // these are exactly the searcher's friends.
            String query = "select user_id , email , first_name , last_name , gender , date_of_birth , city from User where ( ( first_name like ? and last_name like ? ) or ( first_name like ? and last_name like ? )  )and user_id in (select f.user_id from Friendship f where f.friend_user_id = ?);";

            // Only the first two space-separated words are used: "Ali Can Demir" searches with
            // "Ali" and "Can". With one word, part2 becomes "%%", which matches any non-null name.
            // So "ali" matches first_name like %ali% or last_name like %ali%, and an empty input
            // matches every user.
            String[] parts = firstAndLastName.split(" ");
            String part1, part2;
            if(parts.length == 1)
            {
                part1 = parts[0];
                part2 = "";
            }
            else
            {
                part1 = parts[0];
                part2 = parts[1];
            }

            PreparedStatement prepStmt = db.getConnection().prepareStatement(query);
            // Both word orders are tried, so "Demir Ali" still finds first name Ali and last name
            // Demir.
            prepStmt.setString(1, "%"+part1+"%");
            prepStmt.setString(2, "%"+part2+"%");
            prepStmt.setString(3, "%"+part2+"%");
            prepStmt.setString(4, "%"+part1+"%");
            prepStmt.setInt(5, userID);
            ResultSet rs = prepStmt.executeQuery();

            while(rs.next())
            {
                UserImplementation user = new UserImplementation(
                        rs.getInt("user_id"),
                        rs.getString("first_name"),
                        rs.getString("last_name"),
                        rs.getString("email"),
                        "",
                        rs.getString("gender"),
                        null,
                        rs.getString("city"));
                fl1.add(user);
            }
            prepStmt.close();

            // The same name filter with NOT IN puts the non-friends in the second list.
            String query2 = "select user_id , email , first_name , last_name , gender , date_of_birth , city from User where ( ( first_name like ? and last_name like ? ) or ( first_name like ? and last_name like ? )  )and user_id not in (select f.user_id from Friendship f where f.friend_user_id = ?);";
            PreparedStatement prepStmt2 = db.getConnection().prepareStatement(query2);
            prepStmt2.setString(1,"%"+part1+"%");
            prepStmt2.setString(2,"%"+part2+"%");
            prepStmt2.setString(3,"%"+part2+"%");
            prepStmt2.setString(4,"%"+part1+"%");
            prepStmt2.setInt(5, userID);
            ResultSet rs2 = prepStmt2.executeQuery();

            while(rs2.next())
            {
                UserImplementation user = new UserImplementation(
                        rs2.getInt("user_id"),
                        rs2.getString("first_name"),
                        rs2.getString("last_name"),
                        rs2.getString("email"),
                        "",
                        rs2.getString("gender"),
                        null,
                        rs2.getString("city"));
                // The searcher is never their own friend and so would match here, so they are
                // dropped from the results.
                if(user.getUserid()!=userID) fl2.add(user);
            }
            prepStmt2.close();
            users.add(fl1);
            users.add(fl2);
            return users;

        } catch (SQLException e) {
            e.printStackTrace();
            return users;
        }

    }
}
