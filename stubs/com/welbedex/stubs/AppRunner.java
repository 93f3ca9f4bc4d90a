package com.welbedex.stubs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app runner: starts an app here, where Robolectric stands in for the phone, against the
 * stand-in server, and performs steps as its user would. Run outside the normal test run:
 *   mvn -q test -Dtest=AppRunner [-Dapp=com.tellaza.zgh5.tanggu.MainActivity] [-Dsteps='click:view4name;type:username=cx1;back;wait:3000']
 * After each step it prints the texts of the showing windows and any new toast.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        String app = System.getProperty("app", "com.demo.cx.MainActivity");
        try (AppDriver driver = new AppDriver(Class.forName(app).asSubclass(Activity.class))) {
            driver.settle();
            show(driver, "start " + app);
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                String arg = step.substring(step.indexOf(':') + 1);
                if (step.startsWith("click:")) {
                    driver.click(arg);
                } else if (step.startsWith("type:")) {
                    driver.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                } else if (step.equals("back")) {
                    driver.back();
                } else if (step.startsWith("wait:")) {
                    driver.waitMs(Long.parseLong(arg));
                } else {
                    throw new IllegalArgumentException("unknown step " + step);
                }
                driver.settle();
                show(driver, step);
            }
        }
    }

    private static void show(AppDriver driver, String step) {
        System.out.println("== " + step);
        System.out.print(driver.dump());
        String toast = driver.newToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
    }
}
