/*
 * Forwards NsdManager resolve results by posting a task to the host's Handler, so the outcome is
 * handled on that handler's thread and not inside the callback. The failure task receives only the
 * host.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

public final class NsdResolveListener implements NsdManager.ResolveListener {
    public final NsdHost host;

    public NsdResolveListener(NsdHost host) {
        this.host = host;
    }

    @Override
    public final void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        NsdHost nsdClient = this.host;
        ((Handler) nsdClient.handler).post(new ResolveFailedTask(nsdClient, (byte) 3));
    }

    @Override
    public final void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
        NsdHost nsdClient = this.host;
        ((Handler) nsdClient.handler).post(new ResolvedTask(nsdClient, nsdServiceInfo, (byte) 0));
    }
}
