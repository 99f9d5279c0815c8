package com.evnovo.xysdkhelper;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ainemo.sdk.otf.NemoSDK;

/**
 * The call screen LoginActivity opens once a call to a room number succeeds. It shows the meeting
 * number; hanging up ends the call and closes the screen. No video is rendered.
 */
public class XyCallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsh_activity_call);
        TextView tvNumber = findViewById(R.id.tv_xsh_call_number);
        tvNumber.setText(String.format("会议号：%s", getIntent().getStringExtra("number")));
        findViewById(R.id.btn_xsh_hangup).setOnClickListener(v -> {
            NemoSDK.getInstance().hangup();
            finish();
        });
    }
}
