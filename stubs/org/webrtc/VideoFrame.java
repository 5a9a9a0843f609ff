// Stand-in for WebRTC's VideoFrame and its I420Buffer (tightly packed Y, U and V planes, reference counted).
package org.webrtc;

public class VideoFrame {
    public static class I420Buffer {
        public final byte[] dataY;
        public final byte[] dataU;
        public final byte[] dataV;
        public int refCount = 1;

        public I420Buffer(byte[] dataY, byte[] dataU, byte[] dataV) {
            this.dataY = dataY;
            this.dataU = dataU;
            this.dataV = dataV;
        }

        public void release() {
            // This only decrements, even below zero; WebRTC's buffers throw below zero and free
            // their memory at zero.
            refCount--;
        }
    }
}
