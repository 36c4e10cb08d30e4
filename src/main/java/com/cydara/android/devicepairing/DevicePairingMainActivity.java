package com.cydara.android.devicepairing;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cydara.android.devicepairing.fragments.MasterDeviceManagementFragment;
import com.cydara.android.devicepairing.fragments.SlaveSearchPairingFragment;
import com.cydara.devicepairing.shared_lib.singletons.VolleySingleton;

/**
 * Host of the pairing screens, started with the action com.cydara.android.devicepairing.MAIN.
 * The extra "action" picks the first screen: "slave" pairs this device to another one, anything
 * else ("device_management") manages the devices paired to this account. The extra "env" picks
 * the server, as in the account library.
 */
public class DevicePairingMainActivity extends AppCompatActivity {

    private static final String DOMAIN_PROD = "https://api.backend.example/";
    private static String sDomain = DOMAIN_PROD;

    /**
     * The base URL of the pairing API, ending with '/'. The system property mytv.server, when set,
     * points it at that server under /pairing/.
     */
    public static String getDOMAIN() {
        String server = System.getProperty("mytv.server");
        if (!TextUtils.isEmpty(server)) {
            return server.replaceAll("/+$", "") + "/pairing/";
        }
        return sDomain;
    }

    private static void setEnvironment(String env) {
        if ("qa".equals(env)) {
            sDomain = "https://api.qa.backend.example/";
        } else if ("sit".equals(env)) {
            sDomain = "http://api.sit.backend.example/";
        } else if ("prod".equals(env)) {
            sDomain = DOMAIN_PROD;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_pairing_main);
        VolleySingleton.init(this);
        setEnvironment(getIntent().getStringExtra("env"));

        if (savedInstanceState == null) {
            Fragment first = "slave".equals(getIntent().getStringExtra("action"))
                    ? SlaveSearchPairingFragment.newInstance()
                    : MasterDeviceManagementFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, first).commit();
        }
    }
}
