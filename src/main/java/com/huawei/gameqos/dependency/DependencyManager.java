package com.huawei.gameqos.dependency;

import android.content.Context;

import com.huawei.gameqos.QosService;
import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.location.LocationManager2;
import com.huawei.logging.Logger2;
import com.huawei.phoneinfo.PhoneInfo2;
import com.huawei.radio.info.RadioRfInfo;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manages dependency data collection and caching for QoS operations.
 * This class handles:
 * - Device information collection (CPU, memory, OS, IP, model)
 * - Location information collection
 * - Radio information collection (cell ID, signal strength, network type)
 * - Caching of dependency data to avoid frequent collection
 * - Thread-safe data fetching with TTL-based cache invalidation
 * 
 * The manager uses a semaphore for thread safety and observers for
 * asynchronous data collection from various system services.
 */
public class DependencyManager implements QosService {
    /** Logger tag for debugging */
    private static final String LOG_TAG = "di-man";

    /** Timeout in seconds */
    private static final int TIMEOUT_SECONDS = 30;

    /** Cache TTL in milliseconds (1 second) */
    public static final double CACHE_TTL_MS = (double) TimeUnit.SECONDS.toMillis(1);

    /** Semaphore for thread-safe access to data fetching */
    private final Semaphore fetchSemaphore;

    /** Current dependency model being built */
    private DependencyModel dependencyModel;

    /** Observer for location data updates */
    private Observer locationObserver;

    /** Observer for radio data updates */
    private Observer radioObserver;

    /** RadioRfInfo instance for collecting radio info */
    private RadioRfInfo radioMonitor;

    /** LocationManager instance for collecting location info */
    private LocationManager2 locationMonitor;

    /** Observer for device info updates */
    private Observer deviceObserver;

    /** PhoneInfo instance for collecting device info */
    private PhoneInfo2 deviceMonitor;

    /** Game QoS context providing the Android context */
    private GameQosContext contextProvider;

    /* Lock from which the conditions are created */
    private ReentrantLock lock;
    
    /* Flag indicating if device info collection is complete */
    private AtomicBoolean deviceDone = new AtomicBoolean(true);
    
    /* Flag indicating if radio info collection is complete */
    private AtomicBoolean radioDone = new AtomicBoolean(true);
    
    /* Flag indicating if location info collection is complete */
    private AtomicBoolean locationDone = new AtomicBoolean(true);
    
    /* Flag indicating if device info is needed */
    private AtomicBoolean wantDevice = new AtomicBoolean(true);
    
    /* Flag indicating if radio info is needed */
    private AtomicBoolean wantRadio = new AtomicBoolean(true);
    
    /* Flag indicating if location info is needed */
    private AtomicBoolean wantLocation = new AtomicBoolean(true);
    
    /* Timestamp of the last data fetch for cache TTL */
    private long lastFetchTime;

    /* Cached dependency model, reused within CACHE_TTL_MS */
    private DependencyModel cachedModel;

    /* Condition created from the lock (unused) */
    private final Condition finishedCondition;

    /* Condition created from the lock (unused) */
    private final Condition idleCondition;



    /**
     * Creates a new DependencyManager with the specified context provider.
     *
     * @param provider
     *                The QoS context provider for accessing system services.
     */
    public DependencyManager(GameQosContext provider) {
        // Fair semaphore with one permit: only one fetch collects at a time, and blocked callers
        // enter in arrival order.
        contextProvider = provider;
        lock = new ReentrantLock();
        fetchSemaphore = new Semaphore(1, true);
        finishedCondition = lock.newCondition();
        idleCondition = lock.newCondition();
        // Monitors are created only when a context exists; otherwise they stay null and every
        // later start, stop and addObserver on them is skipped.
        initDependencies();
    }

    /**
     * Removes the device, location and radio observers from their monitors.
     */
    private void unsubscribeAll() {
        Logger2.debug(LOG_TAG, "unsubscribeDependencies");

        // Each field holds the observer made by the latest createObservers call that wanted that
        // source, so this may remove an observer from an earlier fetch.
        if (deviceObserver != null) {
            deviceMonitor.deleteObserver(deviceObserver);
        }

        if (locationObserver != null) {
            locationMonitor.deleteObserver(locationObserver);
        }

        if (radioObserver != null) {
            radioMonitor.deleteObserver(radioObserver);
        }
    }

