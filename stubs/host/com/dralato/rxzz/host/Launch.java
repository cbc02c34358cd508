/*
 * Start command for the app on this machine (README: mvn -q test -Dtest=Launch): launches it
 * under Robolectric and prints what mainActivity's screen shows and the SDK init result.
 */
package com.dralato.rxzz.host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralato.rxzz.mainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        mainActivity main = AppHost.start();
        System.out.println("Screen of " + main.getClass().getName() + " at start:");
        print(main.getWindow().getDecorView(), "  ");
        AppHost.idle(3500);
        System.out.println("Screen after the logo and the SDK init:");
        print(main.getWindow().getDecorView(), "  ");
        Field flag = mainActivity.class.getDeclaredField("initSuccessFlg");
        flag.setAccessible(true);
        System.out.println("SDK init: " + (flag.getInt(main) == 1 ? "success" : "not done"));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() > 0) line += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) line += " (image shown)";
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
