/*
 * Advertises and finds game hosts on the local network through Android network service discovery.
 * A host picks a free port and registers a service whose name packs a prefix, the user name, the
 * host flag, the port and a user name hash, separated by "%2%", and it starts a ServerThread once
 * registration succeeds. A client browses for the same service type, resolves each usable entry,
 * keeps one resolved entry per user name hash in discoveredServices, and broadcasts the host
 * entries as WifiP2pDevice objects through LocalBroadcastManager. getInstance sets the activity
 * used for those broadcasts, start picks the role and begins work for it, and stop undoes it and
 * drops the singleton.
 */
package app.nsd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorlario.big2.HomeScreen;

import app.common.ServerThread;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

import utility.GamePreferences;
import utility.GameUtils;

public class NsdHelper {

    private static final String TAG = "NSDHelper";
    @SuppressLint("StaticFieldLeak")
    private static NsdHelper instance;
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    public static int defaultPort = 8080;
    /**
     * Static and shared: findFreePort overwrites it, and the same value goes into both the
     * registered port and the service name.
     */
    public static int localPort = defaultPort; // Port selected at runtime

    /**
     * Overwritten in onServiceRegistered with the name Android actually registered; clients
     * compare found names with it to skip their own entry.
     */
    private static String serviceName = "samplegames_big2_2019"; // Set the desired service name
    private final String serviceType = "_presence._tcp"; // Set the desired service type
    /**
     * Discovery reports the type with a trailing dot, so found services are compared against
     * "_presence._tcp." rather than the registration form.
     */
    private final String serviceTypeForSearch = serviceType + "."; // Service type as reported by discovery
    private NsdManager nsdManager;

    /**
     * Selects the role: most callbacks and both restart methods act only for one value of this
     * flag.
     */
    public boolean isGroupCreator = false;

    private NsdManager.RegistrationListener registrationListener;

    private NsdManager.DiscoveryListener discoveryListener;

    /**
     * Resolved services keyed by the user name hash field; every access runs while holding this
     * helper's monitor.
     */
    private ArrayList<NsdServiceInfo> discoveredServices = new ArrayList<>();

    /**
     * Both listeners are built once and reused, because NsdManager identifies a registration or a
     * discovery by its listener object when it is later unregistered or stopped.
     */
    public NsdHelper() {

        registrationListener = new NsdManager.RegistrationListener() {
            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.e(TAG, "onRegistrationFailed() called with: serviceInfo = [" + serviceInfo.toString() + "], errorCode = [" + errorCode + "]");
            }

            @Override
            public void onServiceRegistered(NsdServiceInfo serviceInfo) {
                // Save the service name. Android may have changed it.
                serviceName = serviceInfo.getServiceName();
                Log.d(TAG, "onServiceRegistered() called with: NsdServiceInfo = [" + serviceInfo.toString() + "]");

                // Only a host starts the game server, and only after its service is advertised.
                if (isGroupCreator) {
                    HomeScreen.serverThread = new ServerThread(GameUtils.activity);
                    HomeScreen.serverThread.start();
                }
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
                Log.e(TAG, "onServiceUnregistered() called with: serviceInfo = [" + serviceInfo.toString() + "]");
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.e(TAG, "onUnregistrationFailed() called with: serviceInfo = [" + serviceInfo.toString() + "], errorCode = [" + errorCode + "]");
            }
        };

        discoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onDiscoveryStarted(String regType) {
                Log.d(TAG, "onDiscoveryStarted() called with: regType = [" + regType + "]");
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {

                if (service == null) {
                    return;
                }

                // A host never joins another game, so it ignores everything it finds.
                if (isGroupCreator) {
                    return; //Return from this function
                }

                if (!service.getServiceType().contentEquals(serviceTypeForSearch)) {
                    // CHECK SERVICE DOES NOT BELONG TO US
                    Log.d(TAG, "onServiceFound: NOT FOR OUR USE=>!service.getServiceType().contentEquals(SERVICE_REG_TYPE_FOR_SEARCH)");
                } else if (service.getServiceName().contentEquals(getServiceName())) {
                    // CHECK SERVICE IS NOT THE CURRENT DEVICE
                    Log.d(TAG, "onServiceFound: NOT FOR OUR USE=>service.getServiceName().contentEquals(SERVICE_INSTANCE)");
                } else if (service.getServiceName().matches(".*%2%false%2%[^%]*%2%[^%]*")) {
                    // The flag is the third field from the end: a user name holding "false" is
                    // no reason to skip a host.
                    Log.d(TAG, "onServiceFound: NOT FOR OUR USE=>service.getServiceName().contains(\"false\")");
                    // MAKE SURE SERVER IS AVAILABLE
                } else { // Service found
                    // Only entries of our type, not named as this device and not flagged as
                    // non-hosts get here; the resolved result is stored later in
                    // onServiceResolved, not here.
                    Log.d(TAG, "onServiceFound: This is Client:=>DATA:" + service.toString());
                    resolveService(service);

                }

            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {

                if (isGroupCreator)
                    return;

                boolean isDeleted = false;

                Log.e(TAG, "onServiceLost() called with: service = [" + service.toString() + "]");

                // A lost entry carries no resolved host, so it is matched to stored entries by the
                // hash field of its name; a name without that field gives null and the loop
                // removes nothing.
                String lostHash = userNameHashOf(service);
                synchronized (NsdHelper.this) { // reset and notifyDeviceListChanged use the list on other threads
                    for (int i = 0; lostHash != null && i < discoveredServices.size(); i++) {
                        if (lostHash.equals(userNameHashOf(discoveredServices.get(i)))) {
                            discoveredServices.remove(i);
                            isDeleted = true;
                        }
                    }
                }

                // A broadcast is sent only when the list actually changed.
                if (isDeleted) {
                    Log.e(TAG, "onServiceLost: Device deleted=>");
                    notifyDeviceListChanged();
                } else {
                    Log.e(TAG, "onServiceLost: Failed to Delete=>");
                }
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                if (isGroupCreator)
                    return; //Return from this function
                if (serviceType != null) {
                    Log.e(TAG, "onStartDiscoveryFailed() called with: serviceType = [" + serviceType + "], errorCode = [" + errorCode + "]");
                }
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                if (isGroupCreator) {
                    return;
                } else if (serviceType != null) {
                    Log.e(TAG, "onDiscoveryStopped() called with: serviceType = [" + serviceType + "]");
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                if (isGroupCreator)
                    return; //Return from this function
                if (serviceType != null) {
                    Log.e(TAG, "onStopDiscoveryFailed() called with: serviceType = [" + serviceType + "], errorCode = [" + errorCode + "]");
                }
            }
        };

        if (discoveredServices != null) {
            discoveredServices.clear();
        }
    }

    static String getServiceName() {
        return serviceName;
    }

    // Returns the user name hash field of a service name, or null if the name does not have it
    private static String userNameHashOf(NsdServiceInfo info) {
        String name = info.getServiceName();
        if (name == null)
            return null;
        String[] parts = name.split("%2%");
        return parts.length > 4 ? parts[4] : null;
    }

    @SuppressLint("StaticFieldLeak")
    private synchronized void notifyDeviceListChanged() {

        if (isGroupCreator)
            return;

        if (discoveredServices == null)
            return;

        Log.d(TAG, "doOnDeviceListChange: devices=>" + discoveredServices.size() + "=>" + discoveredServices.toString());

        ArrayList<WifiP2pDevice> filteredDeviceList = new ArrayList<WifiP2pDevice>();

        for (int i = 0; i < discoveredServices.size(); i++) {

            try {

                String name = discoveredServices.get(i).getServiceName();
                String[] nameArray = name.split("%2%");
                // Boolean.valueOf is true only for "true" in any case, so entries whose flag field
                // holds anything else are left out of the list.
                boolean isGroupCreator = Boolean.valueOf(nameArray[2]);
                if (isGroupCreator) {

                    WifiP2pDevice device = new WifiP2pDevice();
                    // Rebuilds user name, flag and port, e.g. "Ann%2%true%2%5000", so receivers
                    // can read the host's port from the device name.
                    device.deviceName = nameArray[1] + "%2%" + nameArray[2] + "%2%" + nameArray[3];
                    device.deviceAddress = discoveredServices.get(i).getHost().getHostAddress();

                    filteredDeviceList.add(device);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        // Sent even when the list is empty, as after reset(), so listeners see that no hosts
        // remain.
        Intent intent = new Intent("big2_lib_dorlario_on_filtered_device_available");
        intent.putExtra("data", filteredDeviceList);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

    }

    /**
     * Binding to port 0 lets the system choose an unused port; the socket is closed at once, so
     * the port is only known to be free at that moment. On IOException the previous localPort,
     * 8080 at first, is returned.
     */
    private synchronized int findFreePort() {
        // Update localPort with the next available port
        try {
            ServerSocket socket = new ServerSocket(0);
            localPort = socket.getLocalPort();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return localPort;
    }

    /**
     * The activity is replaced on every call, even when the instance already exists.
     */
    public static synchronized NsdHelper getInstance(Activity activity) {
        NsdHelper.activity = activity;
        if (instance == null)
            instance = new NsdHelper();
        return instance;
    }

    // Format: prefix, user name, group creator flag, port, user name hash
    private synchronized String buildServiceName() {
        return "_Big2%2%" + GamePreferences.getUserNameDefault()
                + "%2%" + isGroupCreator + "%2%" + localPort + "%2%"
                + GamePreferences.getUserNameDefault().hashCode();
    }

    /**
     * The empty list is broadcast before stop() clears the manager and the singleton, so the
     * receiver sees the cleared list.
     */
    public synchronized void reset() {
        if (discoveredServices != null) {
            discoveredServices.clear();
        }
        notifyDeviceListChanged();
        stop();
    }

    public synchronized void start(Activity activity, boolean isGroupCreator) {

        // Set before the restart calls, because each of them checks this flag and only one of them
        // does anything for a given role.
        this.isGroupCreator = isGroupCreator;
        nsdManager = (NsdManager) activity.getApplicationContext().getSystemService(Context.NSD_SERVICE);

        try {

            if (nsdManager != null) {

                restartRegistration(true);
                restartDiscovery(true);

            } else {
                Toast.makeText(activity, "NULL NSD MANAGER", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "NULL NSD MANAGER=>isGroupCreator?" + this.isGroupCreator);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "RegisterService: e=>" + e.toString());
        }


    }

    /**
     * A new ResolveListener is made for each call, so separate services can be resolved with
     * separate listeners.
     */
    public synchronized void resolveService(NsdServiceInfo service) {

        if (nsdManager != null) {
            NsdManager.ResolveListener resolveListener = new NsdManager.ResolveListener() {
                @Override
                public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {

                    Log.e(TAG, "onResolveFailed() called with: serviceInfo = [" + serviceInfo.toString() + "], errorCode = [" + errorCode + "]");

                    switch (errorCode) {
                        // The same service is resolved again right away through resolveService,
                        // with no retry limit; other error codes drop the service.
                        case NsdManager.FAILURE_ALREADY_ACTIVE:
                            Log.e(TAG, "FAILURE_ALREADY_ACTIVE");
                            resolveService(serviceInfo);
                            break;
                        case NsdManager.FAILURE_INTERNAL_ERROR:
                            Log.e(TAG, "FAILURE_INTERNAL_ERROR");
                            break;
                        case NsdManager.FAILURE_MAX_LIMIT:
                            Log.e(TAG, "FAILURE_MAX_LIMIT");
                            break;
                    }

                }

                @Override
                public void onServiceResolved(NsdServiceInfo serviceInfo) {

                    Log.d(TAG, "onServiceResolved() called with: serviceInfo = [" + serviceInfo.toString() + "]");

                    // Keying by the user name hash keeps one entry per user, so a host that
                    // re-registers, e.g. on a new port, replaces its older entry.
                    String resolvedHash = userNameHashOf(serviceInfo);
                    if (resolvedHash == null) {
                        Log.d(TAG, "onServiceResolved: NOT FOR OUR USE=>unexpected service name format");
                        return;
                    }

                    int deletedItem = -1;
                    boolean isDeleted = false;
                    synchronized (NsdHelper.this) { // as in onServiceLost
                        for (int i = 0; i < discoveredServices.size(); i++) {
                            if (resolvedHash.equals(userNameHashOf(discoveredServices.get(i)))) {
                                deletedItem = i;
                                isDeleted = true;
                                break;
                            }
                        }

                        if (isDeleted) {
                            Log.d(TAG, "onServiceResolved: deleted Device : " + deletedItem);
                            discoveredServices.remove(deletedItem);
                        }
                        // The fresh entry is appended whether or not an older one was removed.
                        discoveredServices.add(serviceInfo);
                    }

                    notifyDeviceListChanged();
                }
            };
            nsdManager.resolveService(service, resolveListener);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void restartDiscovery(boolean restartDiscovery) {

        if (!isGroupCreator) {

            try {
                if (nsdManager != null)
                    nsdManager.stopServiceDiscovery(discoveryListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (restartDiscovery) {

                try {
                    if (nsdManager != null)
                        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void restartRegistration(boolean restartRegistration) {

        if (isGroupCreator) {

            try {
                nsdManager.unregisterService(registrationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (restartRegistration) {

                try {
                    NsdServiceInfo serviceInfo = new NsdServiceInfo();
                    serviceInfo.setServiceType(serviceType);
                    // The port must be chosen before buildServiceName runs, so the advertised name
                    // holds the same port that is registered.
                    serviceInfo.setPort(findFreePort()); // Set the port number
                    serviceInfo.setServiceName(buildServiceName());


                    if (nsdManager != null) {
                        try {
                            nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void stop() {
        if (nsdManager != null) {
            restartRegistration(false);
            restartDiscovery(false);

            // Cleared only after both restart calls, since they read the flag to decide what to
            // tear down.
            isGroupCreator = false;

            nsdManager = null;
            // Dropping the singleton means the next getInstance starts from a new helper with a
            // new, empty list.
            instance = null;
        }
    }

}
