package tr.beldeza.com.WebService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.primefaces.json.JSONObject;

import tr.beldeza.com.Exception.EmailAlreadyExist;
import tr.beldeza.com.Exception.PasswordDoesNotMatch;
import tr.beldeza.com.Exception.UserDoesNotExistException;
import tr.beldeza.com.Objects.UserImplementation;

@Path("/login")
public class Login {

    @GET
    @Produces("application/json;charset=utf-8")
    @Path("/{username}/{password}")
    public String login(@PathParam("username") String username, @PathParam("password") String password) {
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
    
    @GET
    @Produces("application/json;charset=utf-8")
    @Path("/{email}/{password}/{first_name}/{last_name}/{gender}/{date_of_birth}/{city}")
    public String facebookLogin(@PathParam("email") String email, 
            @PathParam("password") String password,
            @PathParam("first_name") String first_name,
            @PathParam("last_name") String last_name,
            @PathParam("gender") String gender,
            @PathParam("date_of_birth") String date_of_birth,
            @PathParam("city") String city            
            ) {
        String json = null;
        UserImplementation signedUser;
        try {
            signedUser = UserImplementation.login(email, password);
            json = new JSONObject(signedUser).toString();

        } catch (UserDoesNotExistException e) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");  
            Date date = null;  
            try {
                date = formatter.parse(date_of_birth);
            } catch (ParseException ee) {
                ee.printStackTrace();
            }
            // Unknown user: register with the given details, then log in again.
            try {
                UserImplementation.register(first_name, last_name, email, password, gender, date, city);
            } catch (EmailAlreadyExist eu) {
                return "{\"message\" : \"" + eu.errorMessage + "\"}";
            }
            try {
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
