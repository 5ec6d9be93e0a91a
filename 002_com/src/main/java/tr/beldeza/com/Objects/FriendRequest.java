/*
 * Pairs the sender and receiver of a friend request; every new request starts in the Pending
 * status.
 */
package tr.beldeza.com.Objects;

public class FriendRequest {
    private User sender;
    private User receiver;
    private RequestStatus status;

    public enum RequestStatus {
        Pending, Accepted, Rejected
    }

    public FriendRequest(User sender, User receiver) {
        this.sender = sender;
        this.receiver = receiver;
        this.status = RequestStatus.Pending;
    }
}
