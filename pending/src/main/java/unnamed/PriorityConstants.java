/*
 * Holds the three Priority values as static constants for shorter references.
 */
package unnamed;

public abstract class PriorityConstants {

	public static final Priority primary = Priority.PRIMARY;
	public static final Priority secondary = Priority.SECONDARY;
	public static final Priority tertiary = Priority.TERTIARY;

}
