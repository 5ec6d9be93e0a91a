package tr.beldeza.com.Objects;

/**
 * A user of the social network, as events and friend requests name it.
 */
public interface User {
}
