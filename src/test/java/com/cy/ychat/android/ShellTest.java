/*
 * Launches the app as the launcher would, after checking that the manifest resolves its launcher
 * intent to MainActivity. It then checks the three tab labels and that each tab click brings its
 * own content into view. The second test stays logged out and checks that two Me entries each open
 * the welcome screen, whose login and register buttons open their own screens.
 */
package com.cy.ychat.android;

import android.content.Intent;

import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.activity.account.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.next;
import static com.cy.ychat.android.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** S1 and S2: the start screen and the logged-out Me entries. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private MainActivity start() {
        // The in-process server is started first so that requests the main screen sends on launch
        // get answers.
        AppHost.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppHost.context().getPackageName());
        // A different launcher activity in the manifest fails the assertion below before anything
        // is launched.
        String name = AppHost.context().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), name);
        return AppHost.launch(MainActivity.class, launcher);
    }

    @Test
    public void startShowsHomeContactsAndMeTabs() {
        MainActivity main = start();
        assertEquals("首页", text(main, R.id.tv_tab_home));
        assertEquals("通讯录", text(main, R.id.tv_tab_contacts));
        assertEquals("我的", text(main, R.id.tv_tab_me));
        // The home grid is visible before any tab is clicked, so home is the tab shown at start.
        assertTrue(main.findViewById(R.id.gridView).isShown());
        click(main, R.id.tv_tab_contacts);
        assertTrue(main.findViewById(R.id.lv_friends).isShown());
        click(main, R.id.tv_tab_me);
        assertTrue(main.findViewById(R.id.flyt_wallet).isShown());
        // The grid is hidden once the Me tab shows, so tabs swap their content instead of stacking
        // it.
        assertFalse(main.findViewById(R.id.gridView).isShown());
    }

    @Test
    public void loggedOutMeEntryOpensWelcomeWhichLeadsToLoginAndRegister() {
        MainActivity main = start();
        click(main, R.id.tv_tab_me);
        click(main, R.id.flyt_wallet);
        WelcomeActivity welcome = next(main, WelcomeActivity.class);
        click(welcome, R.id.tv_login);
        next(welcome, LoginActivity.class);
        // The same main activity is used again: a second Me entry, still logged out, also leads to
        // the welcome screen.
        click(main, R.id.flyt_order);
        welcome = next(main, WelcomeActivity.class);
        click(welcome, R.id.tv_register);
        next(welcome, RegisterActivity.class);
    }
}
