/*
 * Keeps a live value and a saved value, both created from the same initial value; getValue and
 * setValue use the live one, while getSnapshot reads the saved one, which this class never writes.
 */
package unnamed;

public final class StateHolder3 extends ValueSource {
    public final ValueHolder liveValue;
    public final ValueHolder savedValue;

    public StateHolder3(Object initialValue) {
        super((byte) 4);
        ValueHolder live = StateFactory.mutableValue(initialValue);
        this.liveValue = live;
        ValueHolder snapshot = StateFactory.mutableValue(initialValue);
        this.savedValue = snapshot;
    }

    @Override
    public final Object getValue() {
        return this.liveValue.getValue();
    }

    @Override
    public final Object getSnapshot() {
        return this.savedValue.getValue();
    }

    @Override
    public final void setValue(Object value) {
        this.liveValue.setValue(value);
    }
}
