/*
 * Hosts the screens as fragments in R.id.container, starting with the home screen and swapping in
 * the download screen on request.
 */
package com.selrelio.xvideodownload.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selrelio.xvideodownload.BrowserFragment;
import com.selrelio.xvideodownload.HomeFragment;
import com.selrelio.xvideodownload.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment that was shown, so adding here
        // again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    /**
     * Continues from the home screen to the download screen.
     */
    public void goNext() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new BrowserFragment()).commit();
    }
}
