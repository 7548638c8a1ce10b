package com.misavik.www.function.evaluation;

import android.app.Activity;

/**
 * The larger app's comment screen, named by the picker's result intents.
 */
public class CommentActivity extends Activity {
}
