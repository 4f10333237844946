/*
 * Static one-line wrappers around platform calls for audio output devices and routing, the
 * media-location permission, the notification service, fingerprint authentication and media
 * descriptions.
 */
package app.support;

import android.app.NotificationManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.CancellationSignal;

public final class SystemApiHelper {

    public static AudioDeviceInfo[] getOutputDevices(AudioManager audioManager) {
        // GET_DEVICES_OUTPUTS limits the array to output devices, the kind setPreferredDevice
        // accepts.
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }

    public static int checkMediaLocationPermission(Context context) {
        // Returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static AudioTrack.Builder newAudioTrackBuilder() {
        return new AudioTrack.Builder();
    }

    public static Object getNotificationManager(Context context) {
        // A typed lookup of the notification service, returned as a plain Object that callers must
        // cast.
        return context.getSystemService(NotificationManager.class);
    }

    public static void authenticateFingerprint(FingerprintManager fingerprintManager,
                                               CancellationSignal cancellationSignal,
                                               FingerprintManager.AuthenticationCallback callback) {
        // Authenticates with no CryptoObject, flags 0 and a null handler, so results reach the
        // callback on the default handler.
        fingerprintManager.authenticate(null, cancellationSignal, 0, callback, null);
    }

    public static void setPreferredDevice(AudioTrack audioTrack, AudioDeviceInfo audioDeviceInfo) {
        audioTrack.setPreferredDevice(audioDeviceInfo);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

}
