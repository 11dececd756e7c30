/*
 * Callback extending BaseCallback that receives a single long time value.
 */
package unnamed;

public interface TimedCallback extends BaseCallback {

    void onTime(long time);
}