    /**
     * Creates observers for device, location, and radio data collection.
     * Each observer:
     * - Receives data updates from respective services
     * - Updates the dependency model with received data
     * - Cleans itself up after data is received
     * - Stops the data collector after completion
     * Observers are created based on
     * the wantDevice, wantLocation, and wantRadio flags.
     */
    private void createObservers() {
        if (wantDevice.get()) {
            // Runs on whatever thread the monitor notifies from, not the thread waiting in
            // fetchModel.
            deviceObserver = new Observer() {

                @Override
                public void update(Observable observable, Object value) {
                    Logger2.debug(LOG_TAG,
                            "come back phone info " + Thread.currentThread().getName());
                    Logger2.debug(LOG_TAG, "come back phone info " + value);
                    // Writes into the model of the fetch in progress, read from the field when the
                    // callback runs; the value must be a String or the cast throws.
                    if (dependencyModel != null) {
                        dependencyModel.setDeviceJson((String) value);
                    }
                    // Detaching and stopping after the first delivery means each fetch takes one
                    // result per source.
                    deviceMonitor.deleteObserver(deviceObserver);
                    deviceMonitor.stop();
                    // The flag is set before the check so that the last source to report is the
                    // one that wakes the waiting fetch.
                    deviceDone.set(true);
                    notifyIfFinished();
                }
            };
        } else{
            // A source that is not requested counts as done from the start so it cannot hold back
            // the wake-up.
            deviceDone.set(true);
        }

        if (wantLocation.get()) {
            locationObserver = new Observer() {

                @Override
                public void update(Observable observable, Object data) {
                    Logger2.debug(LOG_TAG,
                            "come back location info " + Thread.currentThread().getName());
                    Logger2.debug(LOG_TAG, "come back location info: " + data);
                    if (dependencyModel != null) {
                        dependencyModel.setLocationJson((String) data);
                    }
                    locationMonitor.deleteObserver(locationObserver);
                    locationMonitor.stop();
                    locationDone.set(true);
                    notifyIfFinished();
                }

            };
        } else{
            locationDone.set(true);
        }

        if (wantRadio.get()) {
            radioObserver = new Observer() {

                @Override
                public void update(Observable observable, Object data) {
                    Logger2.debug(LOG_TAG,
                            "come back radio info " + Thread.currentThread().getName());
                    Logger2.debug(LOG_TAG, "come back radio info " + data);
                    radioMonitor.deleteObserver(radioObserver);
                    if (dependencyModel != null) {
                        dependencyModel.setRadioJson((String) data);
                    }
                    radioMonitor.deleteObserver(this);
                    radioMonitor.stop();
                    radioDone.set(true);
                    notifyIfFinished();
                }
            };
        } else{
            radioDone.set(true);
        }
    }

    /**
     * Stops the dependency manager and all its components.
     * - Unsubscribes from all system notifications
     * - Stops all data collection tasks
     * - Resets completion flags
     * - Synchronized to ensure thread safety
     */
    private void stopManager() {
        // Same monitor as initDependencies, so teardown does not overlap it.
        synchronized (this) {
            Logger2.debug(LOG_TAG, "dependency manager stop");

            unsubscribeAll();
            if (deviceMonitor != null) {
                deviceMonitor.stop();
            }

            if (locationMonitor != null) {
                locationMonitor.stop();
            }

            if (radioMonitor != null) {
                radioMonitor.stop();
            }
            // Leaves all sources marked done, the idle state, after every fetch or interruption.
            deviceDone.set(true);
            radioDone.set(true);
            locationDone.set(true);
        }
    }

    /**
     * Checks if the device, radio and location collections are all marked done.
     * Collections that were not requested are marked done up front.
     *
     * @return true if all completion flags are set, false otherwise
     */
    private boolean isSubscriptionFinished() {
        return deviceDone.get() && radioDone.get() && locationDone.get();
    }

