// Stand-in for Huawei Mobile Services' instance id: HMS is not on this device, so no AAID is issued.
package com.huawei.hms.aaid;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public Task<AAIDResult> getAAID() {
        return Tasks.forException(new Exception("HMS core not installed"));
    }

    public interface AAIDResult {
        String getId();
    }
}
