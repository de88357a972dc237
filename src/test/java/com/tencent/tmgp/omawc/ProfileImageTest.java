/*
 * Opens the profile edit screen and picks the gallery item from the picture menu. It writes a 300
 * by 200 blue PNG to the cache directory and delivers its file URI to the activity as a successful
 * gallery result. It then reads the server's profilePath and stored image bytes by reflection and
 * expects the decoded upload to be square.
 */
package com.tencent.tmgp.omawc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.tencent.tmgp.omawc.activity.ProfileEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileImageTest {

    /** A picture picked from the gallery for the profile is squared and uploaded as the profile image. */
    @Test
    public void pickedPictureBecomesTheProfileImage() throws Exception {
        AppHost host = AppHost.main();
        host.start(new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)).run(1000);
        host.tap("profile_edit_framelayout_profile_image_panel").run(500);
        // the picture menu's first item, the photos (gallery)
        ListView menu = (ListView) AppHost.view("select_dialog_listview");
        // performItemClick on row 0 at position 0 with id 0 runs the list's item click listener as
        // a tap would.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        host.run(500);

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // The picture is 300 by 200, not square, so equal sides in the upload can only come from
        // the app's squaring.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // try-with-resources closes the stream, so the file is complete before its URI is handed
        // over.
        try (FileOutputStream out = new FileOutputStream(picked)) { picture.compress(Bitmap.CompressFormat.PNG, 100, out); }
        ((ProfileEditActivity) host.activity).onActivityResult(ProfileEditActivity.REQUEST_PROFILE_IMAGE_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The wait lets the squared image be uploaded before the server's fields are read.
        host.run(3000);

        String path = FollowTest.serverField("profilePath");
        // The path is also the failure message, to show what the server stored instead.
        assertTrue(path, path.startsWith("/profile/u"));
        // The images map is keyed by path, so the bytes stored under profilePath are the uploaded
        // profile image.
        byte[] uploaded = ((java.util.Map<String, byte[]>) FollowTest.serverField("images")).get(path);
        Bitmap square = android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // Only the shape is checked here, not the size or the colour of the upload.
        assertEquals(square.getWidth(), square.getHeight());
    }
}