    /**
     * Notifies the dependency model if all data collection tasks have completed.
     * Uses synchronization to ensure thread-safe notification of waiting threads.
     */
    private void notifyIfFinished() {
        if (isSubscriptionFinished()) {
            Logger2.debug(LOG_TAG, Thread.currentThread().getName() + " isSubscriptionFinished");
            // notify needs the model's monitor. fetchModel holds it from startSubscriptions until
            // wait() releases it, so a callback arriving during start blocks here and its notify
            // cannot be lost.
            synchronized (dependencyModel) {
                dependencyModel.notify();
            }
        }
    }

    /**
     * Starts subscriptions to various system services for data collection.
     * Configures and starts monitors based on what data is needed:
     * - Device info (CPU, memory, OS, IP, model)
     * - Location info (GPS coordinates)
     * - Radio info (cell ID, signal strength)
     * Each monitor is only started if its corresponding want* flag is true.
     */
    private void startSubscriptions() {
        // Observers are attached before any monitor starts, so an immediate first delivery is not
        // missed.
        prepareSubscriptions();

        if (wantDevice.get()) {
            // Cleared before start: if cleared after, a fast callback's true would be overwritten
            // and the fetch would never wake.
            deviceDone.set(false);
            if (deviceMonitor != null) {
                deviceMonitor.start(getContext(), null, null);

            }
        } else {
            deviceDone.set(true);
        }

        if (wantLocation.get()) {
            locationDone.set(false);
            if (locationMonitor != null) {
                locationMonitor.start(getContext(), null, null);
            }
        } else {
            locationDone.set(true);
        }

        if (wantRadio.get()) {
            radioDone.set(false);
            if (radioMonitor != null) {
                radioMonitor.start(getContext(), null, null);
            }
        } else {
            radioDone.set(true);
        }

    }

    /**
     * Prepares for new subscriptions by:
     * - Resetting all completion flags
     * - Creating new observers
     * - Adding observers to their respective monitors
     */
    private void prepareSubscriptions() {
        // All flags go false first; createObservers then sets unrequested sources back to true.
        deviceDone.set(false);
        radioDone.set(false);
        locationDone.set(false);
        createObservers();

        // No observer is attached when the monitor is null, such as when there was no context at
        // construction.
        if (deviceMonitor != null && deviceObserver != null)
            deviceMonitor.addObserver(deviceObserver);

        if (locationMonitor != null && locationObserver != null)
            locationMonitor.addObserver(locationObserver);

        if (radioMonitor != null && radioObserver != null)
            radioMonitor.addObserver(radioObserver);
    }

    /**
     * Gets the current application context from the context provider.
     *
     * @return The application context, or null if context is not available
     */
    private Context getContext() {
        return contextProvider != null ? contextProvider.getContext() : null;
    }

    /**
     * Initializes the dependency manager components if context is available.
     * Synchronized to ensure thread-safe initialization.
     */
    private void initDependencies() {
        // Runs once, from the constructor; monitors are never recreated later.
        if (getContext() != null) {
            synchronized (this) {
                deviceMonitor = PhoneInfo2.startTimer();
                locationMonitor = LocationManager2.getInstance();
                radioMonitor = RadioRfInfo.startTimer();
            }
        }
    }

    /**
     * Gets all dependency information (device, radio, and location).
     * Thread safety comes from the semaphore in fetchModel.
     *
     * @return The dependency model containing all the collected information
     */
    public DependencyModel getAllInfo() {
        // Like the partial getters below, relies on the semaphore in fetchModel alone.
        return fetchModel(true, true, true);
    }
    
    /**
     * Gets device information only.
     *
     * @return The dependency model with device information only
     */
    public DependencyModel getDeviceModel() {
        return fetchModel(true, false, false);
    }
    
    /**
     * Gets radio information only.
     *
     * @return The dependency model with radio information only
     */
    public DependencyModel getRadioModel() {
        return fetchModel(false, true, false);
    }
    
    /**
     * Gets location information only.
     *
     * @return The dependency model with location information only
     */
    public DependencyModel getLocationModel() {
        return fetchModel(false, false, true);
    }

