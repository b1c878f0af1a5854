/*
 * Shows ChannelDialog's floating settings bar on a game screen and clicks its views by id, running
 * the host after each tap. It checks each channel's button groups and QQ text, how the keypad
 * number places the bar, the links the buttons open, and that HideSetBut removes the bar.
 */
package com.gallavik.ui;

import static android.view.Gravity.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallavik.Host;
import com.gallavik.R;
import com.gallavik.utils.AppUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelDialogTest {
    private final Host host = new Host();
    private final Activity game = host.start(UnityPlayerActivity.class);

    private View view(int id) {
        return game.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        host.run(0);
    }

    @Test
    public void barOpensSettingsAndPages() {
        ChannelDialog.SetButDialog("0", 9, "");
        click(R.id.set_but);
        assertEquals("客服QQ：100000001", ((TextView) view(R.id.kefu_qq)).getText().toString());
        click(R.id.ys_but);
        click(R.id.closeIv);
        assertNull(view(R.id.kefu_qq));
        ChannelDialog.SetButDialog("1", 9, "");
        click(R.id.use_but);
        click(R.id.privacy_but);
        String privacy = "https://docs.example/pages/privacy-policy-v2.html?name=" + AppUtils.getAppName();
        // Three view intents arrive in tap order: the privacy page from ys_but under channel "0",
        // then the user agreement and the privacy page under channel "1". The privacy link carries
        // the app name, and any non-view intent maps to "" and fails the match.
        assertEquals(Arrays.asList(privacy, "https://docs.example/pages/game1/用户协议.html", privacy),
                host.otherIntents.stream().map(i -> i.getAction().equals(Intent.ACTION_VIEW) ? i.getDataString() : "").toList());
        ChannelDialog.HideSetBut();
        assertNull(view(R.id.set_but));
    }

    @Test
    public void channelPicksButtonsAndQqAndKeypadPicksGravity() {
        int[] keys = {1, 2, 3, 4, 5, 6, 7, 8, 9, BOTTOM | LEFT};
        // Keys 1 to 9 place the bar like a phone keypad, from 1 at top-start to 9 at bottom-end.
        // BOTTOM | LEFT (80 + 3 = 83) is expected to come through unchanged as the gravity.
        int[] want = {TOP | START, TOP | CENTER_HORIZONTAL, TOP | END, CENTER_VERTICAL | START, CENTER,
                CENTER_VERTICAL | END, BOTTOM | START, BOTTOM | CENTER_HORIZONTAL, BOTTOM | END, BOTTOM | LEFT};
        String[] channels = {"0", "1", "2", "x"};
        String[] qq = {"客服QQ：100000001", "客服QQ：100000000", "客服QQ：100000002", "客服QQ：100000000"};
        // Channels "0" and "2" show the first group and "1" the second. The unknown "x" shows
        // neither and shares channel "1"'s QQ text.
        int[][] groups = {{VISIBLE, GONE}, {GONE, VISIBLE}, {VISIBLE, GONE}, {GONE, GONE}};
        for (int i = 0; i < keys.length; i++) {
            int c = i % 4;
            ChannelDialog.SetButDialog(channels[c], keys[i], "");
            ViewGroup bar = (ViewGroup) view(R.id.set_but).getParent().getParent().getParent();
            assertEquals(want[i], ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);
            // There is one child on every pass, and the content count stays at 3 below, so
            // repeated calls and opened settings do not pile up in the content view.
            assertEquals(1, bar.getChildCount());
            assertEquals(groups[c][0], view(R.id.oppo_but_layout).getVisibility());
            assertEquals(groups[c][1], view(R.id.gromore_but_layout).getVisibility());
            click(R.id.set_but);
            assertEquals(qq[c], ((TextView) view(R.id.kefu_qq)).getText().toString());
            assertEquals(3, ((ViewGroup) view(android.R.id.content)).getChildCount());
        }
    }
}
