package com.dormeza.gateballscoreboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen that opens the scoreboard after 3 seconds.
 */
public class introScreen extends AppCompatActivity {
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.i("tag", ">>>>>>>>");

                Intent intent = new Intent(getApplicationContext(), ScoreBoardActivity.class);

                startActivity(intent);
                // finish removes the splash so Back does not return to it.
                finish();
            }
        };

        timer = new Timer();
        // The delay is 3000 ms. The Timer is cancelled when the splash is destroyed, so Back or a
        // turn of the device during the splash does not open a second or unwanted scoreboard.
        timer.schedule(task, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
