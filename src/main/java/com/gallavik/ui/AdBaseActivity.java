package com.gallavik.ui;

import android.app.Activity;

/**
 * The plain translucent activity that the feed helpers open, attach their ad to and finish.
 */
public class AdBaseActivity extends Activity {
}
