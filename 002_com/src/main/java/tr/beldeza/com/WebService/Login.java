/*
 * Serves form-based login under /login. It answers with the signed-in user, serialized field by
 * field through JSONObject, or with a {"message": ...} object naming the failure. The /facebook
 * variant first tries the same login. Only when the user does not exist does it parse the birth
 * date, register the account and log in again, so one call can both create and sign in a user.
 */
package tr.beldeza.com.WebService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.primefaces.json.JSONObject;

import tr.beldeza.com.Exception.EmailAlreadyExist;
import tr.beldeza.com.Exception.PasswordDoesNotMatch;
import tr.beldeza.com.Exception.UserDoesNotExistException;
import tr.beldeza.com.Objects.UserImplementation;

@Path("/login")
public class Login {

    /**
     * Each of the two checked failures from UserImplementation.login maps to a fixed message
     * string, so the client can tell an unknown user from a wrong password.
     */
    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces("application/json;charset=utf-8")
    public String login(@FormParam("username") String username, @FormParam("password") String password) {
        // The null start value is replaced on every path that returns normally.
        String json = null;
        UserImplementation signedUser;
        try {
            signedUser = UserImplementation.login(username, password);
            json = new JSONObject(signedUser).toString();

        } catch (UserDoesNotExistException e) {
            json = "{\"message\": \"UserDoesNotExistException\"}";
        } catch(PasswordDoesNotMatch e){
            json = "{\"message\": \"PasswordDoesNotMatch\"}";
            
        }
        
        return json;
    }
    
    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces("application/json;charset=utf-8")
    @Path("/facebook")
    public String facebookLogin(@FormParam("email") String email, 
            @FormParam("password") String password,
            @FormParam("first_name") String first_name,
            @FormParam("last_name") String last_name,
            @FormParam("gender") String gender,
            @FormParam("date_of_birth") String date_of_birth,
            @FormParam("city") String city            
            ) {
        String json = null;
        UserImplementation signedUser;
        try {
            signedUser = UserImplementation.login(email, password);
            json = new JSONObject(signedUser).toString();

        } catch (UserDoesNotExistException e) {
            // The date is read as day-month-year, so "22-04-1991" parses to 22 April 1991. If
            // parsing fails, the stack trace is printed and date stays null, and that null is
            // still passed to register.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");  
            Date date = null;  
            try {
                date = formatter.parse(date_of_birth);
            } catch (ParseException ee) {
                ee.printStackTrace();
            }
            // Unknown user: register with the given details, then log in again.
            try {
                // If the email is already taken, the method returns at once, with the exception's
                // errorMessage as the message value.
                UserImplementation.register(first_name, last_name, email, password, gender, date, city);
            } catch (EmailAlreadyExist eu) {
                return "{\"message\" : \"" + eu.errorMessage + "\"}";
            }
            try {
            // This second login uses the credentials just registered. Its failures map to the same
            // messages as the first attempt.
            signedUser = UserImplementation.login(email, password);
            json = new JSONObject(signedUser).toString();

        } catch (UserDoesNotExistException ea) {
            json = "{\"message\": \"UserDoesNotExistException\"}";
        } catch(PasswordDoesNotMatch ed){
            json = "{\"message\": \"PasswordDoesNotMatch\"}";
        }
            
        }
        catch(PasswordDoesNotMatch e){
            json = "{\"message\": \"PasswordDoesNotMatch\"}";
        }
        
        return json;
    }
    
    
}
