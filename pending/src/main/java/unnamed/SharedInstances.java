/*
 * Holds one process-wide SharedInstance, created once when the class loads.
 */
package unnamed;

public abstract class SharedInstances {
   public static final SharedInstance instance;

   static {
      InstanceFactory factory = new InstanceFactory((byte) 27);
      instance = new SharedInstance(factory, (byte) 1);
   }
}
