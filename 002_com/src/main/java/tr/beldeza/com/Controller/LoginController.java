/*
 * Holds the logged-in user for the session and signs users in through the REST service, either
 * with e-mail and password or with profile data from a Facebook login. A successful login stores
 * the user, has the injected MapBean load map events for that user, and loads the newsfeed; both
 * of these depend on theUser being set first. The JSF outcome it returns, "welcome" or "index",
 * follows the message it set. isMine and checkLogin read the stored user for ownership and page
 * access, and logout clears it and ends the session.
 */
package tr.beldeza.com.Controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.jersey.api.representation.Form;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

import org.primefaces.json.JSONException;
import org.primefaces.json.JSONObject;
import org.primefaces.model.map.DefaultMapModel;

import tr.beldeza.com.Objects.EventImplementation;
import tr.beldeza.com.Objects.NewsfeedItem;
import tr.beldeza.com.Objects.UserImplementation;
import tr.beldeza.com.Util.ObjectJSONConverter;
import tr.beldeza.com.Util.WebServiceConnector;

@ManagedBean(name = "loginController")
@SessionScoped
public class LoginController implements Serializable {
	
	/**
	 * Null until a login succeeds and again after logout; FriendshipController reads the current
	 * user from here.
	 */
	private UserImplementation theUser;
	
	@ManagedProperty(value = "#{mapBean}")
	private MapBean mapBean;
	
    public MapBean getMapBean() {
        return mapBean;
    }

    public void setMapBean(MapBean mapBean) {
        this.mapBean = mapBean;
    }

	public UserImplementation getTheUser() {
		return theUser;
	}
	public void setTheUser(UserImplementation theUser) {
		this.theUser = theUser;
	}

	private boolean login;
	private String email;
	private String password;
	private String message;
	
	private String fbemail;
	private String fbid; 
	private String gender;
	private String fbfname;
	private String fblname; 
	private String fbbdate; 
	private String fbcity;
	
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Derived from theUser rather than the login field: true only for a stored user with a
	 * positive id.
	 */
	public boolean getLogin() {
		if (theUser!= null && theUser.getUserid() > 0)
			return true;
		return false;
	}
    public void setLogin(boolean login) {
        this.login = login;
    }
    /**
     * Posts the credentials as a form. A response holding a "message" key is a failure: a message
     * starting with "Password" means a wrong password, and any other message an unknown e-mail. A
     * response without that key is parsed as the user, and a response that isn't JSON sets an
     * error message.
     */
    public String loginUser()
	 {
		Form form = new Form();
		form.add("username", email);
		form.add("password", password);
		String json=WebServiceConnector.getInstance().connectPost("/rest/login", form);
		try {
			JSONObject js= new JSONObject(json);
			if(js.has("message")) {
				String mess=js.getString("message");
				if(mess.startsWith("Password"))
					message="Password does not match";
				else
					message="E-mail does not exist";
			}
			else{
				message="Login successful";
                // theUser must be set before the next two calls, since initNewsfeed builds its
                // request from theUser's id.
                theUser=(UserImplementation) ObjectJSONConverter.JsonToObject(json, UserImplementation.class);
                mapBean.getNearbyEvents(theUser.getUserid());
                initNewsfeed();
            }
		} catch (JSONException e) {
			message="An error occured while logging in";
		}
		FacesContext context = FacesContext.getCurrentInstance();  
        context.addMessage(null, new FacesMessage("Welcome",  message));
        // Only the success text starts with "Login", so every failure returns to "index".
        if(message.startsWith("Login"))
        	return "welcome";
        return "index";
	}
    
