/*
 * Follows one animal's photo card through the real screens. The test sets up a farm, a breed and
 * an animal directly over HTTP, logs in and opens the animal, then plays the camera app, the crop
 * screen and the upload service itself. It checks both sides: the image list and bytes the server
 * stores, and the pixel colour Glide finally draws, which is why each photo is a single-colour
 * JPEG. farm sets token and animalId, and openAnimal sets list, so farm must run before the other
 * helpers.
 */
package com.tech.dairycattle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.activity.DashboardActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An animal's photo card: take, crop, upload, show, replace, delete, the limit of one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to see which photo Glide shows
public class AnimalPhotoTest extends AppTest {

    /**
     * Tile index 1 on the dashboard opens the animal list; the colours are 0xRRGGBB without alpha.
     */
    private static final int ANIMAL_TILE = 1, GREEN = 0x2E7D32, BLUE = 0x1565C0, RED = 0xC62828;
    private String token, animalId;
    private Activity list;

    /** Calls the server as the farm's owner (set-up and reading what the server holds). */
    private byte[] api(String method, String path, String type, byte[] body) {
        try {
            // Absolute URLs, such as the image links the server returns, are used as they are;
            // others are resolved against the server's base URL.
            HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path
                    : stubserver.StubServer.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            // With token null, the request goes out without authorization, as when an image link
            // is fetched.
            if (token != null) c.setRequestProperty("Authorization", "bearer " + token);
            if (body != null) {
                c.setRequestProperty("Content-Type", type);
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            // HttpURLConnection throws IOException for error statuses, so any failed call fails
            // the test through IllegalStateException.
            return c.getInputStream().readAllBytes();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String json(String method, String path, String body) {
        return new String(api(method, path, "application/json", body == null ? null : body.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
    }

    /** The URLs of the animal's images on the server. */
    private String serverImages() {
        return json("GET", "api/animalimage?animalid=" + animalId, null);
    }

    /** A farm with a breed and one animal born on the farm, with `photo` already on the server (null: none); logs in. */
    private DashboardActivity farm(byte[] photo) {
        String id = signUpOwner("secret123");
        token = token(id, "secret123");
        // field pulls the named value out of the JSON reply; the breed id then links the new
        // animal to that breed.
        String breed = field(json("POST", "api/BreedAPI", "{\"animalTypeId\":1,\"breedType\":\"Gir\"}"), "BreedId");
        animalId = field(json("POST", "api/AddAnimalDetails/0", "{\"tagId\":\"P1\",\"gender\":\"Female\",\"animalTypeId\":1,"
                + "\"sourceId\":2,\"birthDate\":\"01/15/2022\",\"breedId\":" + breed + "}"), "AnimalId");
        if (photo != null) {
            // Builds a multipart body by hand with boundary XyZ: one part named filepath holds the
            // JPEG, and the body is closed by --XyZ--.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.writeBytes(("--XyZ\r\nContent-Disposition: form-data; name=\"filepath\"; filename=\"old.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.writeBytes(photo);
            body.writeBytes("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
            api("POST", "api/animalimage?animalid=" + animalId + "&lang=en-gb", "multipart/form-data; boundary=XyZ", body.toByteArray());
        }
        return login(id, "secret123");
    }

    /** Opens the animal from the Animal tile's list, once its details have loaded. */
    private Activity openAnimal() {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Waits until the list holds the one animal before tapping it.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        clickRow(rv, 0);
        Activity a = start(waitForNext(list));
        // Tag P1 on screen shows that the animal's details have loaded.
        waitFor(() -> ((TextView) a.findViewById(R.id.edt_tag_id)).getText().toString().equals("P1"));
        return a;
    }

    /**
     * Opens the list from the dashboard first and keeps it in list, so later calls can reopen the
     * animal from there.
     */
    private Activity openAnimal(DashboardActivity d) {
        clickRow(d.findViewById(R.id.recycler_view), ANIMAL_TILE);
        list = start(waitForNext(d));
        return openAnimal();
    }

    /** A small JPEG in one colour, as a camera app writes it. */
    private static byte[] jpeg(int rgb) {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // eraseColor takes ARGB, so 0xFF is ORed in as the alpha to make the colour opaque.
        b.eraseColor(0xFF000000 | rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy even at quality 95, which is why assertColour allows a small error per
        // channel.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * Answers the camera intent the screen just sent as the camera app would, then crops on the crop
     * screen and hands its result back; returns the bytes of the cropped picture.
     */
    private static byte[] takeAndCrop(Activity a, int rgb) throws Exception {
        answerCamera(a, waitForNext(a), jpeg(rgb));
        // Returns the crop screen's output file, which the tests later compare byte for byte with
        // what the server stores.
        return Files.readAllBytes(crop(a, waitForNext(a)).toPath());
    }

    /** Runs the upload service the screen started, as Android would, until the screen hears of the upload's end. */
    private static void runUpload() {
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no upload started", service);
        // Replays the captured start intent into a new UploadService, with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        // The upload counts as done once the screen shows its success toast.
        waitFor(() -> ShadowToast.showedToast("Image uploaded successfully"));
    }

    /** The card's first photo once Glide has put it on screen. */
    private static Bitmap shownPhoto(Activity a) {
        RecyclerView card = a.findViewById(R.id.recycler_view_images);
        waitFor(() -> card.getAdapter().getItemCount() == 1);
        ImageView img = row(card, 0).findViewById(R.id.img_animal);
        // Glide loads asynchronously; until it finishes, the view holds no BitmapDrawable.
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) img.getDrawable()).getBitmap();
    }

    private static void assertColour(int rgb, Bitmap b) {
        // Reads the centre pixel and checks blue, green and red in turn (shifts 0, 8 and 16), each
        // within 12 of the target; for GREEN 0x2E7D32 that is blue 0x32, green 0x7D and red 0x2E.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8)
            assertEquals(Integer.toHexString(p), (rgb >> shift) & 0xFF, (p >> shift) & 0xFF, 12);
    }

    @Test
    public void photoTakenCroppedAndSavedIsUploadedAndShownFromTheServer() throws Exception {
        Activity animal = openAnimal(farm(null));
        click(animal, R.id.txt_add_photo);
        // the system asks for the camera and storage; the user allows both
        ShadowActivity.PermissionsRequest asked = shadowOf(animal).getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        animal.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        byte[] photo = takeAndCrop(animal, GREEN);
        // The cropped photo shows in the card before anything is saved.
        assertEquals(1, ((RecyclerView) animal.findViewById(R.id.recycler_view_images)).getAdapter().getItemCount());

        click(animal, R.id.btn_save);
        // Saving starts the upload service, which the test must run itself.
        runUpload();
        waitFor(animal::isFinishing);
        // The server stores the animal's first image as 1.jpg.
        String url = stubserver.StubServer.baseUrl() + "animalimages/" + animalId + "/1.jpg";
        assertEquals("{\"status\":true,\"message\":\"\",\"response\":[\"" + url + "\"]}", serverImages());
        // Image links are fetched without the bearer token.
        token = null;
        assertArrayEquals("the server serves the cropped photo as it was taken", photo, api("GET", url, null, null));

        Activity again = openAnimal();
        // The photo card stays closed until it is toggled open.
        click(again, R.id.rl_toggle_photo);
        assertColour(GREEN, shownPhoto(again));
    }

    @Test
    public void onePhotoIsTheLimitItIsReplacedThenDeletedAndTheCardEmpties() throws Exception {
        Activity animal = openAnimal(farm(jpeg(RED)));
        // With one photo already on the server, adding another is refused with the limit message.
        click(animal, R.id.txt_add_photo);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(animal.getString(R.string.msg_image_max_limit),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The permissions are granted up front, so the edit button goes straight to the camera
        // without a request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(animal, R.id.rl_toggle_photo);
        assertColour(RED, shownPhoto(animal));
        // Edit replaces the existing photo rather than adding a second one.
        row(animal.findViewById(R.id.recycler_view_images), 0).findViewById(R.id.rl_img_edit).performClick();
        byte[] photo = takeAndCrop(animal, BLUE);
        click(animal, R.id.btn_save);
        runUpload();
        // There is still one image under the same name, now holding the blue photo's bytes.
        assertEquals("{\"status\":true,\"message\":\"\",\"response\":[\"" + stubserver.StubServer.baseUrl() + "animalimages/"
                + animalId + "/1.jpg\"]}", serverImages());
        assertArrayEquals(photo, api("GET", "animalimages/" + animalId + "/1.jpg", null, null));

        Activity again = openAnimal();
        click(again, R.id.rl_toggle_photo);
        assertColour(BLUE, shownPhoto(again));
        RecyclerView card = again.findViewById(R.id.recycler_view_images);
        // Delete removes the image on the server and empties the card.
        row(card, 0).findViewById(R.id.rl_img_delete).performClick();
        waitForToast("Image deleted successfully");
        assertEquals(0, card.getAdapter().getItemCount());
        assertTrue(serverImages().contains("\"response\":[]"));
        click(again, R.id.txt_add_photo);
        // With no photo left, the add button reaches the camera again.
        assertEquals("below the limit again, the camera opens", MediaStore.ACTION_IMAGE_CAPTURE, waitForNext(again).getAction());
    }
}
