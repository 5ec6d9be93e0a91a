/*
 * Contract for adding experience points and reading a user's experience by ID.
 */
package tr.beldeza.com.Objects;

public interface Level {

    public void addExperience(int experience);

    public int getExperience(int userId);
}
