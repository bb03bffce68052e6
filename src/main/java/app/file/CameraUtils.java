/*
 * Holds camera helpers: a static map from display rotation to degrees, filled by one of two init
 * methods, and a picker for an output size. Both init methods write the same four keys, so
 * whichever ran last decides every lookup.
 */
package app.file;

import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    /**
     * Empty until initFrontRotations or initBackRotations runs, and shared by every caller in the
     * process.
     */
    public final static SparseIntArray rotationMap = new SparseIntArray();

    /**
     * append replaces the value of a key already present, so running this after initBackRotations
     * turns ROTATION_0 from 270 into 90.
     */
    public static void initFrontRotations() {
        int degrees = 90;
        rotationMap.append(Surface.ROTATION_0, degrees);
        degrees =  0;
        rotationMap.append(Surface.ROTATION_90, degrees);
        degrees = 270;
        rotationMap.append(Surface.ROTATION_180, degrees);
        degrees = 180;
        rotationMap.append(Surface.ROTATION_270, degrees);

    }
    public static void initBackRotations() {
        int degrees =270;
        rotationMap.append(Surface.ROTATION_0, degrees);
        degrees = 0;
        rotationMap.append(Surface.ROTATION_90, degrees);
        degrees = 90;
        rotationMap.append(Surface.ROTATION_180, degrees);
        degrees = 180;
        rotationMap.append(Surface.ROTATION_270, degrees);

    }

    /**
     * Keeps sizes strictly larger than the target on both sides and returns the one with the
     * smallest area. For a portrait or square target the width and height are compared swapped:
     * for 1080x1920, 2048x1152 is kept but 1920x1080 is not.
     */
    public static Size chooseOptimalSize(Size[] choices, int width, int height) {
        List<Size> bigEnough = new ArrayList<>();
        for (Size option : choices) {
            if (width > height) {
                if (option.getWidth() > width && option.getHeight() > height) {
                    bigEnough.add(option);
                }
            } else {
                if (option.getWidth() > height && option.getHeight() > width) {
                    bigEnough.add(option);
                }
            }
        }
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new Comparator<Size>() {
                @Override
                public int compare(Size lhs, Size rhs) {
                    return Long.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
                }
            });
        } else {
            // If no size is big enough, the first choice is returned as is, and an empty array
            // throws here.
            return choices[0];
        }
    }
}
