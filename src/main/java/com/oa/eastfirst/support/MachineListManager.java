/*
 * Decides whether the current device may proceed, using a list of device IDs that is fetched from
 * the server and cached on disk under the directory path from HashUtil.getCacheDir. The
 * constructor loads the cached list. isMachineAllowed asks the server again on each call until a
 * reply arrives, and MachineListCallback then fills machineList, sets loaded and saves the list.
 */
package com.oa.eastfirst.support;

import android.content.Context;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.http.api.ApiService;
import com.oa.eastfirst.http.api.RetrofitClient;
import com.oa.eastfirst.util.DeviceUtil;
import com.cyralin.common.utils.HashUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 根据服务器下发的机器列表判断当前设备
 * */
public class MachineListManager {

    private static MachineListManager instance;
    /**
     * Shared with MachineListCallback, which replaces its contents on each successful reply.
     */
    ArrayList<String> machineList;
    boolean loaded = false;
    private String machineId;
    private Context context;

    public static MachineListManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MachineListManager.class) {
                if (instance == null) {
                    instance = new MachineListManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void requestMachines() {
        ApiService service = RetrofitClient.create2(ApiService.class);
        Call<List<String>> call = service.fetchStringList(ApiUrls.machineFilterUrl);
        call.enqueue(new MachineListCallback(this));
    }

    final void saveMachines() {
        ObjectFileStore.saveObject(context, machineList, machineId, "machine_list");
    }

    private void loadMachines() {
        try {
            ArrayList<String> temp = (ArrayList<String>) ObjectFileStore.loadObject(context, machineId, "machine_list");
            machineList.clear();
            if (temp != null && temp.size() > 0) {
                machineList.addAll(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MachineListManager(Context context) {
        this.context = context;
        machineList = new ArrayList<>();
        String temp = HashUtil.getCacheDir(this.context);
        if (temp != null) {
            machineId = temp;
        }
        loadMachines();
    }

    public boolean isMachineAllowed() {
        // The list works as a block list. For example, not loaded with an empty list gives false,
        // and loaded with an empty list gives true. With list [a, b], device b or a null ID gives
        // false and device c gives true, whether loaded or not.
        boolean result = true;
        String deviceId = DeviceUtil.getDeviceId();
        if (!loaded) {
            requestMachines();
        }
        if (machineList.size() == 0) {
            if (!loaded) {
                result = false;
            }
        }
        else if (deviceId == null || machineList.contains(deviceId)) {
            result = false;
        }
        return result;
    }
}
