package com.fenrevel.mobile;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import java.net.InetAddress;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;
import unnamed.AppContainer;
import unnamed.SyncManager;

/** The LAN's NsdManager for the launcher: a device found and resolved, and the app's own announced sync service. */
final class SyncSteps {
    /**
     * nsd:NAME=HOST:PORT: the app's discovery finds the device NAME and its resolve gives HOST:PORT,
     * as NsdManager calls them; the port the app announces becomes {sync_port} in later sh: steps.
     */
    static void found(String what) throws Exception {
        String name = what.substring(0, what.indexOf('=')), address = what.substring(what.indexOf('=') + 1);
        ShadowNsdManager nsd = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(NsdManager.class));
        NsdServiceInfo info = service(name);
        for (NsdManager.DiscoveryListener listener : nsd.getDiscoveryListeners(SyncManager.SERVICE_TYPE)) listener.onServiceFound(info);
        NsdServiceInfo resolved = service(name);
        resolved.setHost(InetAddress.getByName(address.substring(0, address.lastIndexOf(':'))));
        resolved.setPort(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        for (NsdManager.ResolveListener listener : nsd.getResolveListeners(info)) listener.onServiceResolved(resolved);
        String own = AppContainer.from(RuntimeEnvironment.getApplication()).syncManager.getValue().deviceName();
        NsdServiceInfo announced = nsd.getRegisteredServiceInfo(nsd.getRegistrationListener(service(own)));
        System.setProperty("sync_port", String.valueOf(announced.getPort()));
        System.out.println("nsd: this device is announced as " + own + " on port " + announced.getPort());
    }

    private static NsdServiceInfo service(String name) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(SyncManager.SERVICE_TYPE);
        return info;
    }
}
