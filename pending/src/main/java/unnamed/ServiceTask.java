/*
 * Runs one action on a ServiceProvider, chosen by an opcode fixed at construction: 0 sets its
 * stopped flag, 1 runs its task, and any other value hands it to its executor unless it has
 * finished.
 */
package unnamed;

public final class ServiceTask implements Runnable {

    public final byte opcode;

    public final ServiceProvider target;

    public ServiceTask(ServiceProvider serviceProvider, byte opcode) {
        this.opcode = opcode;
        this.target = serviceProvider;
    }

    @Override
    public final void run() {
		ServiceProvider serviceProvider = this.target;
        switch (this.opcode) {
            case 0:
                serviceProvider.stopped = true;
				return;
            case 1:
                serviceProvider.runTask();
				return;
            default:
			    if (!serviceProvider.finished) {
                    Executor executor = serviceProvider.executor;
				    executor.dispatch(serviceProvider);
			    }
                return;
        }
    }
}
