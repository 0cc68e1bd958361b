package judi.com.kottlinbase.ui.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import app.binding.VideoAdBinding;
import judi.com.kottlinbase.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import prefs.AppPreferences;

/** The result screen: a saved image shows, is shared, and back offers the rate panel when due. */
@RunWith(RobolectricTestRunner.class)
public class ResultDetailActivityTest {
    private static ResultDetailActivity open(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultDetailActivity.class);
        if (uri != null) intent.putExtra("arg_uri", uri.toString());
        return Robolectric.buildActivity(ResultDetailActivity.class, intent).setup().get();
    }

    private static Uri storedImage() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "saved.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void storedImageIsSharedThroughTheChooser() {
        Uri uri = storedImage();
        ResultDetailActivity activity = open(uri);
        VideoAdBinding binding = activity.getBinding();
        binding.actionButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backWithTheRatePromptDueShowsThePanelWhoseRateAnswerSendsFeedback() {
        ResultDetailActivity activity = open(storedImage());
        VideoAdBinding binding = activity.getBinding();
        assertTrue(AppPreferences.getInstance().shouldShowRatePrompt());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, binding.overlayLayout.getVisibility());
        assertFalse(activity.isFinishing());
        assertFalse(AppPreferences.getInstance().shouldShowRatePrompt());

        binding.getRoot().findViewById(R.id.rate_bad_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertFalse(AppPreferences.getInstance().isThirdOptionVisible());
    }

    @Test
    public void noUriSaysTheSourceIsUnknownAndCloses() {
        ResultDetailActivity activity = open(null);
        assertEquals(activity.getString(R.string.msg_unknown_file_source), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
