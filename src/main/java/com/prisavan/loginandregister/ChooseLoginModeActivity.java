package com.prisavan.loginandregister;

// Stand-in for the sign-in screen: sign-in is a service that is not rebuilt here. Its one button
// signs in a user kept on this device and opens MainActivity.

import android.content.Intent;
import android.os.Bundle;

import com.cloudquestionbank_institute.R;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.utils.PrefsHelper;

import java.util.UUID;

public class ChooseLoginModeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_login_mode);
        findViewById(R.id.login_btn).setOnClickListener(v -> {
            new PrefsHelper(context, null, MODE_PRIVATE).edit().putString("uid", "10001")
                    .putString("sessionid", UUID.randomUUID().toString()).putString("nickname", "本机用户")
                    .putString("username", "local_user").putBoolean("login_state", true).apply();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
