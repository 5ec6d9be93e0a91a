package tr.beldeza.com.Objects;

import java.awt.Image;

/**
 * Implementations return the icon that belongs to a given badge level.
 */
public interface Badge {

	/**
	 * The badge icons
	 * @param level Badge level
	 * @return logo of badge
	 */
	public Image getIcon(int level);
}