    /**
     * True when the event with this id is among the user's own events loaded at login and the user
     * is one of its owners; for example, id 12 with owners containing the user's id 5 gives true.
     * False when no one is logged in.
     */
    public boolean isMine(int id) {
    	if (theUser == null)
    		return false;
    	int uid = theUser.getUserid();
    	for (EventImplementation event : mapBean.getUsersEvents()) {
    		if (event.getEventID() == id && event.getOwnerIDs().contains(uid))
    			return true;
    	}
    	return false;
    }
    public String getFbcity() {
		return fbcity;
	}
	public void setFbcity(String fbcity) {
		this.fbcity = fbcity;
	}
	public String getFbemail() {
		return fbemail;
	}
	public void setFbemail(String fbemail) {
		this.fbemail = fbemail;
	}
	public String getFbid() {
		return fbid;
	}
	public void setFbid(String fbid) {
		this.fbid = fbid;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getFbfname() {
		return fbfname;
	}
	public void setFbfname(String fbfname) {
		this.fbfname = fbfname;
	}
	public String getFblname() {
		return fblname;
	}
	public void setFblname(String fblname) {
		this.fblname = fblname;
	}
	public String getFbbdate() {
		return fbbdate;
	}
	public void setFbbdate(String fbbdate) {
		this.fbbdate = fbbdate;
	}
	
	
	 /**
	  * Sends the Facebook profile fields, with the Facebook id in the password field, and handles
	  * the response exactly as loginUser does.
	  */
	 public String loginFB()
	 {
		Form form = new Form();
		form.add("email", fbemail);
		form.add("password", fbid);
		form.add("first_name", fbfname);
		form.add("last_name", fblname);
		form.add("gender", gender);
		form.add("date_of_birth", fbbdate);
		form.add("city", fbcity);
		String json=WebServiceConnector.getInstance().connectPost("/rest/login/facebook", form);
		try {
			JSONObject js= new JSONObject(json);
			if(js.has("message")) {
				String mess=js.getString("message");
				if(mess.startsWith("Password"))
					message="Password does not match";
				else
					message="E-mail does not exist";
			}
			else{
				message="Login successful";
                theUser=(UserImplementation) ObjectJSONConverter.JsonToObject(json, UserImplementation.class);
                mapBean.getNearbyEvents(theUser.getUserid());
                initNewsfeed();
            }
		} catch (JSONException e) {
			message="An error occured while logging in";
		}
		FacesContext context = FacesContext.getCurrentInstance();  
        context.addMessage(null, new FacesMessage("Welcome",  message));
        if(message.startsWith("Login"))
        	return "welcome";
        return "index";
	}

    /**
     * Clears the user and the map markers and adds the message while the request is still running.
     * It then invalidates the session so the next request gets fresh session beans.
     */
    public String logout() {
        theUser=null;
        mapBean.setMapModel(new DefaultMapModel());
        FacesContext context = FacesContext.getCurrentInstance();
        context.addMessage(null, new FacesMessage("Welcome",  "Logged-out succesfully"));
        FacesContext.getCurrentInstance().getExternalContext().invalidateSession();
        return "index";
    }
	public String registerUser() {
		return "register";
	}
	
	/**
	 * When no user is stored, the flash keeps the message and is marked for redirect, so the
	 * message survives the redirect to the start page; an IOException from redirect is only
	 * printed.
	 */
	public void checkLogin() {
		if (theUser == null) {
			FacesContext.getCurrentInstance().addMessage(null,
					new FacesMessage("You are not authorized to view this page"));
			FacesContext.getCurrentInstance().getExternalContext().getFlash().setKeepMessages(true);
			FacesContext.getCurrentInstance().getExternalContext().getFlash().setRedirect(true);
			try {
				FacesContext.getCurrentInstance().getExternalContext().redirect("index.xhtml");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Null until initNewsfeed runs at login.
	 */
	private List<NewsfeedItem> newsfeed = null;
	public List<NewsfeedItem> getNewsfeed() {
        return newsfeed;
    }

    public void setNewsfeed(List<NewsfeedItem> newsfeed) {
        this.newsfeed = newsfeed;
    }
    /**
     * Needs a stored user. The Gson date format makes dates in the items parse as day-month-year
     * with time, and the TypeToken gives Gson the generic list type, which a plain class literal
     * can't carry.
     */
    public void initNewsfeed() {
        String response = WebServiceConnector.getInstance().connectGet("/rest/newsfeed/getNewsfeed/" + theUser.getUserid());
        Gson gson = new GsonBuilder().setDateFormat("dd-MM-yyyy HH:mm:ss").create();
        newsfeed = gson.fromJson(response, new TypeToken<List<NewsfeedItem>>(){}.getType());
        System.out.println("newsfeed size: " + newsfeed.size());
    }
}
