package tr.beldeza.com.Objects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import tr.beldeza.com.Exception.EmailAlreadyExist;
import tr.beldeza.com.Exception.PasswordDoesNotMatch;
import tr.beldeza.com.Exception.UserDoesNotExistException;
import tr.beldeza.com.Util.DatabaseHandler;

/**
 * A user of the social network. The getters are named after the fields, so the JSON that
 * JSONObject writes from the getters reads back into the fields with Gson. The password has no
 * getter and is never written out.
 */
public class UserImplementation implements User {
    private int userid;
    private String first_name;
    private String last_name;
    private String email;
    private String password;
    private String gender;
    private Date date_of_birth;
    private String city;

    public UserImplementation(int userid, String first_name, String last_name, String email, String password,
                              String gender, Date date_of_birth, String city) {
        this.userid = userid;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.password = password;
        this.gender = gender;
        this.date_of_birth = date_of_birth;
        this.city = city;
    }

    /**
     * Signs a new user up.
     * @return true if the user is stored, false on a database error
     * @throws EmailAlreadyExist if a user with this email exists
     */
    public static boolean register(String first_name, String last_name, String email, String password,
                                   String gender, Date date_of_birth, String city) throws EmailAlreadyExist {
        DatabaseHandler db = DatabaseHandler.getInstance();

        String query = "insert into User ( first_name , last_name , email , password , gender , date_of_birth , city ) values( ? , ? , ? , ? , ? , ? , ? );";
        try (PreparedStatement check = db.getConnection()
                    .prepareStatement("select user_id from User where email = ? ;");
             PreparedStatement prepStmt = db.getConnection().prepareStatement(query)) {
            check.setString(1, email);
            if (check.executeQuery().next())
                throw new EmailAlreadyExist();

            prepStmt.setString(1, first_name);
            prepStmt.setString(2, last_name);
            prepStmt.setString(3, email);
            prepStmt.setString(4, password);
            prepStmt.setString(5, gender);
            prepStmt.setDate(6, date_of_birth == null ? null : new java.sql.Date(date_of_birth.getTime()));
            prepStmt.setString(7, city);
            prepStmt.executeUpdate();
            return true;

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return the user with this email and password, or null on a database error
     * @throws UserDoesNotExistException if no user has this email
     * @throws PasswordDoesNotMatch if the password is not the user's
     */
    public static UserImplementation login(String email, String password)
            throws UserDoesNotExistException, PasswordDoesNotMatch {
        DatabaseHandler db = DatabaseHandler.getInstance();

        try (PreparedStatement prepStmt = db.getConnection()
                    .prepareStatement("select * from User where email = ? ;")) {
            prepStmt.setString(1, email);
            ResultSet rs = prepStmt.executeQuery();
            if (!rs.next())
                throw new UserDoesNotExistException();
            if (!rs.getString("password").equals(password))
                throw new PasswordDoesNotMatch();
            return new UserImplementation(rs.getInt("user_id"), rs.getString("first_name"),
                    rs.getString("last_name"), rs.getString("email"), rs.getString("password"),
                    rs.getString("gender"), rs.getDate("date_of_birth"), rs.getString("city"));

        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getUserid() {
        return userid;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public Date getDate_of_birth() {
        return date_of_birth;
    }

    public String getCity() {
        return city;
    }
}
