package app.detector;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler callback that passes the package and class name of a message to the detector.
 */
public final class DetectorCallback implements Handler.Callback {

    public final BaseDetector detector;

    public DetectorCallback(BaseDetector detector) {
        this.detector = detector;
    }

    /**
     * Both "pkg" and "cls" must hold strings, since handleAppChange dereferences the class name.
     * Returning true marks the message handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        BaseBundle data = msg.getData();
        String packageName = data.getString("pkg");
        String className = data.getString("cls");
        detector.handleAppChange(packageName, className);
        return true;
    }
}
