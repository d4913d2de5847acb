package com.oa.eastfirst.support;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MachineListCallback implements Callback<List<String>> {
    final MachineListManager owner;

    MachineListCallback(MachineListManager owner) {
        this.owner = owner;
    }

    /**
     * A null or empty body on a successful response still marks the list loaded and saves it empty,
     * which then allows every device. On failure or an error status loaded stays false, so the next
     * check asks again.
     */
    @Override
    public void onResponse(Call<List<String>> call, Response<List<String>> response) {
        if (!response.isSuccessful()) {
            return;
        }
        owner.loaded = true;
        owner.machineList.clear();
        List<String> machines = response.body();
        if (machines != null && machines.size() > 0) {
            owner.machineList.addAll(machines);
        }
        owner.saveMachines();
    }

    @Override
    public void onFailure(Call<List<String>> call, Throwable t) {}
}
