// Stand-in for Google Play services' vision Frame: one picture from the camera, handed to a
// detector, either as a bitmap or as raw image data whose first plane is the grayscale one.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Frame {
    private Bitmap bitmap;
    private ByteBuffer imageData;

    private Frame() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The raw image data (NV21 and the like: luminance first, row by row); null for a bitmap frame.
     */
    public ByteBuffer getGrayscaleImageData() {
        return imageData;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            // Size and format go unchecked; Play services rejects bad ones.
            frame.imageData = data;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
