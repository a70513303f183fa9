/*
 * Launches MainActivity under Robolectric and prints the loaded page URL, all on-screen texts in
 * order and the WebView user agent, for inspection only, since it asserts nothing.
 */
package com.myapp.app;

import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/** 在 Robolectric 里启动 MainActivity，打印屏幕内容：mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        // setup() takes the activity through its lifecycle up to visible, so the WebView has
        // loaded by the time it is printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("页面: " + shadowOf(activity.wrapper.webView).getLastLoadedUrl());
        System.out.println("标题栏、按钮: " + texts(activity.getWindow().getDecorView()));
        System.out.println("UserAgent: " + activity.wrapper.getUserAgent());
    }

    /** 屏幕上按顺序的全部文字（标题栏、按钮） */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the condition ends the loop for leaf views; the recursion is
        // depth-first, so a parent's text comes before its children's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
