package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: keeps the options it is given; the
 * stand-in client reports the same place whatever they are.
 */
public class LocationClientOption {
    private boolean openGps;
    private String serviceName;
    private String addrType;
    private int priority;
    private boolean ignoreKillProcess;
    private boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void disableCache(boolean cacheDisabled) {
        this.cacheDisabled = cacheDisabled;
    }
}
