package com.misavik.www.function.evaluation;

import android.app.Activity;

/**
 * The comment screen of the larger app; the picker only names it as the class of its result
 * intents.
 */
public class CommentActivity extends Activity {
}
