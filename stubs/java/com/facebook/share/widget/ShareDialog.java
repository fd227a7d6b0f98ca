// Stand-in for the Facebook SDK's ShareDialog: keeps what is shared and answers, through the activity's
// onActivityResult and the CallbackManager, with a new post id; a test sets testCancel to have the user cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class ShareDialog {
    public static boolean testCancel;
    public static final List<ShareContent> shared = new ArrayList<>();
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
            }
            return true;
        });
    }

    /**
     * No dialog appears, nothing is posted and the post id is made up here, while the SDK shows
     * Facebook's share screen.
     */
    public void show(ShareContent content) {
        Intent data = new Intent();
        if (!testCancel) {
            synchronized (shared) {
                shared.add(content);
            }
            Log.i("FacebookShare", "share " + content);
            data.putExtra("post_id", (100000000000000L + new Random().nextInt(Integer.MAX_VALUE)) + "_" + System.currentTimeMillis());
        }
        CallbackManagerImpl.deliver(activity, CallbackManagerImpl.SHARE, testCancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }
}