    /**
     * Fetches the dependency model with the specified information.
     * This method:
     * - First checks if cached data is still valid
     * - Acquires a semaphore for thread safety if new data is needed
     * - Starts data collection from requested sources
     * - Waits until all requested data has been collected, or TIMEOUT_SECONDS have passed
     * - Cleans up resources after collection
     * - Updates the cache if all three kinds of data were requested
     *
     * @param wantDevice
     *                true to include device information
     * @param wantRadio
     *                true to include radio information
     * @param wantLocation
     *                true to include location information
     * @return The dependency model with the requested information
     */
    private DependencyModel fetchModel(boolean wantDevice, boolean wantRadio, boolean wantLocation) {
        if (wantDevice && wantRadio && wantLocation) {
            Logger2.debug(LOG_TAG, " get all information");
        }

        long now = System.currentTimeMillis();
        /* Check if cached data is still valid within TTL */
        if (lastFetchTime == 0) {
            // The first call only records the time, so the cache is never read on it.
            lastFetchTime = System.currentTimeMillis();
        } else {
            double diff = now - lastFetchTime;
            // Example: previous fetch at 10,000 ms, call at 10,800 gives diff 800 ≤ 1000 and
            // returns the cache; at 11,200 it refetches. Partial getters also get the cached full
            // model here, the same shared instance each time.
            if (diff <= CACHE_TTL_MS && cachedModel != null) {
                Logger2.debug(LOG_TAG, "return from cache");
                return cachedModel;
            }
        }
        // Updated on every uncached call, partial ones included, so a partial fetch also restarts
        // the TTL window.
        lastFetchTime = now;

        String threadName = Thread.currentThread().getName();
        boolean acquired = false;
        DependencyModel result;
        try {
            /* Acquire semaphore for thread safe fetching */
            fetchSemaphore.acquire();
            acquired = true;

            // A fresh model per fetch; observers read this field, so their data lands in it.
            dependencyModel = new DependencyModel();
            synchronized (dependencyModel) {
                Logger2.debug(LOG_TAG, "==============================================================");
                Logger2.debug(LOG_TAG, " get di model enter " + threadName + " [include device info " + wantDevice
                        + " ] [include radio info " + wantRadio + " ] [include location " + wantLocation + " ]");
                // Copied into the shared flags that createObservers and startSubscriptions read.
                this.wantDevice.set(wantDevice);
                this.wantRadio.set(wantRadio);
                this.wantLocation.set(wantLocation);

                /* Start data collection from all requested sources */
                startSubscriptions();
                /* Wait until all requested data has been collected or the timeout passes */
                dependencyModel.wait(TimeUnit.SECONDS.toMillis(TIMEOUT_SECONDS));
            }
            // Runs after the model's monitor is released, so monitors stop only once the wait has
            // ended.
            stopManager();
            Logger2.debug(LOG_TAG,
                    " get di model out  " + threadName + " duration = " + (System.currentTimeMillis() - lastFetchTime));
            Logger2.debug(LOG_TAG, "==============================================================");
            /* Update cache if all three kinds of data were requested */
            if (dependencyModel != null && wantDevice && wantLocation && wantRadio) {
                // Only a full fetch fills the cache; the copy keeps the cache separate from the
                // instance returned to this caller.
                cachedModel = dependencyModel.copy();
            }
        } catch (InterruptedException e) {
            // On interruption the monitors are stopped and the partly filled model is still
            // returned. A caller interrupted before it got the semaphore leaves the running
            // fetch's monitors alone.
            Logger2.debug(LOG_TAG, "time out exceptin" + threadName);
            if (acquired) {
                stopManager();
            }
        } finally {
            result = dependencyModel;
            /* Release the semaphore if it was acquired */
            if (acquired) {
                fetchSemaphore.release();
            }
        }

        return result;
    }

    /**
     * Gets the game QoS context provider.
     *
     * @return The game QoS context provider
     */
    public GameQosContext getContextProvider() {
        return contextProvider;
    }

    /**
     * Gets any cached dependency model (may be stale).
     *
     * @return The cached dependency model, or null if no cache is present
     */
    public DependencyModel getCachedModel() {
        // Null until the first full fetch completes; the shared cached instance is returned, not a
        // copy.
        return cachedModel;
    }
}
