/*
 * Robolectric tests that launch MainActivity, pick up the AgreementDialog it shows, and check its
 * window settings, the two styled links in its text, where those links lead, and what each button
 * writes and calls. Agreement state is read back from the "SpUtils" SharedPreferences file, and
 * listener callbacks are recorded in a shared string.
 */
package com.selrelin.weather.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrelin.weather.R;
import com.selrelin.weather.ui.activity.MainActivity;
import com.selrelin.weather.ui.activity.user.BrowserUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    /**
     * Preference key the dialog's buttons write: agree stores true and disagree stores false,
     * except in notice mode.
     */
    private static final String KEY = "is_confirm_user_agreement";

    private Activity activity;
    private AgreementDialog dialog;
    /**
     * Each callback appends its word, so comparing to "confirm" also fails if cancel ran too or
     * confirm ran twice.
     */
    private final StringBuilder calls = new StringBuilder();
    private final AgreementDialog.onDialogClickListener listener = new AgreementDialog.onDialogClickListener() {
        @Override
        public void onConfirm() {
            calls.append("confirm");
        }

        @Override
        public void onCancel() {
            calls.append("cancel");
        }
    };

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so by here onCreate has
        // already shown the dialog.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Same file the agreement flag is stored in, so tests can preset it and read back what the
     * buttons wrote.
     */
    private SharedPreferences prefs() {
        return activity.getApplicationContext().getSharedPreferences("SpUtils", Context.MODE_PRIVATE);
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
    }

    private CharSequence text(int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }

    @Test
    public void launcherShowsDialog() {
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dialogIsCentredFixedAndMarksBothTitles() {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(Gravity.CENTER, lp.gravity);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, lp.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, lp.height);
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        TextView content = dialog.findViewById(R.id.sa_content);
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        Spanned hint = (Spanned) content.getText();
        // Each title is six characters including the brackets, at 41 to 47 and 49 to 55, with two
        // characters between them.
        assertEquals("《用户协议》", hint.subSequence(41, 47).toString());
        assertEquals("《隐私政策》", hint.subSequence(49, 55).toString());
        for (int start : new int[] {41, 49}) {
            ClickableSpan[] links = hint.getSpans(start, start + 6, ClickableSpan.class);
            ForegroundColorSpan[] colours = hint.getSpans(start, start + 6, ForegroundColorSpan.class);
            assertEquals(start, hint.getSpanStart(links[0]));
            assertEquals(start + 6, hint.getSpanEnd(links[0]));
            assertEquals(start, hint.getSpanStart(colours[0]));
            assertEquals(start + 6, hint.getSpanEnd(colours[0]));
            assertEquals(0xffff6222, colours[0].getForegroundColor());
            // Paint starts underlined, so the check below proves the link span turns underlining
            // off rather than just leaving it alone.
            TextPaint paint = new TextPaint();
            paint.setUnderlineText(true);
            links[0].updateDrawState(paint);
            assertFalse(paint.isUnderlineText());
        }
    }

    /**
     * Clicks the link starting at the given offset, checks that the started activity is
     * BrowserUsActivity, then builds it from that very intent and checks its title and loaded
     * address.
     */
    private void assertLinkOpens(int start, String name, String url) {
        Spanned hint = (Spanned) text(R.id.sa_content);
        hint.getSpans(start, start + 6, ClickableSpan.class)[0].onClick(dialog.findViewById(R.id.sa_content));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserUsActivity.class.getName(), intent.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(BrowserUsActivity.class, intent).setup().get();
        assertEquals(name, browser.getTitle().toString());
        // BrowserUsActivity sets the WebView itself as its content view, so the WebView is the
        // first child of the content frame.
        ViewGroup content = browser.findViewById(android.R.id.content);
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void userAgreementOpensInBrowser() {
        assertLinkOpens(41, "用户协议", "https://docs.example/app/user_agreeme.html");
    }

    @Test
    public void privacyPolicyOpensInBrowser() {
        assertLinkOpens(49, "隐私政策", "https://docs.example/app/privacy_policy.html");
    }

    @Test
    public void agreeStoresTrueConfirmsAndDismisses() {
        // The launcher's dialog carries no listener, so it is dismissed and replaced by one built
        // with the listener constructor.
        dialog.dismiss();
        dialog = new AgreementDialog(activity, listener);
        dialog.show();
        click(R.id.sa_agree);
        assertTrue(prefs().getBoolean(KEY, false));
        assertEquals("confirm", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeStoresFalseCancelsAndDismisses() {
        // Preset to true so the assertion below proves disagree overwrote it; a missing key would
        // also fail, since the default there is true.
        prefs().edit().putBoolean(KEY, true).commit();
        dialog.setOnDialogClickListener(listener);
        click(R.id.sa_disagree);
        assertFalse(prefs().getBoolean(KEY, true));
        assertEquals("cancel", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticeModeShowsNewWordsAndLeavesFlag() {
        dialog.setOnDialogClickListener(listener);
        // With the flag false, the dialog shows the new labels, its content is replaced by the
        // message, and agree leaves the preference untouched.
        dialog.setButtonText("退出", "知道了", false, "协议已更新");
        assertEquals("退出", text(R.id.sa_disagree).toString());
        assertEquals("知道了", text(R.id.sa_agree).toString());
        assertEquals("协议已更新", text(R.id.sa_content).toString());
        click(R.id.sa_agree);
        assertFalse(prefs().contains(KEY));
        assertEquals("confirm", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutListenerButtonsOnlyStoreAndDismiss() {
        click(R.id.sa_agree);
        assertTrue(prefs().getBoolean(KEY, false));
        assertFalse(dialog.isShowing());
        // Showing the same instance again reuses its views, so the disagree button can still be
        // clicked after the agree click dismissed it.
        dialog.show();
        click(R.id.sa_disagree);
        assertFalse(prefs().getBoolean(KEY, true));
        assertFalse(dialog.isShowing());
    }
}
