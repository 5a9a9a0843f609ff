// Stand-in for WebRTC's VideoFileRenderer: appends I420 frames to a .y4m file.
package org.webrtc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class VideoFileRenderer {
    private final OutputStream out;

    public VideoFileRenderer(String outputFile, int width, int height) throws IOException {
        out = new FileOutputStream(outputFile);
        out.write(("YUV4MPEG2 C420 W" + width + " H" + height + " Ip F30:1 A1:1\n").getBytes(StandardCharsets.US_ASCII));
    }

    public static void d(VideoFileRenderer renderer, VideoFrame.I420Buffer buffer, VideoFrame frame) {
        try {
            renderer.out.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            // The planes are written as given; WebRTC scales each frame to the file's size first.
            renderer.out.write(buffer.dataY);
            renderer.out.write(buffer.dataU);
            renderer.out.write(buffer.dataV);
        } catch (IOException e) {
            throw new RuntimeException("Writing the frame failed", e);
        }
        buffer.release();
    }
}
