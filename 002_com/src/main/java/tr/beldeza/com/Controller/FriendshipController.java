/*
 * Keeps a session's friendship state: pending requests sent to the logged-in user, the last user
 * search split into friends and other users, and the profile currently being viewed. Pending
 * requests are fetched from the REST service when the login controller is injected, and
 * executeQuery refills the search lists. The accept, reject and send actions post JSON and judge
 * success by a word in the response. getViewUser picks the viewed user from one of these lists, or
 * from the event controller's joiners, according to source and viewUserID, so both must be set
 * before the view asks for it.
 */
package tr.beldeza.com.Controller;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

import org.primefaces.json.JSONArray;
import org.primefaces.json.JSONException;
import org.primefaces.json.JSONObject;

import tr.beldeza.com.Objects.UserImplementation;
import tr.beldeza.com.Util.WebServiceConnector;

@ManagedBean
@SessionScoped
public class FriendshipController implements Serializable {
	private static final long serialVersionUID = -5195480722642958701L;

	/**
	 * Filled by executeQuery: friends and others come from the two halves of the search response,
	 * and results joins both with friends first. All three stay null until the first search.
	 */
	public List<UserImplementation> friends;
	public List<UserImplementation> others;
	public List<UserImplementation> results;

	/**
	 * Pending requests sent to the logged-in user; set in setLoginController and shrunk by accept
	 * and reject.
	 */
	public List<UserImplementation> friendship_requests;

	@ManagedProperty(value = "#{loginController}")
	private LoginController loginController;

	@ManagedProperty(value = "#{viewEventController}")
	private ViewEventController viewEventController;

	public ViewEventController getViewEventController() {
		return viewEventController;
	}

