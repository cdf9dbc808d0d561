package com.zensanor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.navigation.MenuItems;
import com.zensanor.tenant_login.LoginActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

// Launcher: builds the FusionModel from the settings file shipped in the app and opens the login screen
public class SplashActivity extends Activity {

    public static final String SETTINGS_FILE = "settings.json";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read the settings file from the assets
        JsonObject settings;
        try {
            Reader reader = new InputStreamReader(getAssets().open(SETTINGS_FILE), "UTF-8");
            settings = new JsonParser().parse(reader).getAsJsonObject();
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + SETTINGS_FILE, e);
        }

        // Colors, login, sidebar, event information and home page appearance
        Gson gson = new Gson();
        FusionModel model = gson.fromJson(settings, FusionModel.class);

        // Quick links and side navigation items come from the same file
        MenuItems menuItems = gson.fromJson(settings, MenuItems.class);
        model.getHomepageConfig().setQuicklinkItems(menuItems.getHomeNavigationItems());
        model.getSidebarConfig().setNavigationItemList(menuItems.getSideNavigationItems());

        // Open the login screen
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("EXTRA_FUSION_MODEL", model);
        startActivity(intent);
        finish();
    }
}
