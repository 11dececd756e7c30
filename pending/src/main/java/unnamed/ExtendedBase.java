/*
 * Abstract AbstractBase subclass that adds only a no-argument constructor calling super.
 */
package unnamed;

public abstract class ExtendedBase extends AbstractBase {

	public ExtendedBase() {
		super();
	}

}
