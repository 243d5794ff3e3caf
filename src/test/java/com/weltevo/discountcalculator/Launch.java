package com.weltevo.discountcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app: MainActivity under Robolectric, its host here, through create, start and resume;
 * lets its main looper run past the consent and ad delays and prints what shows. Not a test:
 * the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity started");
        System.out.println("page: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("menu: " + shadowOf(activity.menuWebView).getLastLoadedUrl());
        System.out.println("overlay: " + shown(activity.findViewById(R.id.l)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("after 3 s, overlay: " + shown(activity.findViewById(R.id.l)));
        ViewGroup banner = activity.findViewById(R.id.a);
        System.out.println("banner: " + (banner.getChildCount() > 0 ? "placed" : "none"));
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
