package tr.beldeza.com.Objects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import tr.beldeza.com.Util.DatabaseHandler;

/**
 * Reads the Newsfeed rows that the event and friendship operations write.
 */
public class NewsfeedOperations {

    /** user_id2 and event_id hold this value where a row names no second user or no event. */
    private static final int NONE = 10000;

    /**
     * @param user_id User ID
     * @return the actions of the user and of the user's friends, newest first; the event is null
     * where the row names none or the user may not see it, the second user where the row names none
     */
    public static ArrayList<NewsfeedItem> getNewsfeed(int user_id)
    {
        ArrayList<NewsfeedItem> items = new ArrayList<>();
        DatabaseHandler db = DatabaseHandler.getInstance();

        String query = "select n.event_id , n.operation , n.server_time ,"
                    + " u.user_id , u.first_name , u.last_name , u.email , u.gender , u.date_of_birth , u.city ,"
                    + " u2.user_id AS user_id2 , u2.first_name AS first_name2 , u2.last_name AS last_name2 ,"
                    + " u2.email AS email2 , u2.gender AS gender2 , u2.date_of_birth AS date_of_birth2 , u2.city AS city2"
                    + " from Newsfeed n join User u on u.user_id = n.user_id left join User u2 on u2.user_id = n.user_id2"
                    + " where n.user_id = ? or n.user_id in ( select friend_user_id from Friendship where user_id = ? )"
                    + " order by n.server_time desc , n.newsfeed_id desc ;";

        try (PreparedStatement prepStmt = db.getConnection().prepareStatement(query)) {
            prepStmt.setInt(1, user_id);
            prepStmt.setInt(2, user_id);
            ResultSet rs = prepStmt.executeQuery();

            while (rs.next())
            {
                UserImplementation user2 = null;
                if (rs.getInt("user_id2") != 0 && rs.getInt("user_id2") != NONE)
                    user2 = user(rs, "2");
                EventImplementation event = null;
                if (rs.getInt("event_id") != NONE)
                    event = EventOperations.getEvent(user_id, rs.getInt("event_id"));
                items.add(new NewsfeedItem(user(rs, ""), user2, event, rs.getString("operation"),
                        rs.getTimestamp("server_time")));
            }
            return items;

        } catch (SQLException e) {
            e.printStackTrace();
            return items;
        }
    }

    /** The user in the columns that end in the given suffix. */
    private static UserImplementation user(ResultSet rs, String suffix) throws SQLException
    {
        return new UserImplementation(
                rs.getInt("user_id" + suffix),
                rs.getString("first_name" + suffix),
                rs.getString("last_name" + suffix),
                rs.getString("email" + suffix),
                "",
                rs.getString("gender" + suffix),
                rs.getDate("date_of_birth" + suffix),
                rs.getString("city" + suffix));
    }
}
