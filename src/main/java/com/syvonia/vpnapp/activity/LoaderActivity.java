package com.syvonia.vpnapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvonia.vpnapp.model.AppData;

/**
 * Loads the server list into the app's data, then opens a fresh HomeActivity.
 */
public class LoaderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppData.getInstance().load(this);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