	public void setViewEventController(ViewEventController viewEventController) {
		this.viewEventController = viewEventController;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setViewUser(UserImplementation viewUser) {
		this.viewUser = viewUser;
	}

	public int getViewUserID() {
		return viewUserID;
	}

	/**
	 * True only when the viewed profile is the logged-in user's own.
	 */
	public boolean getDisplayEvents() {
		if (viewUserID == loginController.getTheUser().getUserid())
			return true;

		return false;
	}

	public void setViewUserID(int viewUserID) {
		this.viewUserID = viewUserID;

	}

	/**
	 * Resolves the user to show in this order: the logged-in user for their own id, the cached
	 * viewUser if its id still matches, the logged-in user when no source is set, then a scan of
	 * the list named by source. For example, source "request" with viewUserID 7 returns the
	 * pending requester with id 7 and caches it; no match, or an unknown source, gives null.
	 */
	public UserImplementation getViewUser() {
		if (viewUserID == loginController.getTheUser().getUserid())
			return loginController.getTheUser();

		if (viewUser != null && viewUserID == viewUser.getUserid())
			return viewUser;
		

		if (source == null) {
			viewUser = loginController.getTheUser();
			return viewUser;
		}
		
		if (source.equals("search")) {
			for (UserImplementation user : results)
				if (user.getUserid() == viewUserID) {
					viewUser = user;
					return viewUser;
				}
			return null;

		}
		
		if (source.equals("request")) {
			for (UserImplementation user : friendship_requests)
				if (user.getUserid() == viewUserID) {
					viewUser = user;
					return viewUser;
				}
			return null;

		}
		
		if (source.equals("joiner")) {
			List<UserImplementation> list = viewEventController.getJoiners();
			for (UserImplementation user : list)
				if (user.getUserid() == viewUserID) {
					viewUser = user;
					return viewUser;
				}
			return null;

		}

		return null;

	}

	/**
	 * Cache of the last resolved viewed user, reused while viewUserID stays the same; source names
	 * the list it came from.
	 */
	private UserImplementation viewUser;
	private int viewUserID;
	private String source;

	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
		// Reset before the null check so the list is empty, not null, when no user is logged in at
		// injection.
		this.friendship_requests = new ArrayList<UserImplementation>();

		if (loginController == null || loginController.getTheUser() == null)
			return;

		final String result = WebServiceConnector.getInstance().connectGet(
				"rest/friendship/getFriendRequestsOfUser/" +
						loginController.getTheUser().getUserid());

		JSONArray arr;
		// Each array element is turned into a UserImplementation through Gson; a JSONException
		// keeps whatever was added before it.
		try {
			arr = new JSONArray(result);
			Gson gson = new Gson();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				UserImplementation ui = gson.fromJson(obj.toString(),
						UserImplementation.class);

				friendship_requests.add(ui);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public List<UserImplementation> getResults() {
		return results;
	}

	public void setResults(List<UserImplementation> results) {
		this.results = results;
	}

	public List<UserImplementation> getFriends() {
		return friends;
	}

	public void setFriends(List<UserImplementation> friends) {
		this.friends = friends;
	}

	public List<UserImplementation> getOthers() {
		return others;
	}

	public void setOthers(List<UserImplementation> others) {
		this.others = others;
	}

	public List<UserImplementation> getFriendship_requests() {
		return friendship_requests;
	}

	public void setFriendship_requests(
			List<UserImplementation> friendship_requests) {
		this.friendship_requests = friendship_requests;
	}

	public String searchQuery;

	public String getSearchQuery() {
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	/**
	 * Searches users by the query and the logged-in user's id, refills friends, others and
	 * results, and returns the "search" navigation outcome.
	 */
	public String executeQuery() {

		String result = WebServiceConnector.getInstance().connectGet(
				"rest/friendship/searchUser/" + WebServiceConnector.pathSegment(searchQuery) + "/"
						+ loginController.getTheUser().getUserid());

		// Cleared once the request is built so the search field renders empty afterwards.
		searchQuery = null;

		try {
			Gson gson = new Gson();
			// first array holds the friends, second one the other users
			JSONArray objs = new JSONArray(result);
			friends = new ArrayList<UserImplementation>();

			JSONArray arr = objs.getJSONArray(0);

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				friends.add(gson.fromJson(obj.toString(),
						UserImplementation.class));
			}

			others = new ArrayList<UserImplementation>();

			arr = objs.getJSONArray(1);

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				others.add(gson.fromJson(obj.toString(), UserImplementation.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			friends = new ArrayList<UserImplementation>();
			others = new ArrayList<UserImplementation>();
		}

		// Read by getViewUser when source is "search".
		results = new ArrayList<UserImplementation>();
		results.addAll(friends);
		results.addAll(others);

		return "search";
	}

	/**
	 * Posts the logged-in user as user_id and the requester as friend_user_id. A response
	 * containing "added" counts as success and drops the requester from the pending list; anything
	 * else reports the request as gone.
	 */
	public void acceptFriendRequest(UserImplementation user) {
		JSONObject json = new JSONObject();

		try {
			json.put("user_id", loginController.getTheUser().getUserid());
			json.put("friend_user_id", user.getUserid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String result = WebServiceConnector.getInstance().connectPost(
				"rest/friendship/acceptRequest/", json);
		if (result.contains("added")) {
			friendship_requests.remove(user);
			FacesContext.getCurrentInstance().addMessage(null,
					new FacesMessage("Friend request is accepted."));
		} else
			FacesContext.getCurrentInstance().addMessage(
					null,
					new FacesMessage("Friend request does not exist anymore."));

	}

	/**
	 * Uses requested_user_id for the target. As with accept, success is a response containing
	 * "added", and the pending list is left as is.
	 */
	public void sendFriendRequest(UserImplementation user) {
		JSONObject json = new JSONObject();

		try {
			json.put("user_id", loginController.getTheUser().getUserid());
			json.put("requested_user_id", user.getUserid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String result = WebServiceConnector.getInstance().connectPost(
				"rest/friendship/addRequest/", json);
		if (result.contains("added")) {
			FacesContext.getCurrentInstance().addMessage(null,
					new FacesMessage("Friend request is sent."));

		} else
			FacesContext.getCurrentInstance().addMessage(null,
					new FacesMessage("Error occured while sending your request."));
	}

	/**
	 * Same payload as acceptFriendRequest, but success is a response containing "rejected".
	 */
	public void rejectFriendRequest(UserImplementation user) {
		JSONObject json = new JSONObject();

		try {
			json.put("user_id", loginController.getTheUser().getUserid());
			json.put("friend_user_id", user.getUserid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String result = WebServiceConnector.getInstance().connectPost(
				"rest/friendship/rejectRequest/", json);
		if (result.contains("rejected")) {
			friendship_requests.remove(user);

			FacesContext.getCurrentInstance().addMessage(null,
					new FacesMessage("Friend request is rejected."));
		} else
			FacesContext.getCurrentInstance().addMessage(null,
					new FacesMessage("Error occured while processing your request."));
	}

	/**
	 * A null user means the profile being viewed. The label is "Unfriend" only when the user is in
	 * friends from the last search, so before any search it is always "Add friend".
	 */
	public String getButtonValue(UserImplementation user) {

		if (user == null)
			user = viewUser;

		if (friends != null && friends.contains(user))
			return "Unfriend";

		return "Add friend";

	}

	/**
	 * Makes the same friend check as getButtonValue so the action matches the label; a user not in
	 * friends gets a friend request.
	 */
	public void processUserRequest(UserImplementation user) {
		if (user == null)
			user = viewUser;
		if (friends != null && friends.contains(user)) {
			FacesContext.getCurrentInstance().addMessage(
					null,
					new FacesMessage("Unfriend operation is not implemented yet"));
		} else {
			sendFriendRequest(user);
		}
	}
}
