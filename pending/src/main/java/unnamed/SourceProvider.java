/*
 * A Collector that can also hand out its Source.
 */
package unnamed;

public interface SourceProvider extends Collector {

	public abstract Source getSource();

}
