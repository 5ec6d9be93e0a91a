/*
 * Holds a comment's text and its author for display, together with a flag telling the view whether
 * the current viewer may edit it.
 */
package tr.beldeza.com.Objects;

public class CommentViewModel {

	private String comment;
	private UserImplementation user;
	private boolean ableToEdit;
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public UserImplementation getUser() {
		return user;
	}

	public void setUser(UserImplementation user) {
		this.user = user;
	}

	public boolean isAbleToEdit() {
		return ableToEdit;
	}

	public void setAbleToEdit(boolean ableToEdit) {
		this.ableToEdit = ableToEdit;
	}

}
